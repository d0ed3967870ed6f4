package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.mytouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view: one finger drags it, two fingers also scale and rotate it. It takes
 * every event it gets, so the view's own onTouchEvent does not run while it is installed.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float prevX, prevY, prevSpan, prevAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        // The first two fingers still down, taken out of the view's own frame (which moves with
        // every step) into its parent's through the view's scale, rotation and translation.
        float[] p = new float[4];
        int n = 0;
        for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
            if (i != lifted) {
                p[2 * n] = event.getX(i);
                p[2 * n + 1] = event.getY(i);
                n++;
            }
        }
        view.getMatrix().mapPoints(p);
        float x = n == 2 ? (p[0] + p[2]) / 2 : p[0];
        float y = n == 2 ? (p[1] + p[3]) / 2 : p[1];
        float span = n == 2 ? (float) Math.hypot(p[2] - p[0], p[3] - p[1]) : 0;
        float angle = n == 2 ? (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0])) : 0;
        if (action == MotionEvent.ACTION_MOVE) {
            view.setTranslationX(view.getTranslationX() + x - prevX);
            view.setTranslationY(view.getTranslationY() + y - prevY);
            if (n == 2 && prevSpan > 0 && span > 0) {
                float scale = view.getScaleX() * span / prevSpan;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle - prevAngle);
            }
        }
        prevX = x;
        prevY = y;
        prevSpan = span;
        prevAngle = angle;
        return true;
    }
}
