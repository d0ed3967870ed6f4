/*
 * Lets the user trace an outline over a photo and sends the cut-out either to an upload-based auto
 * eraser or to the manual EraserActivity. Glide delivers the photo from MainActivity.myURI to
 * gTarget, which fills CutView's source, cropped bitmap and path and binds myCanvas and the shader
 * paint; reset, rotate and done all work on that shared state. Done paints the outline onto the
 * cropped bitmap, stores it in AppConst.cropphoto and opens a dialog with two choices. The auto
 * choice compresses the crop to JPEG and posts it as multipart form data in AutoEraserTask. It
 * decodes a Base64 image from the JSON reply into AppConst.effect_bitmap, then opens
 * PhotoEditActivity after a short loader. The click field carries the chosen path into callNext1.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import solsavio.girlfriend.photoeditor.girlfriendsearch.BuildConfig;
import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.cutview.CutView;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.simpleloader.ArcConfiguration;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.simpleloader.SimpleArcDialog;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.utility.AppConst;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.activity.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class ImageCropActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Fill paint whose shader is set to the loaded photo, so filling a path with it copies the
     * photo's pixels inside that path.
     */
    Paint paint;
    /**
     * Static, so it outlives this activity instance; done stores the same bitmap here and in
     * AppConst.cropphoto.
     */
    public static Bitmap mycroped;
    CutView cutView;
    /**
     * Draws into cutView.cropped. It is created in gTarget and pointed at the new bitmap on reset,
     * and it is null until the photo loads.
     */
    Canvas myCanvas;
    Context mContext;
    private Bitmap resultBitmap;
    /**
     * Total rotation in degrees, stepping 90, 180, 270, then back to 0; reset does not change it.
     */
    float degree = 0;
    /**
     * Upload progress dialog, created fresh in onPreExecute for each run of AutoEraserTask.
     */
    Dialog eraerprogressdialg;
    /**
     * 0 for no choice, 1 for auto, 2 for manual; callNext1 reads it and sets it back to 0.
     */
    int click = 0;
    String apiUrl = BuildConfig.ApiUrl + "";
    /**
     * Filled by the auto button just before the task starts and read on the task's background
     * thread.
     */
    HashMap<String, byte[]> fileParams;
    HashMap<String, String> formParams;
    /**
     * Views inside the upload dialog; they are set only once eraserProgressDialog has run.
     */
    ProgressBar pbProgress;
    TextView tvProgress;
    /**
     * Declared body length of the most recent reply, -1 when the server sends none; static, so it
     * is shared across instances.
     */
    private static int contentLength;
    ImageView fakePointer;
    /**
     * Configured here and dismissed when the photo arrives in gTarget.
     */
    android.app.ProgressDialog progressDialog;
    Uri imageUri;
    /**
     * Spinner shown for one second between a successful auto erase and PhotoEditActivity.
     */
    SimpleArcDialog ArcLoader;
    RelativeLayout preview_tray;
    ImageView prView;
    ImageView iv_back;
    LinearLayout lyt_reset, lyt_rotate, lyt_done;
    /**
     * Clamped shader over cutView.source, rebuilt for each loaded photo.
     */
    BitmapShader shader;

    /**
     * One Animation shared by both dialog buttons; each click replaces its listener, so only the
     * button tapped last acts when it ends.
     */
    public Animation animjump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imagecrop);

        mContext = this;
        animjump = AnimationUtils.loadAnimation(this, R.anim.jump);
        ArcLoader = new SimpleArcDialog(this);

        // Resets the ad state that ShowProgressDialog and onResume read; onResume opens
        // PhotoEditActivity when it finds 2.
        AppConst.isadsclose = 0;
        // Starts at 1 so the eraser opened from here works on this crop, whatever photo edit left.
        AppConst.erasercnt = 1;

        // Views must be bound before CutView is given its references below.
        bind();

        // CutView gets direct references to these views, so they must already be bound.
        cutView.prView = prView;
        cutView.previewTray = preview_tray;
        cutView.fakePointer = fakePointer;

        progressDialog = new android.app.ProgressDialog(mContext);
        progressDialog.setTitle("Loading...");
        progressDialog.setMessage("Please Wait");


        // Anti-aliased fill; the shader is added later in gTarget once the photo exists.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        paint.setStrokeWidth(5f);
        paint.setColor(Color.WHITE);

        // Static URI set by MainActivity before this screen opens.
        imageUri = MainActivity.myURI;

        // CutView's bitmaps, path and myCanvas exist only after gTarget receives the image. Reset
        // and rotate do nothing before that, and done asks for a crop.
        Glide.with(mContext).asBitmap().load(imageUri).into(gTarget);


        iv_back.setOnClickListener(this);
        lyt_reset.setOnClickListener(this);
        lyt_rotate.setOnClickListener(this);
        lyt_done.setOnClickListener(this);

        // The tip appears unless its checkbox earlier stored "no" under "show"; a missing key
        // reads as "yes", so it shows on first run.
        DialogAppTip dialogAppTip = new DialogAppTip(this);
        String show = PreferenceManager.getDefaultSharedPreferences(this).getString("show", "yes");
        if (show.equals("yes")) {
            dialogAppTip.show();
        }
    }

    /**
     * Looks up every view this screen uses; onCreate relies on cutView being non-null right after
     * this call.
     */
    private void bind() {


        iv_back = findViewById(R.id.iv_back);


        lyt_reset = findViewById(R.id.lyt_reset);
        lyt_rotate = findViewById(R.id.lyt_rotate);
        lyt_done = findViewById(R.id.lyt_done);

        preview_tray = findViewById(R.id.preview_tray);
        cutView = findViewById(R.id.image_view_bg);

        prView = findViewById(R.id.preview);
        fakePointer = findViewById(R.id.fake_pointer);
    }

    @Override
    public void onClick(View v) {

        // Dispatch for the back button and the three tool buttons registered in onCreate.
        switch (v.getId()) {
            case R.id.lyt_done: {
                try {
                    // Closes the outline back to the first touched point. With no trace yet,
                    // startCrop is null, and the exception falls to the catch, which shows the
                    // toast.
                    cutView.path.lineTo(cutView.startCrop.x, cutView.startCrop.y);
                    cutView.path.close();
                    // Filling realPath with the shader paint copies the photo's pixels inside the
                    // outline into cropped. The rest stays transparent, because cropped starts as
                    // a blank ARGB_8888 bitmap.
                    myCanvas.drawPath(cutView.realPath, paint);
                    mycroped = cutView.cropped;
                    AppConst.cropphoto = mycroped;
                    // Only reached when the drawing above succeeded, so the eraser choice never
                    // opens without a crop.
                    callNext();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ImageCropActivity.this, "Please first crop image", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.lyt_reset: {
                // Clears every path and the start point so the next trace begins fresh on the
                // unrotated source. Until the photo has loaded there is nothing to reset.
                if (cutView.source == null) {
                    break;
                }
                // Re-enables tracing, since a finished trace may have turned it off.
                cutView.crop = true;
                cutView.path.reset();
                cutView.realPath.reset();
                cutView.allPath.clear();
                cutView.startCrop = null;

                cutView.setImageBitmap(cutView.source);
                // A blank bitmap the size of the source replaces the old one, which mycroped may
                // still reference, so the next done draws onto a clean surface.
                cutView.cropped = Bitmap.createBitmap(cutView.source.getWidth(), cutView.source.getHeight(), Bitmap.Config.ARGB_8888);

                // Points myCanvas at the new bitmap; without this, done would keep drawing into
                // the discarded one.
                myCanvas.setBitmap(cutView.cropped);

            }
            break;
            case R.id.lyt_rotate:
                // Each tap turns the photo a quarter further, once it has loaded.
                if (cutView.source == null) {
                    break;
                }
               // For example, four taps give 90, 180, 270, then 360, which wraps to 0 and restores
               // the upright photo.
               degree = degree + 90;

                if(degree ==360){
                    degree = 0;
                    cutView.rotate(degree);
                    Log.e("---canvas go ", "if"+degree);
                }
                else{
                    cutView.rotate(degree);
                    Log.e("---canvas go ", "else"+degree);
                    Toast.makeText(ImageCropActivity.this,"----rotate",Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Requests the photo at a 512 by 512 target size and sets up all crop state once Glide
     * delivers it.
     */
    private com.bumptech.glide.request.target.SimpleTarget gTarget = new com.bumptech.glide.request.target.SimpleTarget<Bitmap>
            (512, 512) {
        @Override
        public void onResourceReady(@NonNull Bitmap bitmap,
                                    @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
            progressDialog.dismiss();
            if (bitmap != null) {

                // A mutable ARGB_8888 copy becomes the source, and cropped is a blank bitmap of
                // the same size. The shader can therefore map source pixels onto cropped one to
                // one, since myCanvas has no transform.
                cutView.source = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                cutView.cropped = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                cutView.setImageBitmap(cutView.source);
                // The path is created before init and the canvas after cropped, so reset and done
                // find both in place.
                cutView.path = new Path();
                cutView.init(mContext);
                myCanvas = new Canvas(cutView.cropped);
                cutView.crop = true;
                shader = new BitmapShader(cutView.source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                paint.setShader(shader);
            }
        }
    };

    /**
     * Entry point from done; it only opens the choice between auto and manual erasing.
     */
    public void callNext() {

        showEraserDialog();
    }

    /**
     * Cancelable dialog with two buttons; each acts when its jump animation ends, not when the tap
     * lands.
     */
    private void showEraserDialog() {
        final Dialog eraserdialog = new Dialog(this, R.style.MyDialog1);
        eraserdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        eraserdialog.setContentView(R.layout.dialog_erasertype);
        eraserdialog.setCancelable(true);

        final Button btnauto = eraserdialog.findViewById(R.id.btnauto);
        final Button btnmanual = eraserdialog.findViewById(R.id.btnmanual);

        btnauto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnauto.startAnimation(animjump);
                animjump.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Marks the auto path so callNext1 later shows the loader and opens
                        // PhotoEditActivity.
                        click = 1;
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // JPEG at quality 80 in memory; JPEG keeps no alpha channel, so the
                        // transparent area around the crop is not kept as transparency.
                        AppConst.cropphoto.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                        byte[] data = bos.toByteArray();

                        formParams = new HashMap<String, String>();
                        fileParams = new HashMap<String, byte[]>();

                        // Credentials from the build config travel as plain form fields beside the
                        // image.
                        formParams.put("api_key", BuildConfig.ApiKey + "");
                        formParams.put("api_secret", BuildConfig.ApiSecret + "");

                        // The server reads the image from the part named image_file.
                        fileParams.put("image_file", data);

                        // Offline, the dialog stays open so the user can retry or pick manual
                        // instead.
                        if (isOnline()) {
                            try {
                                eraserdialog.dismiss();
                                new AutoEraserTask().execute();
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(ImageCropActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        btnmanual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnmanual.startAnimation(animjump);
                animjump.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The manual path starts EraserActivity directly and leaves this dialog
                        // open behind it.
                        click = 2;
                        Intent intent = new Intent(ImageCropActivity.this, EraserActivity.class);
                        startActivity(intent);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        eraserdialog.show();
    }

    /**
     * Runs after a successful auto erase. With click 1 it shows the loader and later opens
     * PhotoEditActivity; otherwise it opens EraserActivity. Either way click returns to 0.
     */
    public void callNext1() {

        if (click == 1) {

            ShowProgressDialog();
            click = 0;
        } else {
            Intent intent = new Intent(this, EraserActivity.class);
            startActivity(intent);
            click = 0;

        }

    }

    /**
     * Final step of the auto path, reached from the loader's delayed runnable and from onResume.
     */
    private void callEraserPhotoEdit() {

        Intent intent = new Intent(this, PhotoEditActivity.class);
        startActivity(intent);

    }

    /**
     * onPreExecute shows the dialog, doInBackground uploads and decodes off the UI thread,
     * onProgressUpdate moves the bar, and onPostExecute judges success by AppConst.effect_bitmap
     * alone.
     */
    @SuppressLint("StaticFieldLeak")
    public class AutoEraserTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            eraserProgressDialog();
            // Cleared, so only this upload's result can count as success in onPostExecute.
            AppConst.effect_bitmap = null;
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpURLConnection httpConn = null;
            try {
                try {
                    URL url = new URL(apiUrl);
                    httpConn = (HttpURLConnection) url.openConnection();
                    // Enables the request body needed for POST.
                    httpConn.setDoOutput(true);

                    // sets connection parameters
                    httpConn.setUseCaches(false);
                    httpConn.setRequestMethod("POST");

                    //1.Connect Timeout
                    httpConn.setConnectTimeout(50000);
                    // 2.Read Timeout
                    httpConn.setReadTimeout(100000);

                    httpConn.setRequestProperty("accept", "*/*");
                    // The same boundary must separate every part written below, or the server
                    // cannot split the body.
                    httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    httpConn.setRequestProperty("connection", "Keep-Alive");
                    httpConn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible;MSIE 6.0;Windows NT 5.1;SV1)");

                    // Body order: every text field, then every file part, then the closing
                    // delimiter.
                    DataOutputStream request = new DataOutputStream(httpConn.getOutputStream());

                    // sets form params
                    for (Map.Entry<String, String> entry : formParams.entrySet()) {
                        String paramName = entry.getKey();
                        String paramValue = entry.getValue();
                        // Each text part is a delimiter line, a Content-Disposition header naming
                        // the field, a blank line, then the value and CRLF.
                        request.writeBytes("--" + boundary + "\r\n");
                        request.writeBytes("Content-Disposition: form-data; name=\"" + paramName + "\"\r\n");
                        request.writeBytes("\r\n");
                        request.writeBytes(paramValue + "\r\n");
                    }

                    // sets file field and file data
                    if (fileParams != null && fileParams.size() > 0) {
                        for (Map.Entry<String, byte[]> entry : fileParams.entrySet()) {
                            try {
                                request.writeBytes("--" + boundary + "\r\n");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                // The filename attribute is urlEncode(" "), which URLEncoder turns
                                // into "+".
                                request.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + urlEncode(" ") + "\"\r\n");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                request.writeBytes("\r\n");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                request.write(entry.getValue());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                request.writeBytes("\r\n");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A delimiter followed by "--" marks the end of the multipart body.
                    request.writeBytes("--" + boundary + "--\r\n");
                    request.writeBytes("\r\n");
                    request.flush();
                    request.close();
                } catch (IOException e) {
                    // a failed upload still goes on to read the response
                    e.printStackTrace();
                }

                // Reading the status sends the request. For error statuses, getInputStream below
                // throws IOException, which jumps to the outer catch and leaves effect_bitmap
                // null.
                Log.e("Code ", "" + httpConn.getResponseCode());

                InputStream result = httpConn.getInputStream();
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // Reads the body in 4 KB chunks into an in-memory buffer.
                byte[] data = new byte[4096];
                long length = 0;
                long count = 0;
                contentLength = httpConn.getContentLength();

                while ((length = result.read(data)) != -1) {
                    count += length;
                    buffer.write(data, 0, (int) length);
                    // Percentage of the body read so far. For example, 2048 of 8192 bytes gives
                    // 2048 * 100 / 8192 = 25. An answer of unknown length (-1) shows no progress.
                    int progress = (int) ((count * 100) / contentLength);
                    Log.e("time", "time" + progress);
                    if (contentLength > 0) {
                        publishProgress(progress);
                    }
                }

                byte[] bytes = buffer.toByteArray();
                Log.e("bytes", buffer.toByteArray() + "");
                result.close();


                // A reply without a body_image string throws JSONException, which lands in the
                // same catch and counts as failure.
                JSONObject jsonObject = new JSONObject(new String(bytes));
                String projectJsonString = jsonObject.getString("body_image");
                Log.e("---Str", projectJsonString + "");

                // decodeByteArray returns null when the bytes are not an image, and onPostExecute
                // then reports failure.
                byte[] decodedBytes = Base64.decode(projectJsonString, Base64.DEFAULT);
                resultBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                Log.e("bitmap", resultBitmap + "");
                AppConst.effect_bitmap = resultBitmap;

            } catch (Exception e) {
                e.printStackTrace();

                // The dialog belongs to the UI thread, so it is closed there. onPostExecute still
                // calls dismiss afterwards.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        eraserProgressDialogDismiss();
                    }
                });

                Log.e("====", "doInBackground: " + e.getMessage());

            } finally {
                // Runs on success and failure alike, releasing the connection.
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // Runs on the UI thread with the latest percentage published by the loop.
            pbProgress.setProgress(values[0]);
            tvProgress.setText(values[0] + "%");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            eraerprogressdialg.dismiss();

            // Non-null only if this run decoded an image, because onPreExecute cleared it first.
            if (AppConst.effect_bitmap != null)
            {
                 callNext1();

            }
            else {
                Toast.makeText(ImageCropActivity.this, "Auto Eraser Failed Please Try Manual Eraser", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the same multipart request as AutoEraserTask and returns the raw reply bytes. Each
     * write has its own try, so a failed step is logged and the next one still runs.
     */
    protected byte[] postMultipart(String requestURL, HashMap<String, String> postParams, HashMap<String, byte[]> fileParams) {

        InputStream result = null;
        HttpURLConnection httpConn;
        try {
            URL url = new URL(requestURL);
            httpConn = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            httpConn = null;
        }
        httpConn.setDoOutput(true);

        // sets connection parameters
        httpConn.setUseCaches(false);
        try {
            httpConn.setRequestMethod("POST");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }

        //1.Connect Timeout
        httpConn.setConnectTimeout(50000);
        // 2.Read Timeout
        httpConn.setReadTimeout(100000);

        httpConn.setRequestProperty("accept", "*/*");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        httpConn.setRequestProperty("connection", "Keep-Alive");
        httpConn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible;MSIE 6.0;Windows NT 5.1;SV1)");

        DataOutputStream request = null;
        try {
            request = new DataOutputStream(httpConn.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // sets form params
        for (Map.Entry<String, String> entry : postParams.entrySet()) {
            String paramName = entry.getKey();
            String paramValue = entry.getValue();
            try {
                request.writeBytes("--" + boundary + "\r\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                request.writeBytes("Content-Disposition: form-data; name=\"" + paramName + "\"\r\n");
            } catch (IOException e) {
                e.printStackTrace();
            }


            try {
                request.writeBytes("\r\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                request.writeBytes(paramValue + "\r\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // sets file field and file data
        if (fileParams != null && fileParams.size() > 0) {
            for (Map.Entry<String, byte[]> entry : fileParams.entrySet()) {
                try {
                    request.writeBytes("--" + boundary + "\r\n");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    request.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + urlEncode(" ") + "\"\r\n");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    request.writeBytes("\r\n");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    request.write(entry.getValue());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    request.writeBytes("\r\n");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            request.writeBytes("--" + boundary + "--\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            request.writeBytes("\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            request.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            request.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Stays 0 when the status cannot be read.
        int code = 0;
        try {
            code = httpConn.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("Code ", "" + code);

        try {
            result = httpConn.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] data = new byte[4096];
        long length = 0;
        long count = 0;
        contentLength = httpConn.getContentLength();

        while (true) {
            try {
                // The loop stops at end of stream; a read that throws counts as zero bytes, and
                // the loop reads again.
                if (!((length = result.read(data)) != -1)) break;
            } catch (IOException e) {
                e.printStackTrace();
                length = 0;
            }
            count += length;
            buffer.write(data, 0, (int) length);
            // Same percentage as in the task, for example 4096 of 16384 bytes gives 25, passed
            // straight to the progress views.
            int progress = (int) ((count * 100) / contentLength);
            Log.e("time", "time" + progress);
            updateProgress(progress);
        }

        byte[] bytes = buffer.toByteArray();
        Log.e("bytes", buffer.toByteArray() + "");
        try {
            result.close();
        } catch (IOException e) {
            // close failure is ignored
        }

        return bytes;
    }

    /**
     * Touches the dialog's views, so it needs the dialog created and the UI thread.
     */
    private void updateProgress(int progress) {
        pbProgress.setProgress(progress);
        tvProgress.setText(progress + "%");
    }


    /**
     * On UnsupportedEncodingException the name is returned unchanged.
     */
    private String urlEncode(String fileName) {
        try {
            return URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return fileName;
        }
    }

    // Creates boundary randomly to uniquely identify multiple fields
    private static String boundary = generateBoundary();

    /**
     * Builds a 32-character string with java.util.Random, one index into chars per position; the
     * value only needs to be unlikely to occur inside the uploaded bytes.
     */
    private static String generateBoundary() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-";
        StringBuilder stringBuilder = new StringBuilder();
        Random rnd = new Random();
        for (int i = 0; i < 32; i++) {
            stringBuilder.append(chars.charAt(rnd.nextInt(63)));
        }
        return stringBuilder.toString();
    }

    /**
     * Not cancelable, so the user cannot close it mid-upload. The views found here are the ones
     * onProgressUpdate writes to.
     */
    private void eraserProgressDialog() {
        eraerprogressdialg = new Dialog(this, R.style.MyDialog1);
        eraerprogressdialg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        eraerprogressdialg.setContentView(R.layout.dialog_eraserprogress);
        eraerprogressdialg.setCancelable(false);

        pbProgress = eraerprogressdialg.findViewById(R.id.pbProgress);
        tvProgress = eraerprogressdialg.findViewById(R.id.tvProgress);

        pbProgress.setProgress(0);
        tvProgress.setText("0%");

        eraerprogressdialg.show();
    }

    /**
     * Guarded, so calling it when the dialog is absent or already closed does nothing.
     */
    private void eraserProgressDialogDismiss() {
        if (eraerprogressdialg != null && eraerprogressdialg.isShowing())
            eraerprogressdialg.dismiss();
    }

    /**
     * getActiveNetworkInfo returns null with no network; a connection still being set up counts as
     * online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Shows the spinner for one second, then opens PhotoEditActivity. Online, it may also show the
     * interstitial ad held by SplashActivity.
     */
    public void ShowProgressDialog() {

        ArcConfiguration configuration = new ArcConfiguration(this);
        configuration.setText("Please wait...");
        ArcLoader.setConfiguration(configuration);
        ArcLoader.setCancelable(false);

        ArcLoader.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        ArcLoader.show();

        if (isOnline()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HideProgressDialog();

                    callEraserPhotoEdit();

                    // With 2 the flag is cleared and no ad is shown; otherwise a loaded ad is
                    // shown and the flag becomes 1.
                    if (AppConst.isadsclose == 2) {
                        AppConst.isadsclose = 0;
                    } else if (SplashActivity.interstitialAd.isLoaded()) {
                        SplashActivity.interstitialAd.show();
                        AppConst.isadsclose = 1;
                    }

                }
            }, 1000);

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HideProgressDialog();
                    callEraserPhotoEdit();
                }
            }, 1000);
        }

    }

    /**
     * Closes the spinner opened by ShowProgressDialog.
     */
    public void HideProgressDialog() {
        ArcLoader.dismiss();
    }


    /**
     * Returns a new bitmap rotated with a matrix and filtered; for example, 90 degrees on a 300 by
     * 200 bitmap gives 200 by 300.
     */
    public static Bitmap rotateset(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Coming back with the flag at 2 clears it and continues to PhotoEditActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppConst.isadsclose == 2) {
            AppConst.isadsclose = 0;
            callEraserPhotoEdit();
        }
    }

    /**
     * One-time hint dialog with a checkbox that stores whether onCreate shows it again.
     */
    private class DialogAppTip extends Dialog {

        /**
         * Kept by every constructor and used to inflate the layout in show.
         */
        Context ctx;

        public DialogAppTip(Context context) {
            super(context);
            this.ctx = context;
        }

        public DialogAppTip(Context context, int theme) {
            super(context, theme);
            this.ctx = context;
        }

        protected DialogAppTip(Context context, boolean cancelable, OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            this.ctx = context;
        }

        /**
         * Builds the content on each call; the title feature is requested first, as the window
         * requires. It is not cancelable, so only the dismiss button closes it, after writing "no"
         * or "yes" under "show".
         */
        @Override
        public void show() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = LayoutInflater.from(ctx);
            View rootView = inflater.inflate(R.layout.dialog_tip, null);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            super.setContentView(rootView);
            final CheckBox dontShow = rootView.findViewById(R.id.dont_show);

            Button dismiss = rootView.findViewById(R.id.dismiss);
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dontShow.isChecked()) {
                        PreferenceManager.getDefaultSharedPreferences(ImageCropActivity.this).edit().putString("show", "no").apply();
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(ImageCropActivity.this).edit().putString("show", "yes").apply();
                    }
                    dismiss();
                }
            });

            super.show();
        }
    }

}
