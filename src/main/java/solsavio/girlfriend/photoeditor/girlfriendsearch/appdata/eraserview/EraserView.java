package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.eraserview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import solsavio.girlfriend.photoeditor.girlfriendsearch.R;
import solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.activity.EraserActivity;

/**
 * The eraser's canvas. It shows the photo fitted to the view and erases it in the mode
 * EraserActivity's static flags select: flag_erase drags a brush held offset pixels above the
 * finger, Auto_Erase clears the touched region of like colours. In zoom mode a
 * MultiTouchListener takes the events, so onTouchEvent never sees them. The edits are made on the
 * fitted copy; ResizeBitmap carries them back to the photo's own size for getBitmap2.
 */
public class EraserView extends View {
    private final Bitmap source;
    private Bitmap bitmap, bitmap2;
    // One bitmap per erase step: undo holds the states before each step, redo the undone ones.
    private final ArrayList<Bitmap> undo = new ArrayList<>();
    private final ArrayList<Bitmap> redo = new ArrayList<>();
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float left, top, lastX, lastY, pointX, pointY, circleRadius;
    private int brushSize = 40, offset = 100, thresold = 25;
    private boolean showMarks = true;

    public EraserView(Context context, Bitmap bitmap) {
        super(context);
        source = bitmap;
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        markPaint.setColor(getResources().getColor(R.color.colorPrimary));
        setBrushSize(brushSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The paint area is resized once after the first layout; until the first erase the
        // photo is fitted again to the new size.
        if (undo.isEmpty() && w > 0 && h > 0) {
            bitmap = EraserActivity.scaleToFitWidth(source, w, h).copy(Bitmap.Config.ARGB_8888, true);
            redo.clear();
        }
        if (bitmap != null) {
            left = (w - bitmap.getWidth()) / 2f;
            top = (h - bitmap.getHeight()) / 2f;
        }
        ResizeDustanceOffset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, left, top, null);
        if (showMarks && EraserActivity.flag_erase) {
            // the brush circle where the erasing happens, and the point under the finger
            canvas.drawCircle(pointX, pointY - offset, circleRadius, markPaint);
            canvas.drawCircle(pointX, pointY, markPaint.getStrokeWidth() * 2, markPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !EraserActivity.flag_erase && !EraserActivity.Auto_Erase) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        float x = event.getX() - left;
        float y = event.getY() - top;
        if (EraserActivity.flag_erase) {
            pointX = event.getX();
            pointY = event.getY();
            y -= offset;
            if (action == MotionEvent.ACTION_DOWN) {
                newStep();
                new Canvas(bitmap).drawPoint(x, y, erasePaint);
            } else if (action == MotionEvent.ACTION_MOVE) {
                new Canvas(bitmap).drawLine(lastX, lastY, x, y, erasePaint);
            }
            lastX = x;
            lastY = y;
        } else if (action == MotionEvent.ACTION_DOWN && x >= 0 && y >= 0
                && x < bitmap.getWidth() && y < bitmap.getHeight()) {
            newStep();
            eraseRegion((int) x, (int) y);
        }
        invalidate();
        return true;
    }

    private void newStep() {
        undo.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        redo.clear();
    }

    /** Clears the 4-connected pixels whose every channel is within thresold of the touched one. */
    private void eraseRegion(int x, int y) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int seed = pixels[y * w + x];
        boolean[] seen = new boolean[w * h];
        int[] stack = new int[w * h];
        int n = 0;
        stack[n++] = y * w + x;
        seen[y * w + x] = true;
        while (n > 0) {
            int i = stack[--n];
            pixels[i] = 0;
            int cx = i % w, cy = i / w;
            int[] next = {cx > 0 ? i - 1 : -1, cx < w - 1 ? i + 1 : -1,
                    cy > 0 ? i - w : -1, cy < h - 1 ? i + w : -1};
            for (int j : next) {
                if (j >= 0 && !seen[j] && near(pixels[j], seed)) {
                    seen[j] = true;
                    stack[n++] = j;
                }
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private boolean near(int a, int b) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((a >>> shift & 0xFF) - (b >>> shift & 0xFF)) > thresold) {
                return false;
            }
        }
        return true;
    }

    public void reDrawUndo() {
        if (!undo.isEmpty()) {
            redo.add(bitmap);
            bitmap = undo.remove(undo.size() - 1);
            invalidate();
        }
    }

    public void reDrawRedo() {
        if (!redo.isEmpty()) {
            undo.add(bitmap);
            bitmap = redo.remove(redo.size() - 1);
            invalidate();
        }
    }

    public void setBrushSize(int size) {
        brushSize = size;
        erasePaint.setStrokeWidth(size);
        resizePontCircle_OffsetCircle();
    }

    public void setOffsetDistanceSize(int distance) {
        offset = distance;
        invalidate();
    }

    public void sethresoldSize(int size) {
        thresold = size;
    }

    /** Shows (true) or hides the brush marks of the manual eraser. */
    public void setbooleanflag_erase(boolean flag) {
        showMarks = flag;
        invalidate();
    }

    public void setimageInvisible() {
        setbooleanflag_erase(false);
    }

    /** Sizes the brush circle to the brush. */
    public void resizePontCircle_OffsetCircle() {
        circleRadius = brushSize / 2f;
        invalidate();
    }

    /** Puts the marks back in the middle of the view, the brush circle offset above the finger point. */
    public void ResizeDustanceOffset() {
        pointX = getWidth() / 2f;
        pointY = (getHeight() + offset) / 2f;
        invalidate();
    }

    /** True when something is erased, so the edits must be carried to the photo's size. */
    public boolean sendvalue() {
        return !undo.isEmpty();
    }

    /** Applies the erased areas of the fitted copy to the photo at its own size. */
    public void ResizeBitmap() {
        bitmap2 = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        new Canvas(bitmap2).drawBitmap(bitmap, null,
                new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), paint);
    }

    public Bitmap getBitmap2() {
        return bitmap2 != null ? bitmap2 : source;
    }
}
