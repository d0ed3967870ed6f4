package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the QuadFlask colour picker's view: a square field of density x density colour
 * cells. Columns run through the hues from red; rows run from pale at the top through the pure
 * hue in the middle to dark at the bottom. Touching a cell selects its colour and reports it.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER
    }

    private static final int SIZE_DP = 280;

    private final Paint cellPaint = new Paint();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The colour of the cell in column col and row row. In the top half of the rows saturation
     * rises towards the pure hue; in the bottom half brightness falls from it.
     */
    public int colorAt(int col, int row) {
        float hue = 360f * col / density;
        float t = (row + 1f) / (density + 1f);
        float saturation = t < 0.5f ? t * 2 : 1f;
        float value = t < 0.5f ? 1f : (1f - t) * 2;
        return Color.HSVToColor(new float[]{hue, saturation, value});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(SIZE_DP * getResources().getDisplayMetrics().density);
        int side = Math.min(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (float) density;
        float h = getHeight() / (float) density;
        for (int row = 0; row < density; row++) {
            for (int col = 0; col < density; col++) {
                int color = colorAt(col, row);
                cellPaint.setColor(color);
                canvas.drawRect(col * w, row * h, (col + 1) * w, (row + 1) * h, cellPaint);
                if (color == selectedColor) {
                    // A ring that stays visible on light and dark cells alike.
                    markPaint.setColor(row < density / 2 ? Color.BLACK : Color.WHITE);
                    canvas.drawRect(col * w, row * h, (col + 1) * w, (row + 1) * h, markPaint);
                }
            }
        }
    }

    /**
     * Each touch point (down, move, up) selects the cell under it: cell (x * density / width,
     * y * density / height), kept inside the field.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int col = Math.max(0, Math.min(density - 1, (int) (event.getX() * density / getWidth())));
        int row = Math.max(0, Math.min(density - 1, (int) (event.getY() * density / getHeight())));
        selectedColor = colorAt(col, row);
        invalidate();
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
        return true;
    }
}
