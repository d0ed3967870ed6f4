package solsavio.girlfriend.photoeditor.girlfriendsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.FunAndFilterActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.PhotoEditActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.TextActivity;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.utility.AppConst;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    @Before
    public void setUp() {
        TestSupport.splashAd();
        AppConst.addtext = false;
        AppConst.text = "";
        AppConst.typeface = null;
        AppConst.color = Color.BLACK;
        PhotoEditActivity.finalbitmap = TestSupport.picture(280, 280, Color.GRAY, Color.GRAY, 0);
    }

    private static TextActivity open(android.content.Intent intent) {
        TextActivity text = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        TestSupport.idle(100);
        return text;
    }

    private static void pick(Activity activity, int gridId, int position) {
        GridView grid = activity.findViewById(gridId);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Pixels of the editor's frame in the text colour used below (#2196F3), nearly. */
    private static int bluePixels(FunAndFilterActivity editor) {
        View frame = editor.findViewById(R.id.mainFrame);
        Bitmap bm = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(bm));
        int n = 0;
        for (int y = 0; y < bm.getHeight(); y++) {
            for (int x = 0; x < bm.getWidth(); x++) {
                int p = bm.getPixel(x, y);
                n += Color.blue(p) > 200 && Color.red(p) < 100 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void doneHandsTheStyledTextToTheEditorWhichShowsItOnce() {
        FunAndFilterActivity editor = Robolectric.buildActivity(FunAndFilterActivity.class).setup().get();
        TestSupport.idle(100);
        editor.findViewById(R.id.btnText).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(102, started.requestCode);

        TextActivity text = open(started.intent);
        ((EditText) text.findViewById(R.id.edText)).setText(" Hello ");
        pick(text, R.id.gridFont, 1);
        text.findViewById(R.id.btnColor).performClick();
        TestSupport.idle(100);
        pick(text, R.id.gridTextColor, 6);
        text.findViewById(R.id.iv_done).performClick();

        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertTrue(AppConst.addtext);
        assertEquals("Hello", AppConst.text);
        assertEquals(0xFF2196F3, AppConst.color);
        assertNotNull(AppConst.typeface);

        assertEquals(0, bluePixels(editor));
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        int shown = bluePixels(editor);
        assertTrue(shown > 20);
        assertFalse(AppConst.addtext);
        // a later result without new text adds nothing
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(shown, bluePixels(editor));
    }

    @Test
    public void doneWithoutTextWarnsAndStays() {
        TextActivity text = open(null);
        text.findViewById(R.id.iv_done).performClick();
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        assertFalse(AppConst.addtext);
    }

    @Test
    public void moreColoursPickColoursTheText() {
        TextActivity text = open(null);
        text.findViewById(R.id.btnColor).performClick();
        text.findViewById(R.id.tv_morecolor).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.idle(100);
        View picker = ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        float x = picker.getWidth() * 0.3f, y = picker.getHeight() * 0.6f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);

        int picked = ((EditText) text.findViewById(R.id.edText)).getCurrentTextColor();
        assertNotEquals(Color.WHITE, picked);
        ((EditText) text.findViewById(R.id.edText)).setText("Hi");
        text.findViewById(R.id.iv_done).performClick();
        assertEquals(picked, AppConst.color);
    }
}
