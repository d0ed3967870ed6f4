/*
 * Routes the home screen's three buttons and the back key to other screens. The gallery button
 * starts a system image pick under PICK_IMAGE. onActivityResult stores the returned URI in the
 * static myURI and only then starts ImageCropActivity, so the crop screen reads a URI that was
 * written before it launched. myURI is shared static state and keeps the last successful pick
 * until another one replaces it.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.activity.BackActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.activity.SeeMoreAppsActivity;

/**
 * Home screen. It picks a photo from the gallery for ImageCropActivity, and opens the album and
 * the recommended apps. Back opens the exit screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tags the gallery pick so onActivityResult can tell its result apart; results under any other
     * request code are ignored.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * The picked photo. ImageCropActivity loads it.
     */
    public static Uri myURI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because the framework throws if a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_gallery).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
        findViewById(R.id.btn_more_apps).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id that is not one of the three buttons does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_gallery:
                Intent pick = new Intent(Intent.ACTION_PICK);
                // Limits the picker to images in shared external media.
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pick, PICK_IMAGE);
                break;
            case R.id.btn_album:
                startActivity(new Intent(this, MyAlbumActivity.class));
                break;
            case R.id.btn_more_apps:
                startActivity(new Intent(this, SeeMoreAppsActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the home screen as it is.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // Set before startActivity so that ImageCropActivity finds this pick, not an earlier
            // one.
            myURI = data.getData();
            startActivity(new Intent(this, ImageCropActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish this screen; the exit screen
        // opens on top of it.
        startActivity(new Intent(this, BackActivity.class));
    }
}
