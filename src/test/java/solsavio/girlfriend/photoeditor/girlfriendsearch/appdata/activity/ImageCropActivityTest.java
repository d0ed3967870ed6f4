/*
 * Drives ImageCropActivity under Robolectric. A 512x512 photo is written to the cache and passed
 * in through MainActivity.myURI, an outline is traced on the CutView in bitmap pixels, and Done
 * crops into AppConst.cropphoto, which is indexed in source pixels with the area outside the
 * outline transparent. Later tests follow the crop into the choice dialog: uploading through an
 * AsyncTask to a local server for the automatic path, or opening EraserActivity for the manual
 * one. AppConst and MainActivity.myURI are static and outlive each test, so setUp clears the
 * bitmaps and tests set the rest before launching.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import solsavio.girlfriend.photoeditor.girlfriendsearch.BuildConfig;
import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.TestSupport;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.cutview.CutView;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.utility.AppConst;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImageCropActivityTest {
    private ImageCropActivity activity;
    private CutView cutView;

    @Before
    public void setUp() {
        TestSupport.splashAd();
        // Cleared so that a bitmap can only come from the test that reads it;
        // doneWithNothingTracedAsksForACrop relies on cropphoto staying null.
        AppConst.effect_bitmap = null;
        AppConst.cropphoto = null;
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; tearing it down keeps one test's image loads from
        // reaching the next.
        Glide.tearDown();
    }

    /** Opens the crop screen on a 512x512 blue photo with a red 256 square in its middle, loaded. */
    private void launch() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        TestSupport.writePng(TestSupport.picture(512, 512, Color.BLUE, Color.RED, 256), file);
        MainActivity.myURI = Uri.fromFile(file);
        activity = Robolectric.buildActivity(ImageCropActivity.class).setup().get();
        cutView = activity.findViewById(R.id.image_view_bg);
        // The photo loads in the background, so touches must wait until the view has its source
        // bitmap.
        TestSupport.pumpUntil(() -> cutView.source != null);
        TestSupport.idle(100);
    }

    /** One touch at a pixel of the bitmap shown, placed where the screen shows that pixel. */
    private void touch(int action, float x, float y) {
        float[] p = {x, y};
        // The image matrix maps bitmap pixels to view coordinates, so tests can state points in
        // photo pixels whatever fit scaling the view chose.
        cutView.getImageMatrix().mapPoints(p);
        cutView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0], p[1], 0));
    }

    /** Traces the triangle (64,64), (320,64), (64,320) of the bitmap shown, then taps Done. */
    private void traceAndDone() {
        // The triangle holds the points where x and y are at least 64 and x + y is at most 384;
        // the red square spans 128 to 383.
        touch(ACTION_DOWN, 64, 64);
        touch(ACTION_MOVE, 320, 64);
        touch(ACTION_UP, 64, 320);
        activity.findViewById(R.id.lyt_done).performClick();
    }

    @Test
    public void tipShowsUntilDontShowIsTicked() {
        // The tip shows on each launch until it is dismissed with the box ticked: once unticked,
        // once ticked, then a third launch must show nothing.
        for (boolean tick : new boolean[]{false, true}) {
            Robolectric.buildActivity(ImageCropActivity.class).setup();
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip.isShowing());
            TestSupport.assertWholeTipShows(tip);
            ((CheckBox) tip.findViewById(R.id.dont_show)).setChecked(tick);
            tip.findViewById(R.id.dismiss).performClick();
        }
        Robolectric.buildActivity(ImageCropActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tracedOutlineCropsTheSourceInsideIt() throws Exception {
        launch();
        View tray = activity.findViewById(R.id.preview_tray);
        touch(ACTION_DOWN, 64, 64);
        assertEquals(View.VISIBLE, tray.getVisibility());
        // the magnifier is centred on the finger
        Bitmap zoom = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.preview)).getDrawable()).getBitmap();
        assertEquals(Color.BLUE, zoom.getPixel(zoom.getWidth() / 2, zoom.getHeight() / 2));
        touch(ACTION_MOVE, 320, 64);
        touch(ACTION_UP, 64, 320);
        assertEquals(View.GONE, tray.getVisibility());
        activity.findViewById(R.id.lyt_done).performClick();

        Bitmap crop = AppConst.cropphoto;
        // (100, 100) is inside the triangle on blue, and (180, 180) is inside with x + y = 360 on
        // red. (250, 250) sums to 500, past the long edge, and (30, 30) lies left of the short
        // edges.
        assertEquals(Color.BLUE, crop.getPixel(100, 100));
        assertEquals(Color.RED, crop.getPixel(180, 180));
        assertEquals(0, Color.alpha(crop.getPixel(250, 250)));
        assertEquals(0, Color.alpha(crop.getPixel(30, 30)));
    }

    @Test
    public void doneWithNothingTracedAsksForACrop() throws Exception {
        launch();
        activity.findViewById(R.id.lyt_done).performClick();
        assertEquals("Please first crop image", ShadowToast.getTextOfLatestToast());
        assertNull(AppConst.cropphoto);
    }

    @Test
    public void traceOnTurnedPhotoCropsTheMatchingSourceAndResetStartsAfresh() throws Exception {
        // taps before a photo has loaded do nothing
        MainActivity.myURI = Uri.fromFile(new File("no-such-photo.png"));
        ImageCropActivity loading = Robolectric.buildActivity(ImageCropActivity.class).setup().get();
        loading.findViewById(R.id.lyt_reset).performClick();
        loading.findViewById(R.id.lyt_rotate).performClick();

        launch();
        activity.findViewById(R.id.lyt_rotate).performClick();
        traceAndDone();
        // turned a quarter clockwise, the shown (100, 100) is the source's (100, 411)
        assertEquals(Color.BLUE, AppConst.cropphoto.getPixel(100, 411));
        // Source (411, 411) shows at (100, 411) after the turn; 100 + 411 = 511 is past the long
        // edge, so it is cut away.
        assertEquals(0, Color.alpha(AppConst.cropphoto.getPixel(411, 411)));

        activity.findViewById(R.id.lyt_reset).performClick();
        assertTrue(cutView.path.isEmpty());
        traceAndDone();
        // Reset also undoes the turn: still turned, source (100, 100) would show at (411, 100),
        // outside the triangle, yet it now comes out blue.
        assertEquals(Color.BLUE, AppConst.cropphoto.getPixel(100, 100));
        assertEquals(0, Color.alpha(AppConst.cropphoto.getPixel(411, 411)));
    }

    /** Crops, then taps Auto while the stand-in server expects the given key, and lets it all run. */
    private void autoErase(String serverKey) throws Exception {
        launch();
        traceAndDone();
        // The upload's AsyncTask waits on this executor and runs only at runAll, so its request is
        // made while the server is up; the finally block stops the server even if a step throws.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        int port = URI.create(BuildConfig.AppListUrl).getPort();
        // The server gets serverKey and the app's secret; refusedUploadAsksForTheManualEraser
        // passes a key other than BuildConfig.ApiKey so that the upload is refused.
        StandInServer server = StandInServer.start(port, serverKey, BuildConfig.ApiSecret);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btnauto).performClick();
            TestSupport.idle(500);
            executor.runAll();
        } finally {
            server.stop();
        }
        // Waits again after the background work, so the main-thread side of the result has run
        // before the assertions.
        TestSupport.idle(1100);
    }

    @Test
    public void autoEraserOpensPhotoEditWithTheBackgroundRemoved() throws Exception {
        autoErase(BuildConfig.ApiKey);
        assertEquals(PhotoEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Bitmap result = AppConst.effect_bitmap;
        assertEquals(0, Color.alpha(result.getPixel(5, 5)));
        assertEquals(255, Color.alpha(result.getPixel(100, 100)));
    }

    @Test
    public void refusedUploadAsksForTheManualEraser() throws Exception {
        // an earlier edit's picture must not pass for this upload's result
        AppConst.effect_bitmap = TestSupport.picture(20, 20, Color.GREEN, Color.GREEN, 0);
        autoErase("another-key");
        assertEquals("Auto Eraser Failed Please Try Manual Eraser", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void manualOpensTheEraserOnThisCropEvenAfterAnEditorsEraser() throws Exception {
        // photo edit's Eraser sets 2 and a forward exit from photo edit leaves it
        AppConst.erasercnt = 2;
        launch();
        traceAndDone();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnmanual).performClick();
        TestSupport.idle(500);
        // The eraser is built from the very intent the crop screen started, so it begins with
        // whatever that intent carries.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(EraserActivity.class.getName(), open.getComponent().getClassName());

        EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class, open).setup().get();
        TestSupport.idle(100);
        eraser.findViewById(R.id.iv_done).performClick();
        TestSupport.idle(1500);
        // Done in that eraser leads to PhotoEditActivity, the erasercnt 1 outcome, even though
        // erasercnt was 2 when the crop screen opened.
        assertEquals(PhotoEditActivity.class.getName(),
                shadowOf(eraser).getNextStartedActivity().getComponent().getClassName());
    }
}
