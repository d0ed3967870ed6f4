/*
 * Tests PhotoEditActivity, where the photo from AppConst.effect_bitmap sits between a background
 * and a suit frame. setUp gives every test a 200 by 200 picture with a transparent background and
 * a blue square and resets AppConst.erasercnt to 1; launch builds the screen and idles briefly
 * before each test reads its views. Results are checked through drawables compared pixel by pixel
 * with resources, through the AppConst indexes the screen writes (framebg, framesuit, erasercnt)
 * and through the activity's start queues.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.EraserActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.FunAndFilterActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.PhotoEditActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.utility.AppConst;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditActivityTest {

    @Before
    public void setUp() {
        // Transparent outside the square, so the captured layers show the photo's blue at the
        // centre and the background at the corner.
        AppConst.effect_bitmap = TestSupport.picture(200, 200, Color.TRANSPARENT, Color.BLUE, 100);
        AppConst.erasercnt = 1;
        TestSupport.splashAd();
    }

    private static PhotoEditActivity launch() {
        PhotoEditActivity a = Robolectric.buildActivity(PhotoEditActivity.class).setup().get();
        TestSupport.idle(50);
        return a;
    }

    private static Bitmap shown(View v) {
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    /**
     * Decodes the resource with the view's resources and compares pixels with sameAs, so the view
     * must show exactly that resource's bitmap.
     */
    private static boolean shows(View v, int drawable) {
        return shown(v).sameAs(BitmapFactory.decodeResource(v.getResources(), drawable));
    }

    @Test
    public void moveTipShowsUntilDontShowIsTicked() {
        launch();
        // The move tip opens on launch.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        TestSupport.assertWholeTipShows(tip);
        ((CheckBox) tip.findViewById(R.id.dont_show)).setChecked(true);
        // With dont_show checked before dismiss, the next launch opens no new dialog, so the
        // latest dialog stays this tip.
        tip.findViewById(R.id.dismiss).performClick();
        assertFalse(tip.isShowing());

        launch();
        assertSame(tip, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backgroundStripTapChangesBackground() {
        PhotoEditActivity a = launch();
        assertTrue(shows(a.findViewById(R.id.bgimg), R.drawable.bg1));
        RecyclerView strip = a.findViewById(R.id.bglistview);
        // Position 2 shows the v4 background; tapping it sets AppConst.framebg to that position,
        // 2.
        View item = strip.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(shows(item, R.drawable.v4));

        item.performClick();
        assertTrue(shows(a.findViewById(R.id.bgimg), R.drawable.v4));
        assertEquals(2, AppConst.framebg);
    }

    @Test
    public void suitTabOpensGridAndCellSetsSuit() {
        PhotoEditActivity a = launch();
        View girls = a.findViewById(R.id.lyt_girlsview);
        View suit = a.findViewById(R.id.btnSuit);
        // On launch the suit frame is stick13 and framesuit is 3.
        assertTrue(shows(a.findViewById(R.id.frmimg), R.drawable.stick13));
        assertEquals(3, AppConst.framesuit);
        // The suit button toggles the grid: two taps open and close it, and a third leaves it
        // open.
        suit.performClick();
        suit.performClick();
        assertEquals(View.GONE, girls.getVisibility());
        suit.performClick();
        assertEquals(View.VISIBLE, girls.getVisibility());

        TestSupport.idle(50);
        GridView grid = a.findViewById(R.id.gridgirlsList);
        // The grid is not scrolled, so child 5 on screen is also adapter position 5.
        View cell = grid.getChildAt(5);
        assertTrue(shows(cell, R.drawable.frame4));
        // The item click sets the suit, stores 5 in framesuit and closes the grid.
        grid.performItemClick(cell, 5, 5);
        assertTrue(shows(a.findViewById(R.id.frmimg), R.drawable.frame4));
        assertEquals(5, AppConst.framesuit);
        assertEquals(View.GONE, girls.getVisibility());
    }

    @Test
    public void radiosChooseLayerForOpacityAndFlip() {
        PhotoEditActivity a = launch();
        ImageView photo = a.findViewById(R.id.photoimg);
        ImageView frame = a.findViewById(R.id.frmimg);
        SeekBar bar = a.findViewById(R.id.seekOpacity);
        View flip = a.findViewById(R.id.btnFlip);
        a.findViewById(R.id.btnOpacity).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lytOpacity).getVisibility());

        // With the photo layer chosen by default, opacity and flip act on the photo only; the
        // frame keeps alpha 255 and no rotation.
        bar.setProgress(100);
        flip.performClick();
        assertEquals(100, photo.getImageAlpha());
        assertEquals(180f, photo.getRotationY(), 0);
        assertEquals(255, frame.getImageAlpha());
        assertEquals(0f, frame.getRotationY(), 0);

        // After radioSuit the same controls act on the frame, while the photo keeps its alpha of
        // 100 and its 180 degree flip.
        a.findViewById(R.id.radioSuit).performClick();
        bar.setProgress(40);
        flip.performClick();
        assertEquals(40, frame.getImageAlpha());
        assertEquals(180f, frame.getRotationY(), 0);
        assertEquals(100, photo.getImageAlpha());
        assertEquals(180f, photo.getRotationY(), 0);
    }

    @Test
    public void eraserTabReturnsErasedPhoto() {
        PhotoEditActivity a = launch();
        a.findViewById(R.id.btnEraser).performClick();
        // The eraser opens for a result with request code 2 and raises erasercnt from 1 to 2.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EraserActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.requestCode);
        assertEquals(2, AppConst.erasercnt);

        Bitmap before = shown(a.findViewById(R.id.photoimg));
        // A new bitmap goes into effect_bitmap before the results, so the OK result is shown to
        // take whatever effect_bitmap holds at that moment.
        AppConst.effect_bitmap = TestSupport.picture(200, 200, Color.TRANSPARENT, Color.GREEN, 60);
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result leaves the shown photo unchanged.
        assertSame(before, shown(a.findViewById(R.id.photoimg)));
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertSame(AppConst.effect_bitmap, shown(a.findViewById(R.id.photoimg)));
        // Back lowers erasercnt to 1 again.
        a.findViewById(R.id.iv_back).performClick();
        assertEquals(1, AppConst.erasercnt);
    }

    @Test
    public void doneCapturesLayersAndOpensFilters() {
        PhotoEditActivity a = launch();
        // Cleared so the check after idling proves the capture wrote a new bitmap.
        PhotoEditActivity.finalbitmap = null;
        View frame = a.findViewById(R.id.mainFrame);
        a.findViewById(R.id.iv_done).performClick();
        // Nothing starts at once: the capture and the start of the filter screen happen only after
        // idling.
        assertNull(shadowOf(a).getNextStartedActivity());

        TestSupport.idle(400);
        Bitmap shot = PhotoEditActivity.finalbitmap;
        // The capture has mainFrame's size, with the photo's blue at its centre and the
        // background's top-left colour at (1,1).
        assertEquals(frame.getWidth(), shot.getWidth());
        assertEquals(frame.getHeight(), shot.getHeight());
        assertEquals(Color.BLUE, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
        int bg = BitmapFactory.decodeResource(a.getResources(), R.drawable.bg1).getPixel(0, 0);
        assertEquals(bg, shot.getPixel(1, 1));
        assertEquals(FunAndFilterActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
