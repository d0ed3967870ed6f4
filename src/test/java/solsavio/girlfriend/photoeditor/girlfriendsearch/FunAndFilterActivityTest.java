/*
 * Drives FunAndFilterActivity over a 280 by 280 picture placed in PhotoEditActivity.finalbitmap
 * before the screen is built, and checks three paths: tapping a border in the frame list,
 * filtering the photo from the effect list, and saving with the done button. Results are read from
 * the views, from the AppConst statics the screen writes (frameborder and _url1) and from the
 * activity's started-activity queue. The effect test compares the shown photo with that same
 * finalbitmap object, so it must be set before the build.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.FunAndFilterActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.PhotoEditActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.ShareActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.utility.AppConst;
import solsavio.girlfriend.photoeditor.girlfriendsearch.splashexit.tokandata.Glob;

@RunWith(RobolectricTestRunner.class)
public class FunAndFilterActivityTest {
    /**
     * Background and square colours of the test picture; the save test expects SQUARE at the
     * centre (140,140) and BG near the corner (10,10) of the written JPEG.
     */
    private static final int BG = Color.rgb(90, 120, 150);
    private static final int SQUARE = Color.rgb(200, 40, 40);

    private FunAndFilterActivity activity;

    @Before
    public void setUp() {
        TestSupport.splashAd();
        // Cleared so that, after a failed save, the null check proves no path was recorded, and a
        // path left by an earlier test cannot pass the done test.
        AppConst._url1 = null;
        PhotoEditActivity.finalbitmap = TestSupport.picture(280, 280, BG, SQUARE, 100);
        // setup() runs the activity through create, start and resume, so its views and lists exist
        // before any test reads them.
        activity = Robolectric.buildActivity(FunAndFilterActivity.class).setup().get();
        TestSupport.idle(100);
    }

    /**
     * Scrolls first because a RecyclerView only binds holders near the visible range, and
     * findViewHolderForAdapterPosition returns null for a position that is not bound.
     */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestSupport.idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The cast fails if the view holds anything other than a BitmapDrawable, which fails the test
     * at once.
     */
    private static Bitmap shown(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    private Bitmap drawable(int id) {
        return BitmapFactory.decodeResource(activity.getResources(), id);
    }

    @Test
    public void borderTapShowsTheBorderOfItsThumbnailAndFirstClearsIt() {
        RecyclerView list = activity.findViewById(R.id.framelistview);
        ImageView frame = activity.findViewById(R.id.frmimg);

        // Position 7 shows border7, so the adapter position and the value stored in
        // AppConst.frameborder are the same index.
        View seventh = item(list, 7);
        assertTrue(shown(seventh.findViewById(R.id.iv_thumb)).sameAs(drawable(R.drawable.border7)));
        seventh.performClick();
        assertTrue(shown(frame).sameAs(drawable(R.drawable.border7)));
        assertEquals(7, AppConst.frameborder);

        item(list, 0).performClick();
        // The first item leaves a BitmapDrawable with no bitmap in the frame view rather than no
        // drawable, otherwise shown would throw here.
        assertNull(shown(frame));
        assertEquals(0, AppConst.frameborder);
    }

    @Test
    public void effectTabFiltersACopyOfThePhotoAndFirstThumbnailRestoresIt() {
        activity.findViewById(R.id.btnEffect).performClick();
        RecyclerView list = activity.findViewById(R.id.effectlistview);
        assertEquals(View.VISIBLE, list.getVisibility());
        TestSupport.idle(100);
        // every thumbnail shows its own filter on the shared thumbnail picture
        Bitmap plain = shown(item(list, 0).findViewById(R.id.iv_thumb));
        Bitmap first = shown(item(list, 1).findViewById(R.id.iv_thumb));
        Bitmap second = shown(item(list, 2).findViewById(R.id.iv_thumb));
        // The unfiltered first thumbnail is the placeholder scaled to 200 by 200 without
        // filtering, so its pixels match exactly.
        assertTrue(plain.sameAs(Bitmap.createScaledBitmap(drawable(R.drawable.gallryimgnone), 200, 200, false)));
        // Two neighbouring filters must give different thumbnails of the same picture.
        assertFalse(first.sameAs(second));

        View progress = activity.findViewById(R.id.filterProgress);
        View photo = activity.findViewById(R.id.photoimg);
        item(list, 1).performClick();
        // The progress view is visible straight after the tap, before any idling, so the filtering
        // completes only later.
        assertEquals(View.VISIBLE, progress.getVisibility());
        TestSupport.idle(1000);
        assertEquals(View.GONE, progress.getVisibility());
        assertNotEquals(BG, shown(photo).getPixel(5, 5));
        // The shown photo changed at (5,5) while finalbitmap still holds BG there, so the filter
        // worked on a copy.
        assertEquals(BG, PhotoEditActivity.finalbitmap.getPixel(5, 5));

        item(list, 0).performClick();
        TestSupport.idle(1000);
        // Item 0 restores the very same finalbitmap object, not a new copy.
        assertSame(PhotoEditActivity.finalbitmap, shown(photo));
    }

    @Test
    public void doneSavesTheFrameAsJpegAndOpensShare() throws Exception {
        // a file where the folder belongs: the save fails, says so and the screen stays
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.app_name);
        // A plain file under the folder's name makes the save fail.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        activity.findViewById(R.id.iv_done).performClick();
        TestSupport.idle(400);
        assertNull(AppConst._url1);
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Deleting the blocking file lets the second tap create the folder and save.
        assertTrue(folder.delete());

        activity.findViewById(R.id.iv_done).performClick();
        TestSupport.idle(400);

        File saved = new File(AppConst._url1);
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.app_name), saved.getParentFile());
        // The name is eight digits, an underscore, six digits and the .jpeg extension.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        BufferedImage jpeg = ImageIO.read(saved);
        // The full 280 width shows the photo is saved at its own size.
        assertEquals(280, jpeg.getWidth());
        assertNear(SQUARE, jpeg.getRGB(140, 140), 12);
        assertNear(BG, jpeg.getRGB(10, 10), 12);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // A successful save opens ShareActivity and finishes this screen.
        assertTrue(activity.isFinishing());
    }

    /**
     * Compares each RGB channel within the tolerance and ignores alpha, since JPEG compression
     * shifts colours slightly.
     */
    private static void assertNear(int expected, int actual, int tolerance) {
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance);
    }
}
