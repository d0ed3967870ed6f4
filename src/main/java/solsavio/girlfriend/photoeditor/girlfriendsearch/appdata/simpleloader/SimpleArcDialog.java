/*
 * Builds a small dialog in code: a white row holding a spinning ArcView and a TextView, sized from
 * a 16 dp unit. setConfiguration copies the configuration's text and colour onto them, so the arc
 * has the primary colour only after it is called. The arc animates itself because each draw asks
 * for another frame.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.simpleloader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A loader: an arc spinning beside the text of its ArcConfiguration. */
public class SimpleArcDialog extends Dialog {
    private final ArcView arc;
    private final TextView textView;

    public SimpleArcDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int unit = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(unit, unit, unit, unit);
        layout.setBackgroundColor(Color.WHITE);
        // The stroke is a quarter of the unit, on a square three units wide.
        arc = new ArcView(context, unit / 4f);
        layout.addView(arc, new LinearLayout.LayoutParams(unit * 3, unit * 3));
        textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(unit, 0, 0, 0);
        layout.addView(textView);
        setContentView(layout);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        textView.setText(configuration.text);
        arc.paint.setColor(configuration.color);
    }

    /** Draws three quarters of a ring and turns it a little on every frame while shown. */
    private static class ArcView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private float start;

        ArcView(Context context, float stroke) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The oval is inset by half the stroke, so the ring's outer edge stays inside the
            // view.
            float half = paint.getStrokeWidth() / 2;
            oval.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawArc(oval, start, 270, false, paint);
            // The arc moves 6 degrees per frame, and each draw schedules the next, so it turns for
            // as long as the view is drawn.
            start = (start + 6) % 360;
            postInvalidateOnAnimation();
        }
    }
}
