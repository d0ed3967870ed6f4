/*
 * Collects the app's saved images from external storage and shows them in a grid. onCreate reads
 * the files once through savedImages, gives the sorted list to AlbumAdapter, and shows the empty
 * text only when the list is empty. AlbumAdapter reuses recycled cells and lets Glide load each
 * file into its image view. The folder is read only on creation, so images saved while the screen
 * stays open appear only after it is created again.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.tokandata.Glob;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The images FunAndFilterActivity saved, newest first. An empty album says so.
 */
public class MyAlbumActivity extends AppCompatActivity {
    GridView album_grid;
    TextView txt_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_album);

        album_grid = findViewById(R.id.album_grid);
        txt_empty = findViewById(R.id.txt_empty);

        List<File> images = savedImages();
        album_grid.setAdapter(new AlbumAdapter(images));
        txt_empty.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The ".jpeg" files in the folder FunAndFilterActivity.saveImage writes to, by last change,
     * newest first. A missing folder gives an empty list.
     */
    private List<File> savedImages() {
        // The folder named by Glob.app_name at the external storage root. It must match the folder
        // images are saved to, or the album stays empty.
        File dir = new File(Environment.getExternalStorageDirectory(), Glob.app_name);
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File d, String name) {
                // The suffix test is case-sensitive, so names ending in ".JPEG" or ".jpg" are left
                // out.
                return name.endsWith(".jpeg");
            }
        });
        // listFiles gives null for a missing or unreadable folder, and that becomes an empty list
        // instead of a crash.
        List<File> images = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are reversed to sort in descending order: a file changed at 2000
                // ms comes before one changed at 1000 ms. Long.compare avoids the overflow that
                // casting a subtraction to int could cause.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return images;
    }

    private class AlbumAdapter extends ArrayAdapter<File> {

        AlbumAdapter(List<File> images) {
            super(MyAlbumActivity.this, R.layout.item_album, images);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled cell is offered; a reused cell just gets its image
            // replaced below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_album, parent, false);
            }
            ImageView iv_image = convertView.findViewById(R.id.iv_album_image);
            // Glide loads off the main thread and cancels any load still pending on this same
            // ImageView, so a recycled cell never shows an older file.
            Glide.with(MyAlbumActivity.this).load(getItem(position)).into(iv_image);
            return convertView;
        }
    }
}
