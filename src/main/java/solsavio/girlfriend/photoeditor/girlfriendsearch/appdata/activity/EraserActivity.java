/*
 * Runs the erase screen. It wraps a bitmap taken from AppConst in an EraserView, places that view
 * inside the paint layout, and connects the seek bars and tool buttons to the view's setters. Each
 * tool tap sets the public static mode flags and either removes the view's touch listener or gives
 * it a MultiTouchListener. The undo, redo, background and done buttons first play the shared jump
 * animation and only act when it ends. Done trims the edited bitmap to its visible pixels and
 * hands it back through AppConst.effect_bitmap. Destroying the screen wipes the app's cache
 * directory.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.eraserview.EraserView;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.mytouch.MultiTouchListener;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.utility.AppConst;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EraserActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The mode flags are static, so they belong to the class rather than to one screen. onCreate
     * resets flag_zoom, flag_erase and Auto_Erase, so each new screen starts in manual erase.
     * New_Zoom is not reset there and keeps whatever value it last had.
     */
    public static boolean flag_erase = true;
    public static boolean flag_zoom;
    public static boolean New_Zoom = true;
    public static boolean Auto_Erase = false;
    ImageView btnbrush;
    RelativeLayout undolayout, redolayout, backgroundlayout;
    LinearLayout l_eraser, l_zoom, l_brush, l_autoerse;
    RelativeLayout Threshold_layout;
    RelativeLayout paintlayout;
    public EraserView imageview;
    Bitmap cropbitmp, cropbitmp1, cropbitmp101, cropbitmp102;
    ImageView iv_back, iv_done, light_trans;
    SeekBar seek_brush, seek_distance, seek_thresold;
    RelativeLayout seekbar_layout;
    /**
     * width is assigned twice in onCreate: first the screen width, then the paint area height. The
     * pre-draw listener reads the second value. height holds the full screen height.
     */
    int height, width, brushprogress;
    int distanceprogress, thresoldprogress;
    private ImageView btnerase;
    private ImageView btnzoom;
    private ImageView btnautoerase;
    TextView tvautoerase;
    TextView tverase;
    TextView tvzoom;
    TextView tvbrush;
    File file;
    String path;
    public Animation animjump;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is added, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eraser);
        animjump = AnimationUtils.loadAnimation(this, R.anim.jump);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;

        seek_brush = findViewById(R.id.seek_brush);
        seek_distance = findViewById(R.id.seek_distance);
        seek_thresold = findViewById(R.id.seek_thresold);
        Threshold_layout = findViewById(R.id.Threshold_layout);
        Threshold_layout.setVisibility(View.INVISIBLE);
        backgroundlayout = findViewById(R.id.backgroundlayout);
        undolayout = findViewById(R.id.undolayout);
        redolayout = findViewById(R.id.redolayout);
        l_autoerse = findViewById(R.id.l_autoerase);
        l_eraser = findViewById(R.id.l_eraser);
        l_zoom = findViewById(R.id.l_zoom);
        l_brush = findViewById(R.id.l_brush);

        btnautoerase = findViewById(R.id.btnautoerase);
        btnerase = findViewById(R.id.btnerase);
        btnzoom = findViewById(R.id.btnzoom);
        btnbrush = findViewById(R.id.btnbrush);

        tvautoerase = findViewById(R.id.tvautoerase);
        tverase = findViewById(R.id.tverase);
        tvzoom = findViewById(R.id.tvzoom);
        tvbrush = findViewById(R.id.tvbrush);
        seekbar_layout = findViewById(R.id.seekbar_layout);
        seekbar_layout.setVisibility(View.INVISIBLE);
        light_trans = findViewById(R.id.light_trans);

        paintlayout = findViewById(R.id.paintlayout);
        iv_back = findViewById(R.id.iv_back);
        iv_done = findViewById(R.id.iv_done);

        // eraser_bg records which checkerboard drawable is showing. The value 1 goes with
        // transparent_1, the background button switches between 1 and 2, and this line puts every
        // new screen back on 1.
        AppConst.eraser_bg = 1;
        paintlayout.setBackgroundResource(R.drawable.transparent_1);
        iv_back.setOnClickListener(this);
        iv_done.setOnClickListener(this);
        backgroundlayout.setOnClickListener(this);
        undolayout.setOnClickListener(this);
        redolayout.setOnClickListener(this);
        l_autoerse.setOnClickListener(this);
        l_eraser.setOnClickListener(this);
        l_zoom.setOnClickListener(this);
        l_brush.setOnClickListener(this);
        flag_zoom = false;
        flag_erase = true;
        Auto_Erase = false;
        final RelativeLayout relativeLayout = findViewById(R.id.paintlayout);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        final int widthPixels = displayMetrics.widthPixels;

        // paint area height: screen height minus 120dp for the toolbars
        width = displayMetrics.heightPixels - (int) (120.0f * getResources().getDisplayMetrics().density);
        // The listener resizes the paint layout once, just before its first draw, to the full
        // screen width and the reduced height stored in width. It removes itself first, so the
        // requestLayout it triggers does not run it again. Returning true lets the pending draw
        // continue.
        relativeLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    int MeasuredHeight, MeasuredWidth;

                    @Override
                    public boolean onPreDraw() {
                        relativeLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                        MeasuredHeight = relativeLayout.getMeasuredHeight();
                        MeasuredWidth = relativeLayout.getMeasuredWidth();
                        relativeLayout.getLayoutParams().width = widthPixels;


                        relativeLayout.getLayoutParams().height = width;

                        relativeLayout.requestLayout();
                        return true;
                    }
                });

        // erasercnt chooses the source image. A value of 1 edits AppConst.cropphoto and any other
        // value edits AppConst.effect_bitmap. A constructor exception is only printed.
        try {
            if (AppConst.erasercnt == 1) {
                imageview = new EraserView(EraserActivity.this, AppConst.cropphoto);
            } else {
                imageview = new EraserView(EraserActivity.this, AppConst.effect_bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Index 0 places the eraser view beneath the children declared in the layout. The fallback
        // in saveImage relies on this, because it reads child 0 of paintlayout.
        relativeLayout.addView(imageview, 0);

        imageview.setBackgroundColor(Color.TRANSPARENT);

        // The brush bar runs from 0 to 100 and starts at 80. The progress is set before the
        // listener is attached, so this starting value is not sent to the view; only later changes
        // reach setBrushSize.
        seek_brush.setMax(100);
        seek_brush.setProgress(80);
        seek_brush.setVisibility(View.VISIBLE);
        seek_brush.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brushprogress = progress;
                imageview.setBrushSize(brushprogress);

            }
        });

        // The distance bar runs from 0 to 200 and is shifted by 50, so the view receives values
        // from 50 to 250. For example, moving the bar to 170 sends 220 to setOffsetDistanceSize.
        seek_distance.setMax(200);
        seek_distance.setProgress(170);
        seek_distance.setVisibility(View.VISIBLE);
        seek_distance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                distanceprogress = progress + 50;
                imageview.setOffsetDistanceSize(distanceprogress);

            }
        });

        // The threshold bar runs from 0 to 50 and starts at the midpoint, 25. Its value reaches
        // sethresoldSize unchanged.
        seek_thresold.setMax(50);
        seek_thresold.setProgress(25);
        seek_thresold.setVisibility(View.VISIBLE);
        seek_thresold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                thresoldprogress = progress;
                imageview.sethresoldSize(thresoldprogress);

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backgroundlayout:

                setcolor();
                backgroundlayout.startAnimation(animjump);
                animjump.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Once the animation ends, the screen leaves zoom mode and detaches the
                        // touch listener. It then switches the checkerboard between drawables 1
                        // and 2 and resets the brush to 50.
                        New_Zoom = false;
                        imageview.setOnTouchListener(null);

                        setcolor();

                        if (AppConst.eraser_bg == 1) {
                            paintlayout.setBackgroundResource(R.drawable.transparent_2);
                            AppConst.eraser_bg = 2;
                        } else if (AppConst.eraser_bg == 2) {
                            paintlayout.setBackgroundResource(R.drawable.transparent_1);
                            AppConst.eraser_bg = 1;
                        }
                        brushprogress = 50;
                        imageview.setBrushSize(brushprogress);
                        // This keeps the bar in step with the view. Because the bar's listener is
                        // attached by now, it also calls setBrushSize again with the same value,
                        // 50.
                        seek_brush.setProgress(brushprogress);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


                break;

            case R.id.iv_back:

                setcolor();
                onBackPressed();
                break;

            case R.id.iv_done:

                setcolor();
                iv_done.startAnimation(animjump);
                animjump.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        New_Zoom = false;
                        imageview.setOnTouchListener(null);
                        // saveImage starts only after the done animation finishes, and the touch
                        // listener is removed before it runs.
                        saveImage();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;


            case R.id.undolayout:
                setcolor();
                undolayout.startAnimation(animjump);
                animjump.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        New_Zoom = false;
                        imageview.setOnTouchListener(null);
                        setcolor();

                        // The undo is replayed in the view, and then the brush goes back to 50 in
                        // both the view and the bar. Redo below follows the same steps with
                        // reDrawRedo.
                        imageview.reDrawUndo();

                        brushprogress = 50;
                        imageview.setBrushSize(brushprogress);
                        seek_brush.setProgress(brushprogress);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


                break;

            case R.id.redolayout:
                setcolor();
                redolayout.startAnimation(animjump);
                animjump.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        New_Zoom = false;
                        imageview.setOnTouchListener(null);
                        setcolor();

                        imageview.reDrawRedo();
                        brushprogress = 50;
                        imageview.setBrushSize(brushprogress);
                        seek_brush.setProgress(brushprogress);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


                break;


            // Auto erase clears both other flags. It hides the brush panel and shows the threshold
            // bar in its place. The static flags are set here, but only the eraser branch passes
            // its flag to the view through setbooleanflag_erase.
            case R.id.l_autoerase:

                setcolor();
                tvautoerase.setTextColor(getResources().getColor(R.color.colorPrimary));
                btnautoerase.setColorFilter(getResources().getColor(R.color.colorPrimary));
                flag_zoom = false;
                flag_erase = false;
                Auto_Erase = true;
                imageview.resizePontCircle_OffsetCircle();
                imageview.ResizeDustanceOffset();
                imageview.setimageInvisible();
                seekbar_layout.setVisibility(View.INVISIBLE);
                Threshold_layout.setVisibility(View.VISIBLE);
                New_Zoom = false;
                imageview.setOnTouchListener(null);

                brushprogress = 50;
                imageview.setBrushSize(brushprogress);
                seek_brush.setProgress(brushprogress);
                break;

            case R.id.l_zoom:

                setcolor();
                tvzoom.setTextColor(getResources().getColor(R.color.colorPrimary));
                btnzoom.setColorFilter(getResources().getColor(R.color.colorPrimary));
                // Zoom sets all three mode flags to false, so the view's mode comes from New_Zoom
                // and the touch listener. New_Zoom is set to true just above, so the first branch
                // below is the one that runs.
                flag_zoom = false;
                flag_erase = false;
                Auto_Erase = false;
                seekbar_layout.setVisibility(View.INVISIBLE);
                New_Zoom = true;


                if (New_Zoom) {
                    // Each tap creates a new MultiTouchListener, which replaces any listener set
                    // before.
                    MultiTouchListener multiTouchListener = new MultiTouchListener();
                    imageview.setOnTouchListener(multiTouchListener);
                } else {
                    New_Zoom = false;
                    imageview.setOnTouchListener(null);
                }


                break;

            case R.id.l_eraser:

                setcolor();
                tverase.setTextColor(getResources().getColor(R.color.colorPrimary));
                btnerase.setColorFilter(getResources().getColor(R.color.colorPrimary));
                flag_zoom = false;
                flag_erase = true;
                Auto_Erase = false;
                // The eraser flag is the only mode the view receives directly. The circle and
                // offset resize calls follow, and both this branch and auto erase make them.
                imageview.setbooleanflag_erase(flag_erase);
                Threshold_layout.setVisibility(View.INVISIBLE);
                imageview.resizePontCircle_OffsetCircle();
                imageview.ResizeDustanceOffset();
                New_Zoom = false;
                imageview.setOnTouchListener(null);

                brushprogress = 50;
                imageview.setBrushSize(brushprogress);
                seek_brush.setProgress(brushprogress);

                break;

            case R.id.l_brush:

                setcolor();
                tvbrush.setTextColor(getResources().getColor(R.color.colorPrimary));
                btnbrush.setColorFilter(getResources().getColor(R.color.colorPrimary));
                Threshold_layout.setVisibility(View.INVISIBLE);
                // The brush tab shows and hides the seek bar panel. The touch detach and the brush
                // reset to 50 happen only when the panel opens. Closing the panel leaves the mode
                // flags unchanged.
                if (seekbar_layout.getVisibility() == View.VISIBLE) {
                    seekbar_layout.setVisibility(View.INVISIBLE);
                } else {
                    seekbar_layout.setVisibility(View.VISIBLE);
                    Threshold_layout.setVisibility(View.INVISIBLE);
                    New_Zoom = false;
                    imageview.setOnTouchListener(null);
                    brushprogress = 50;
                    imageview.setBrushSize(brushprogress);
                    seek_brush.setProgress(brushprogress);
                }

                break;


        }

    }

    /**
     * A pixel counts as visible when its ARGB value is anything other than 0. A pixel with alpha 0
     * but non-zero RGB is therefore kept. Each of the four scans can call getPixel up to width
     * times height times, and the crop is returned as a new bitmap taken from bmp.
     */
    public static Bitmap TrimBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();

        // LEFT: first column with a visible pixel
        int startWidth = 0;
        // Each scan stops at the first column or row with a visible pixel, column or row 0
        // included.
        left:
        for (int x = 0; x < imgWidth; x++) {
            for (int y = 0; y < imgHeight; y++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    startWidth = x;
                    break left;
                }
            }
        }

        // RIGHT: last column with a visible pixel
        int endWidth = 0;
        // The outer loop has no label and stops once endWidth is set. A hit only in column 0
        // leaves endWidth at 0, which is still the correct column.
        for (int x = imgWidth - 1; x >= 0 && endWidth == 0; x--) {
            for (int y = 0; y < imgHeight; y++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    endWidth = x;
                    break;
                }
            }
        }

        // TOP: first row with a visible pixel
        int startHeight = 0;
        top:
        for (int y = 0; y < imgHeight; y++) {
            for (int x = 0; x < imgWidth; x++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    startHeight = y;
                    break top;
                }
            }
        }

        // BOTTOM: last row with a visible pixel
        int endHeight = 0;
        // This scan stops in the same way, through the endHeight == 0 condition, after finding the
        // lowest row that has a visible pixel.
        for (int y = imgHeight - 1; y >= 0 && endHeight == 0; y--) {
            for (int x = 0; x < imgWidth; x++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    endHeight = y;
                    break;
                }
            }
        }

        // Width and height count both end columns and rows. With visible columns 10 to 49 this
        // gives x = 10 and width 40. A bitmap with no visible pixel gives its 1x1 corner.
        return Bitmap.createBitmap(bmp, startWidth, startHeight, endWidth
                - startWidth + 1, endHeight - startHeight + 1);
    }


    /**
     * This deletes the app's internal cache directory, including the directory itself. Any
     * exception thrown during the deletion is ignored.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * The deletion is depth-first, so children go before their parent, because File.delete removes
     * only empty directories. The first failure returns false and the remaining entries are left
     * in place. A null path, or one that is neither a file nor a directory, also returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * The longer side is fitted to its target and the other side keeps the aspect ratio, with the
     * result cut down to an int. For example, a 1000x2000 image with height 800 becomes 400x800. A
     * square image takes the width branch.
     */
    public static Bitmap scaleToFitWidth(Bitmap b, int width, int height) {
        int newHeight = 0;
        int newWidth = 0;
        if (b.getHeight() > b.getWidth()) {
            newHeight = height;
            newWidth = (int) ((float) newHeight / b.getHeight() * b.getWidth());
        } else {
            newWidth = width;
            newHeight = (int) ((float) newWidth / b.getWidth() * b.getHeight());
        }

        return Bitmap.createScaledBitmap(b, newWidth, newHeight, true);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onDestroy() {
        // The whole cache directory is cleared every time this activity is destroyed. The code
        // then asks the runtime for finalization and garbage collection before the framework
        // teardown runs.
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Every tab label and icon goes back to black. Callers then highlight the chosen tab.
     */
    public void setcolor() {

        tvautoerase.setTextColor(getResources().getColor(R.color.black));
        tverase.setTextColor(getResources().getColor(R.color.black));
        tvzoom.setTextColor(getResources().getColor(R.color.black));
        tvbrush.setTextColor(getResources().getColor(R.color.black));

        btnautoerase.setColorFilter(getResources().getColor(R.color.black));
        btnerase.setColorFilter(getResources().getColor(R.color.black));
        btnzoom.setColorFilter(getResources().getColor(R.color.black));
        btnbrush.setColorFilter(getResources().getColor(R.color.black));
    }

    /**
     * When sendvalue returns true, the view's ResizeBitmap runs first. A progress dialog is shown,
     * and the Handler created on this thread runs the rest after 1000 ms.
     */
    public void saveImage() {
        try {
            if (imageview.sendvalue()) {
                imageview.ResizeBitmap();
            }

            progressDialog = new ProgressDialog(this,R.style.AppCompatAlertDialogStyle);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Image is processing");
            progressDialog.show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view's getBitmap2 result is preferred. When it is null, the drawing
                    // cache of paintlayout's first child is used instead; that child is the eraser
                    // view added at index 0.
                    cropbitmp1 = imageview.getBitmap2();

                    if (cropbitmp1 == null) {
                        RelativeLayout re_eraser = findViewById(R.id.paintlayout);

                        View v1 = re_eraser.getChildAt(0);
                        v1.setDrawingCacheEnabled(true);
                        cropbitmp1 = v1.getDrawingCache();
                    }

                    // The trimmed bitmap becomes AppConst.effect_bitmap for whichever screen comes
                    // next.
                    cropbitmp1 = TrimBitmap(cropbitmp1);

                    if (AppConst.erasercnt == 1) {
                        AppConst.effect_bitmap = cropbitmp1;

                        if (AppConst.erasercnt == 2) {
                            progressDialog.dismiss();
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            // With erasercnt 1, the code opens PhotoEditActivity, dismisses the
                            // dialog and finishes this screen. It then shows SplashActivity's
                            // interstitial ad if one is loaded.
                            startActivity(new Intent(EraserActivity.this, PhotoEditActivity.class));
                            progressDialog.dismiss();
                            finish();
                            if (SplashActivity.interstitialAd.isLoaded()) {
                                SplashActivity.interstitialAd.show();
                            }
                        }

                    } else {

                        // With erasercnt 2, the caller gets RESULT_OK with no Intent data, so the
                        // bitmap reaches it only through AppConst.effect_bitmap.
                        if (AppConst.erasercnt == 2) {
                            AppConst.effect_bitmap = cropbitmp1;
                            progressDialog.dismiss();
                            setResult(Activity.RESULT_OK);
                            finish();
                            if (SplashActivity.interstitialAd.isLoaded()) {
                                SplashActivity.interstitialAd.show();
                            }
                        }
                    }


                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The method makes the directory held by the file field, then writes bitmap2 as a PNG to
     * Temp.png under path. PNG is lossless, so the quality value of 100 has no effect. If the
     * stream fails to open, the error is printed and the method returns. Compression errors are
     * printed too, and the stream is closed in the finally block.
     */
    private void TempSaveBitmaps(Bitmap bitmap2) {
        if (!file.exists())
            file.mkdirs();

        file = new File(path, "Temp.png");

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();


    }
}
