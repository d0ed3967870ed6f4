/*
 * Keeps one Matrix that holds the picture's whole placement and passes it to the view after every
 * change. fitImage resets it to fit-and-centre whenever the bitmap or the view size changes. The
 * scale detector and the one-finger drag in onTouchEvent post scale and translation onto it, and
 * keepInView runs after each step to shift it back into place. zoom is the pinch factor relative
 * to the fitted size, so the clamp to 1..MAX_ZOOM holds however the steps combine.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.mytouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the full-screen preview. The picture starts fitted and centred; two fingers
 * pinch-zoom it between 1x and MAX_ZOOM of that size and one finger drags it. Along each axis it
 * stays centred while smaller than the view and otherwise keeps covering the view.
 */
public class TouchImageView extends AppCompatImageView {
    static final float MAX_ZOOM = 4f;
    Matrix matrix = new Matrix();
    float zoom = 1f;
    float lastX, lastY;
    ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The clamp works on the total zoom, not on the detector's step: at zoom 3.5 a
                // factor of 1.5 asks for 5.25, is cut to 4, and the matrix is scaled by 4 / 3.5 ≈
                // 1.14 about the focus point.
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                matrix.postScale(newZoom / zoom, newZoom / zoom, detector.getFocusX(), detector.getFocusY());
                zoom = newZoom;
                keepInView();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // Without a drawable or before layout there is nothing to fit; onSizeChanged calls this
        // again once the size is known.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio shows the whole picture: 2000x1000 in a 1000x1000 view gets 0.5 and
        // fills the width.
        float s = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(s, s);
        zoom = 1f;
        keepInView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on with a finger that stays down.
                int i = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(i);
                lastY = event.getY(i);
                break;
            case MotionEvent.ACTION_MOVE:
                // While pinching, the fingers' shift is left to the scale focus and no drag is
                // applied; the last position is still updated, so the drag resumes without a jump.
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInView();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    private void keepInView() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        // The correction is posted onto the matrix itself, so later scale and drag steps start
        // from the corrected placement.
        matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    /**
     * Per axis: a picture that fits is centred (a 600 px picture at 100..700 in a 1000 px view
     * moves by (1000-100-700)/2 = 100, to 200..800); a larger one closes a gap at the start or at
     * the end, or stays where it is.
     */
    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - start - end) / 2;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
