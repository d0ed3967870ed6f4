/*
 * Shows the saved picture and lets the user preview it full screen, go home or to the album, share
 * it, and rate the app. onCreate pairs the static FunAndFilterActivity.finalbitmap with the path
 * in AppConst._url1, keeps that path in finalurl, wires the views, and posts the rate dialog 100
 * ms later. Share taps go through onClick, which builds an ACTION_SEND intent from finalurl. Home,
 * album and preview taps use their own listeners. Home and back both restart MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finish this screen.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.mytouch.TouchImageView;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.utility.AppConst;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.tokandata.Glob;

import java.io.File;
import java.lang.reflect.Method;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = ShareActivity.class.getSimpleName();
    /**
     * Path of the saved image. It is copied from AppConst._url1 only when a final bitmap exists;
     * otherwise it stays null, and onClick then refuses to share.
     */
    String finalurl;
    /**
     * Content URI built by the last share tap; each targeted share case overwrites it.
     */
    Uri photoURI;
    private ImageView ivHome, icAlbum, shareImage, ivMore, ivFacebook, ivInsta, ivWhatsapp;
    private TextView txtSave, txtLocation;
    Intent intentshare;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is drawn without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_share);

        // Allow sharing file:// URIs on Android N and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Looks up the StrictMode method by reflection because it is not in the public SDK.
            // Any failure is printed and onCreate carries on with the default file URI check still
            // in force.
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        ivHome = findViewById(R.id.icHome);
        icAlbum = findViewById(R.id.icAlbum);
        shareImage = findViewById(R.id.main_share_image);
        txtSave = findViewById(R.id.txt_save);
        txtLocation = findViewById(R.id.txt_location);
        ivMore = findViewById(R.id.ivMore);
        ivFacebook = findViewById(R.id.ivFacebook);
        ivInsta = findViewById(R.id.ivInsta);
        ivWhatsapp = findViewById(R.id.ivWhatsapp);

        // The activity itself handles taps on the share buttons and on home; icAlbum and
        // shareImage get their own listeners below.
        ivHome.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ivFacebook.setOnClickListener(this);
        ivInsta.setOnClickListener(this);
        ivWhatsapp.setOnClickListener(this);

        intentshare = getIntent();

        // The path is taken from AppConst only inside this branch, so finalurl is set only when a
        // bitmap is present.
        if (FunAndFilterActivity.finalbitmap != null) {
            finalurl = AppConst._url1;
            shareImage.setImageBitmap(FunAndFilterActivity.finalbitmap);
        }

        txtSave.setText("Image Has Been Saved.");

        // String concatenation turns a null finalurl into the text "Location :null".
        txtLocation.setText("Location :" + finalurl);
        ivHome.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.blink);
        // setAnimation attaches the blink; with the default start time it begins when the view is
        // next drawn.
        icAlbum.setAnimation(a);

        // A View keeps a single click listener, so this replaces the activity listener set above,
        // and home taps never reach onClick's switch.
        ivHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShareActivity.this, MainActivity.class);
                // CLEAR_TOP closes any activities above an existing MainActivity in the task
                // instead of stacking another copy on top.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

            }
        });

        icAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callNext();

            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A translucent dialog hosts a zoomable TouchImageView. It is rebuilt on every
                // tap, so nothing carries over between previews.
                final Dialog settingsDialog = new Dialog(ShareActivity.this, android.R.style.Theme_Translucent);
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                double height = metrics.heightPixels;
                double width = metrics.widthPixels;

                settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                settingsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                settingsDialog.setContentView(R.layout.activity_full_screen_view1);
                // Sizes the window to the display's full pixel size; for a 1080 by 2340 display,
                // the factor 1.0 keeps it at 1080 by 2340.
                settingsDialog.getWindow().setLayout((int) (width * 1.0), (int) (height * 1.0));
                settingsDialog.setCanceledOnTouchOutside(true);

                TouchImageView iv_preview = settingsDialog.findViewById(R.id.iv_image);
                // Reads the static bitmap again at tap time, so the preview shows whatever
                // FunAndFilterActivity holds at that moment.
                if (FunAndFilterActivity.finalbitmap != null) {
                    finalurl = AppConst._url1;
                    iv_preview.setImageBitmap(FunAndFilterActivity.finalbitmap);
                }
                settingsDialog.show();

            }
        });

        // The Handler is bound to the main looper, so the rate dialog opens on the UI thread 100
        // ms after onCreate posts it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showRateDialog();

            }
        }, 100);

    }

    /**
     * Opens MyAlbumActivity and finishes this screen, so going back from the album does not return
     * here.
     */
    public void callNext() {
        Intent i = new Intent(this, MyAlbumActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @SuppressLint("ResourceType")
    public void showRateDialog() {
        final Dialog rateDialog = new Dialog(this, R.style.MyDialog);
        // The feature must be requested before setContentView, or the call throws.
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setCancelable(true);
        rateDialog.setContentView(R.layout.rate_dialog);
        ((SimpleRatingBar) rateDialog.findViewById(R.id.rate_bar)).setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                gotoStore();
                rateDialog.dismiss();
            }
        });
        rateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on key release, so one press cancels once. Returning false still lets
                // the dialog's default key handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    rateDialog.cancel();

                }
                return false;
            }
        });


        rateDialog.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rateDialog.cancel();
            }
        });
        rateDialog.show();
    }

    /**
     * Opens the store page for this app's own package through the market scheme. If no app handles
     * that scheme, startActivity throws ActivityNotFoundException and a toast is shown instead.
     */
    public void gotoStore() {
        Uri u = Uri.parse("market://details?id=" + getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW, u);
        // NEW_TASK with CLEAR_TASK launches the store in a fresh task rather than on top of this
        // one.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // The provider authority string must match the FileProvider declared in the manifest.
        // FileProvider.getUriForFile throws IllegalArgumentException for files outside its
        // configured paths. Without a saved image there is no file to share.
        if (finalurl == null) {
            Toast.makeText(this, "Please first save image", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.ivFacebook:

                // The content URI is built on every Android version, but only N and above attach
                // it; below N the raw file URI is sent instead.
                photoURI = FileProvider.getUriForFile(ShareActivity.this, "solsavio.girlfriend.photoeditor.girlfriendsearch.provider", new File(finalurl));

                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");

                intent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + "\nCreated By : " + Glob.app_link);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(finalurl)));
                }

                try {
                    // With a package set, startActivity throws if that app is missing, and the
                    // catch turns the failure into a toast.
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.ivInsta:

                photoURI = FileProvider.getUriForFile(ShareActivity.this, "solsavio.girlfriend.photoeditor.girlfriendsearch.provider", new File(finalurl));

                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");

                intent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + "\nCreated By : " + Glob.app_link);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(finalurl)));
                }

                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Instragram doesn't installed", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.ivMore:

                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");

                intent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + "\nCreated By : " + Glob.app_link);
                // Unlike the other cases, this always attaches a content URI and opens a system
                // chooser, so no particular app has to be installed and there is no catch.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "solsavio.girlfriend.photoeditor.girlfriendsearch.provider", new File(finalurl)));

                startActivity(Intent.createChooser(intent, "Share Image using"));

                break;
            case R.id.ivWhatsapp:

                photoURI = FileProvider.getUriForFile(ShareActivity.this, "solsavio.girlfriend.photoeditor.girlfriendsearch.provider", new File(finalurl));

                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");

                intent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + "\nCreated By : " + Glob.app_link);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(finalurl)));
                }

                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back leads to MainActivity, the same as the home button, rather than to the previous
        // screen.
        Intent i = new Intent(ShareActivity.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        ShareActivity.this.finish();
        super.onBackPressed();
    }

    /**
     * Reports whether an active network is connected or connecting. getActiveNetworkInfo returns
     * null when there is none, which yields false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
