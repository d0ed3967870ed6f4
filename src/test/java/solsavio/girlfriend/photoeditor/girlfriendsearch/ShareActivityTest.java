/*
 * Tests ShareActivity from the state a save leaves: a JPEG in the app folder on external storage,
 * its path in AppConst._url1 and the bitmap in FunAndFilterActivity.finalbitmap. Tests read the
 * shown image and location text, drive the rating dialog and the zoomable preview with built touch
 * events, and check the share and navigation intents in the started-activity queue. send and pinch
 * share the time field as the event clock, so consecutive gestures stay a second apart.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.FunAndFilterActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.MainActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.MyAlbumActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.ShareActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.mytouch.TouchImageView;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.utility.AppConst;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.tokandata.Glob;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The JPEG written in setUp, which every share intent must resolve to.
     */
    private File saved;
    /**
     * Event clock for send; it only grows during a test.
     */
    private long time;

    /** As FunAndFilterActivity leaves it after a save. */
    @Before
    public void setUp() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), Glob.app_name);
        dir.mkdirs();
        saved = new File(dir, "20240101_120000.jpeg");
        Bitmap bm = TestSupport.picture(120, 80, Color.BLUE, Color.YELLOW, 40);
        // Written as real JPEG data so the provider query can report its name and byte size.
        try (FileOutputStream out = new FileOutputStream(saved)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        AppConst._url1 = saved.getAbsolutePath();
        // The same bitmap object the share screen is expected to show.
        FunAndFilterActivity.finalbitmap = bm;
    }

    private static ShareActivity launch() {
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    private static Bitmap shown(View v) {
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    /** Sends one touch event with a finger at each x, on the view's centre line. */
    private void send(View v, int action, float... xs) {
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            p[i] = new MotionEvent.PointerProperties();
            // Each pointer's id is its index, so the second finger keeps id 1 throughout a
            // gesture.
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xs[i];
            c[i].y = v.getHeight() / 2f;
        }
        time += action == MotionEvent.ACTION_DOWN ? 1000 : 20; // gestures too far apart for a double tap
        // Every event has down time 0 and comes from the touchscreen source, with pressure and
        // size 1.
        v.dispatchTouchEvent(MotionEvent.obtain(0, time, action, xs.length, p, c, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /**
     * Two fingers start at distance from on each side of the centre and move to distance to in ten
     * even steps; from 90 to 150 moves each finger 6 pixels per step.
     */
    private void pinch(View v, float from, float to) {
        float cx = v.getWidth() / 2f;
        send(v, MotionEvent.ACTION_DOWN, cx - from);
        // ACTION_POINTER_2_DOWN marks the second finger going down.
        send(v, MotionEvent.ACTION_POINTER_2_DOWN, cx - from, cx + from);
        for (int i = 1; i <= 10; i++) {
            float h = from + (to - from) * i / 10;
            send(v, MotionEvent.ACTION_MOVE, cx - h, cx + h);
        }
        send(v, MotionEvent.ACTION_POINTER_2_UP, cx - to, cx + to);
        send(v, MotionEvent.ACTION_UP, cx - to);
    }

    /**
     * Returns one entry of the view's image matrix, such as Matrix.MSCALE_X or MTRANS_X.
     */
    private static float at(ImageView v, int i) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        return m[i];
    }

    private void assertSendsSavedFile(Activity a, Intent send) throws Exception {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a content URI under the app's provider authority, not a file path.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("solsavio.girlfriend.photoeditor.girlfriendsearch.provider", uri.getAuthority());
        // the provider's paths lead the URI back to the saved file
        try (Cursor c = a.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(saved.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(saved.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void showsSavedImageThenRateStarOpensStore() {
        ShareActivity a = launch();
        assertSame(FunAndFilterActivity.finalbitmap, shown(a.findViewById(R.id.main_share_image)));
        assertEquals("Location :" + saved.getAbsolutePath(),
                ((TextView) a.findViewById(R.id.txt_location)).getText().toString());

        // The rating dialog appears only after a delay, hence the idling before looking for it.
        TestSupport.idle(110);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        View bar = rate.findViewById(R.id.rate_bar);
        // A touch near the bar's right end picks its highest value, which opens the store page and
        // closes the dialog.
        send(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - 2);
        send(bar, MotionEvent.ACTION_UP, bar.getWidth() - 2);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());
        assertFalse(rate.isShowing());
    }

    @Test
    public void imageTapOpensZoomablePreview() {
        ShareActivity a = launch();
        a.findViewById(R.id.main_share_image).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        // Idles so the preview has its size and matrix before they are read.
        TestSupport.idle(10);

        TouchImageView iv = preview.findViewById(R.id.iv_image);
        assertSame(FunAndFilterActivity.finalbitmap, shown(iv));
        int w = iv.getWidth();
        // The scale that fits the 120 by 80 picture in the view.
        float fit = at(iv, Matrix.MSCALE_X);

        // Spreading from 90 to 150 asks for about 1.67 times the scale; only more than 1.3 times
        // is required.
        pinch(iv, 90, 150);
        float zoomed = at(iv, Matrix.MSCALE_X);
        assertTrue(zoomed > 1.3f * fit);
        send(iv, MotionEvent.ACTION_DOWN, 200);
        send(iv, MotionEvent.ACTION_MOVE, 600);
        // Dragging right by 400 stops at translation 0, so no empty space shows at the left.
        assertEquals(0, at(iv, Matrix.MTRANS_X), 1);
        send(iv, MotionEvent.ACTION_MOVE, 0);
        // Dragging far left stops where the image's right edge meets the view's, at w - zoomed *
        // 120, 120 being the picture width.
        assertEquals(w - zoomed * 120, at(iv, Matrix.MTRANS_X), 1);
        send(iv, MotionEvent.ACTION_UP, 0);
        // Vertically the zoomed image stays centred, 80 being the picture height.
        assertEquals((iv.getHeight() - zoomed * 80) / 2, at(iv, Matrix.MTRANS_Y), 1);

        // Closing from 150 to 86 times the earlier 150/90 gives about 0.96 of fit, yet the scale
        // comes back to fit and the image to the left edge, so zoom never goes below fit.
        pinch(iv, 150, 86);
        assertEquals(fit, at(iv, Matrix.MSCALE_X), 0.001);
        assertEquals(0, at(iv, Matrix.MTRANS_X), 1);
    }

    @Test
    public void shareButtonsSendSavedFile() throws Exception {
        ShareActivity a = launch();
        // Each button is paired with the package its send intent targets.
        int[] buttons = {R.id.ivFacebook, R.id.ivInsta, R.id.ivWhatsapp};
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.whatsapp"};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            Intent send = shadowOf(a).getNextStartedActivity();
            assertEquals(apps[i], send.getPackage());
            assertSendsSavedFile(a, send);
        }

        a.findViewById(R.id.ivMore).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // ivMore opens a chooser that wraps the same send intent in EXTRA_INTENT.
        assertSendsSavedFile(a, chooser.getParcelableExtra(Intent.EXTRA_INTENT));

        // with no app to take it, the tap only tells so
        shadowOf(a.getApplication()).checkActivities(true);
        a.findViewById(R.id.ivWhatsapp).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());

        // a screen recreated without the edited image has no file to send
        FunAndFilterActivity.finalbitmap = null;
        // Relaunched with finalbitmap cleared while _url1 is still set.
        a = launch();
        a.findViewById(R.id.ivFacebook).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Please first save image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeBackAndAlbumLeaveShare() {
        ShareActivity a = launch();
        a.findViewById(R.id.icHome).performClick();
        assertOpened(a, MainActivity.class);
        a = launch();
        a.onBackPressed();
        assertOpened(a, MainActivity.class);
        a = launch();
        a.findViewById(R.id.icAlbum).performClick();
        assertOpened(a, MyAlbumActivity.class);
    }

    /**
     * Each exit to home or album carries FLAG_ACTIVITY_CLEAR_TOP and finishes the share screen.
     */
    private static void assertOpened(Activity a, Class<?> next) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(next.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
    }
}
