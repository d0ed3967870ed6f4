package solsavio.girlfriend.photoeditor.girlfriendsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.FunAndFilterActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.PhotoEditActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.sticker.StickerView;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.utility.AppConst;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private static final int PHOTO = Color.rgb(200, 200, 200);
    // the control icons' colours as StickerView draws them
    private static final int DELETE = Color.rgb(229, 57, 53);
    private static final int FLIP = Color.rgb(251, 140, 0);
    private static final int ZOOM = Color.rgb(67, 160, 71);

    private FunAndFilterActivity activity;
    private StickerView stickerView;
    private int cx, cy;

    @Before
    public void setUp() {
        TestSupport.splashAd();
        AppConst.isSticker = false;
        FunAndFilterActivity.finalbitmap = null;
        PhotoEditActivity.finalbitmap = TestSupport.picture(280, 280, PHOTO, PHOTO, 0);
        activity = Robolectric.buildActivity(FunAndFilterActivity.class).setup().get();
        TestSupport.idle(100);
        stickerView = activity.findViewById(R.id.sticker_view);
        cx = stickerView.getWidth() / 2;
        cy = stickerView.getHeight() / 2;
    }

    @Test
    public void gridStickerIsAddedDraggedAndClicked() {
        assertEquals(PHOTO, screen().getPixel(cx, cy));
        addFromGrid();
        int disc = screen().getPixel(cx, cy);
        assertNotEquals(PHOTO, disc);

        touch(cx, cy, cx - 40, cy, cx - 80, cy, cx - 80, cy);
        Bitmap moved = screen();
        assertEquals(disc, moved.getPixel(cx - 80, cy));
        assertEquals(PHOTO, moved.getPixel(cx, cy));
        assertFalse("a drag is no click", AppConst.isSticker);

        touch(cx - 80, cy, cx - 80, cy);
        assertTrue(AppConst.isSticker);
    }

    @Test
    public void draggedStickerStaysInsideTheView() {
        addFromGrid();
        int disc = screen().getPixel(cx, cy);
        touch(cx, cy, -500, cy, -500, cy);
        // held with its left edge on the view's
        assertEquals(disc, screen().getPixel(4, cy));
    }

    @Test
    public void controlIconsZoomFlipAndDeleteTextSticker() {
        AppConst.addtext = true;
        AppConst.text = "F";
        AppConst.color = Color.BLUE;
        AppConst.typeface = null;
        activity.findViewById(R.id.btnText).performClick();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        PointF zoom = centreOf(screen(), ZOOM);
        float[] ink0 = inkWithoutIcons();
        assertTrue(ink0[0] > 0);
        touch(zoom.x, zoom.y, cx + 3 * (zoom.x - cx), cy + 3 * (zoom.y - cy), cx + 6 * (zoom.x - cx), cy + 6 * (zoom.y - cy),
                cx + 6 * (zoom.x - cx), cy + 6 * (zoom.y - cy));
        PointF flip = centreOf(screen(), FLIP);
        float[] ink1 = inkWithoutIcons();
        assertTrue(ink1[0] > 20 * ink0[0]);
        assertTrue("an F leans left", ink1[1] < cx - 1);

        touch(flip.x, flip.y, flip.x, flip.y);
        PointF delete = centreOf(screen(), DELETE);
        assertTrue("mirrored it leans right", inkWithoutIcons()[1] > cx + 1);

        touch(delete.x, delete.y, delete.x, delete.y);
        assertEquals(0f, ink(screen())[0], 0f);
    }

    @Test
    public void doneSavesStickerWithoutBorderAndIcons() {
        addFromGrid();
        Bitmap shown = screen();
        int disc = shown.getPixel(cx, cy);
        PointF zoom = centreOf(shown, ZOOM);

        activity.findViewById(R.id.iv_done).performClick();
        TestSupport.idle(400);
        Bitmap saved = FunAndFilterActivity.finalbitmap;
        assertEquals(disc, saved.getPixel(cx, cy));
        assertEquals(PHOTO, saved.getPixel((int) zoom.x, (int) zoom.y));
    }

    private void addFromGrid() {
        activity.findViewById(R.id.btnSticker).performClick();
        TestSupport.idle(100);
        GridView grid = activity.findViewById(R.id.gridStickerList);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
    }

    /** The text's pixels while a tap beside the stickers hides the icons; a tap on the sticker shows them again. */
    private float[] inkWithoutIcons() {
        activity.findViewById(R.id.mainFrame).performClick();
        float[] ink = ink(screen());
        touch(cx, cy, cx, cy);
        TestSupport.idle(400);
        return ink;
    }

    private Bitmap screen() {
        Bitmap bm = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        stickerView.draw(new Canvas(bm));
        return bm;
    }

    /** One finger: down at the first point, moving through the others, up at the last. */
    private void touch(float... xy) {
        long t = SystemClock.uptimeMillis();
        int n = xy.length / 2;
        for (int i = 0; i < n; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + 10L * i, action, xy[2 * i], xy[2 * i + 1], 0);
            stickerView.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Centre of the pixels of exactly one colour: a control icon's disc. */
    private static PointF centreOf(Bitmap bm, int color) {
        float sx = 0, sy = 0;
        int n = 0;
        for (int y = 0; y < bm.getHeight(); y++) {
            for (int x = 0; x < bm.getWidth(); x++) {
                if (bm.getPixel(x, y) == color) {
                    sx += x;
                    sy += y;
                    n++;
                }
            }
        }
        assertTrue(n > 0);
        return new PointF(sx / n + 0.5f, sy / n + 0.5f);
    }

    /** Count and mean x of the blue text's pixels. */
    private static float[] ink(Bitmap bm) {
        float n = 0, sx = 0;
        for (int y = 0; y < bm.getHeight(); y++) {
            for (int x = 0; x < bm.getWidth(); x++) {
                int p = bm.getPixel(x, y);
                if (Color.blue(p) - Math.max(Color.red(p), Color.green(p)) > 100) {
                    n++;
                    sx += x;
                }
            }
        }
        return new float[]{n, n == 0 ? 0 : sx / n};
    }
}
