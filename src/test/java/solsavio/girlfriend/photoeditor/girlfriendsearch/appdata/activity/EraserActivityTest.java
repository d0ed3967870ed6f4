/*
 * Drives EraserActivity under Robolectric on a 200x200 picture in AppConst.cropphoto: a
 * transparent field with a red square, 100 pixels wide, centred in it (columns and rows 50 to
 * 149). Touches reach the paint layout through send. Results are read from AppConst after Done, or
 * by redrawing the eraser view with shown, which maps picture pixels using the scale and top that
 * launch measures. AppConst fields are read when the activity starts, so every test sets them
 * before calling launch.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.TestSupport;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.utility.AppConst;

@RunWith(RobolectricTestRunner.class)
public class EraserActivityTest {
    /**
     * Opaque colours that differ only in blue, by 32, which the threshold of 40 in the auto-erase
     * test treats as alike.
     */
    private static final int A = 0xFF2020F0, NEAR_A = 0xFF2020D0;
    private EraserActivity activity;
    private ViewGroup paint;
    private View eraser;
    // the 200x200 picture is fitted to the view's width, centred vertically
    private float scale, top;

    @Before
    public void setUp() {
        TestSupport.splashAd();
        // 1 makes Done open the photo editor; fromEditorErasesEffectBitmapAndReturnsResult sets 2
        // before launching.
        AppConst.erasercnt = 1;
        AppConst.cropphoto = TestSupport.picture(200, 200, Color.TRANSPARENT, Color.RED, 100);
    }

    private void launch() {
        activity = Robolectric.buildActivity(EraserActivity.class).setup().get();
        TestSupport.idle(100);
        paint = activity.findViewById(R.id.paintlayout);
        eraser = paint.getChildAt(0);
        // With a view 400 px wide and 600 tall, scale is 2 and top is 100, so picture pixel (60,
        // 130) shows at screen (120, 360).
        scale = eraser.getWidth() / 200f;
        top = (eraser.getHeight() - eraser.getWidth()) / 2f;
    }

    private void tap(int id, long ms) {
        activity.findViewById(id).performClick();
        TestSupport.idle(ms);
    }

    /**
     * Takes flat x, y pairs, one per finger, and gives pointer i the id i, so pointer index and id
     * agree in the multi-touch tests; events go to the paint layout, not to the eraser view
     * itself.
     */
    private void send(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** Drags a finger across the whole view along the picture's row y, the brush held 100 px above it. */
    private void eraseRow(int y) {
        ((SeekBar) activity.findViewById(R.id.seek_distance)).setProgress(50);
        ((SeekBar) activity.findViewById(R.id.seek_brush)).setProgress(20);
        // The finger sits 100 px below the picture row so that, with the distance bar at 50, the
        // brush lands on row y; the sweep runs the full width, past both edges of the red square.
        float fy = top + y * scale + 100;
        send(MotionEvent.ACTION_DOWN, 0, fy);
        send(MotionEvent.ACTION_MOVE, eraser.getWidth() / 2f, fy);
        send(MotionEvent.ACTION_MOVE, eraser.getWidth(), fy);
        send(MotionEvent.ACTION_UP, eraser.getWidth(), fy);
    }

    /** Alpha the screen shows at the picture's pixel (x, y). */
    private int shown(int x, int y) {
        // A fresh snapshot on each call, so the reading reflects strokes, undo and redo as
        // currently drawn.
        Bitmap shot = Bitmap.createBitmap(eraser.getWidth(), eraser.getHeight(), Bitmap.Config.ARGB_8888);
        eraser.draw(new Canvas(shot));
        return Color.alpha(shot.getPixel((int) (x * scale), (int) (top + y * scale)));
    }

    @Test
    public void erasedCutoutIsTrimmedAndOpensEditor() {
        launch();
        eraseRow(100);
        tap(R.id.iv_done, 400);
        TestSupport.idle(1100);

        Bitmap result = AppConst.effect_bitmap;
        // the red square's 100 columns and rows, the last ones included
        assertEquals(100, result.getWidth());
        assertEquals(100, result.getHeight());
        // Result row 50 is picture row 100, which the stroke erased; result row 10 is picture row
        // 60, outside the brush, so it is still red.
        assertEquals(0, Color.alpha(result.getPixel(result.getWidth() / 2, result.getHeight() / 2)));
        assertEquals(Color.RED, result.getPixel(result.getWidth() / 2, 10));
        assertEquals(PhotoEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromEditorErasesEffectBitmapAndReturnsResult() {
        // The red-square picture moves to effect_bitmap and cropphoto becomes plain blue, so a red
        // pixel in the result can only have come from effect_bitmap.
        AppConst.erasercnt = 2;
        AppConst.effect_bitmap = AppConst.cropphoto;
        AppConst.cropphoto = TestSupport.picture(200, 200, Color.BLUE, Color.BLUE, 0);
        launch();
        tap(R.id.iv_done, 400);
        TestSupport.idle(1100);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // No stroke was made, yet the result is under 110 wide, so Done trims the transparent
        // margin to about the 100-pixel square, and (50, 50) falls inside it.
        assertTrue(AppConst.effect_bitmap.getWidth() < 110);
        assertEquals(Color.RED, AppConst.effect_bitmap.getPixel(50, 50));
    }

    @Test
    public void undoTakesBackOnlyTheLastStrokeAndRedoRepeatsIt() {
        launch();
        eraseRow(70);
        eraseRow(130);
        assertEquals(0, shown(60, 130));

        // Only the row-130 stroke is taken back; the row-70 stroke stays erased.
        tap(R.id.undolayout, 400);
        assertEquals(255, shown(60, 130));
        assertEquals(0, shown(60, 70));

        tap(R.id.redolayout, 400);
        assertEquals(0, shown(60, 130));
    }

    @Test
    public void autoEraseClearsConnectedColoursWithinThreshold() {
        Bitmap bm = TestSupport.picture(200, 200, A, NEAR_A, 100);
        Canvas canvas = new Canvas(bm);
        Paint fill = new Paint();
        // This Paint's colour is not set yet, so the ring is drawn in the default opaque black,
        // far from both A and NEAR_A.
        canvas.drawRect(80, 80, 120, 120, fill);
        fill.setColor(A);
        canvas.drawRect(95, 95, 105, 105, fill);
        AppConst.cropphoto = bm;
        launch();
        activity.findViewById(R.id.l_autoerase).performClick();
        ((SeekBar) activity.findViewById(R.id.seek_thresold)).setProgress(40);
        send(MotionEvent.ACTION_DOWN, 5 * scale, top + 5 * scale);
        send(MotionEvent.ACTION_UP, 5 * scale, top + 5 * scale);

        // Seeded at (5, 5) on the A background, the clearing spreads over the background and the
        // NEAR_A square (60, 100), but stops at the black ring (85, 100). The A core (100, 100)
        // has the seed's colour, yet it stays because nothing connects it to the seed.
        assertEquals(0, shown(190, 190));
        assertEquals(0, shown(60, 100));
        assertEquals(255, shown(85, 100));
        assertEquals(255, shown(100, 100));
    }

    @Test
    public void backgroundButtonTogglesCheckerBackground() {
        launch();
        tap(R.id.backgroundlayout, 400);
        assertEquals(2, AppConst.eraser_bg);
        assertTrue(shows(R.drawable.transparent_2));

        tap(R.id.backgroundlayout, 400);
        assertEquals(1, AppConst.eraser_bg);
        assertTrue(shows(R.drawable.transparent_1));
    }

    private boolean shows(int drawable) {
        return ((BitmapDrawable) paint.getBackground()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(activity.getResources(), drawable));
    }

    @Test
    public void zoomDragMovesViewWithoutErasing() {
        launch();
        tap(R.id.l_zoom, 0);
        float x = eraser.getWidth() / 2f, y = top + 100 * scale + 100;
        send(MotionEvent.ACTION_DOWN, x, y);
        send(MotionEvent.ACTION_MOVE, x + 20, y + 10);
        send(MotionEvent.ACTION_MOVE, x + 40, y + 30);
        send(MotionEvent.ACTION_UP, x + 40, y + 30);

        // The translation equals the whole finger move from the down point, (40, 30), not just the
        // last step.
        assertEquals(40, eraser.getTranslationX(), 0.01);
        assertEquals(30, eraser.getTranslationY(), 0.01);
        assertEquals(255, shown(100, 100));
    }

    @Test
    public void twoFingersScaleAndRotateTheView() {
        launch();
        tap(R.id.l_zoom, 0);
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        send(MotionEvent.ACTION_DOWN, 100, 150);
        send(MotionEvent.ACTION_POINTER_DOWN | second, 100, 150, 150, 150);
        // The finger spacing goes 50, 75, then 100 px, so the scale ends at 100 / 50 = 2. The last
        // move keeps the spacing at 100 but turns the line between the fingers from horizontal to
        // vertical, which gives the 90 degree rotation.
        send(MotionEvent.ACTION_MOVE, 100, 150, 175, 150);
        send(MotionEvent.ACTION_MOVE, 100, 150, 200, 150);
        send(MotionEvent.ACTION_MOVE, 100, 150, 100, 250);
        send(MotionEvent.ACTION_POINTER_UP | second, 100, 150, 100, 250);

        assertEquals(2, eraser.getScaleX(), 0.01);
        assertEquals(2, eraser.getScaleY(), 0.01);
        assertEquals(90, eraser.getRotation(), 0.5);
    }
}
