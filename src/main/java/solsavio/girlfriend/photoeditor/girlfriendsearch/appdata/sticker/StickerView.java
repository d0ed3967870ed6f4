/*
 * Keeps a list of stickers, drawn after the children in list order, and one selected sticker,
 * handlingSticker, which gets the border and icons while showIcons is set. A touch down picks a
 * mode: an icon under the finger first, else the topmost sticker (DRAG), else none. Moves rebuild
 * the selected matrix from the snapshot taken at down. The release applies a delete or a flip and
 * reports the outcome to the listener.
 */
package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that draws stickers over its children. A touch on a sticker selects it and drags
 * it; the selected sticker's border carries three control icons: delete (top-left), flip
 * (top-right) and zoom (bottom-right, drag it to scale and rotate around the centre).
 */
public class StickerView extends FrameLayout {

    /**
     * Besides onStickerAdded and onStickerTouchedDown, each handled release with a listener set
     * yields exactly one of deleted, flipped, zoom finished, drag finished, double tapped or
     * clicked.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    /**
     * The icon modes share their values with ControlIcon.action, so an icon's action becomes the
     * mode directly.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int DELETE = 2;
    private static final int FLIP = 3;
    private static final int ZOOM = 4;

    /** A control icon: what it does, which corner of the sticker it sits on (index into getMappedCorners pairs), its colour. */
    private static class ControlIcon {
        final int action;
        /**
         * An index 0 to 3 into the corner pairs, in getMappedCorners order; configDefaultIcons
         * uses 0, 1 and 3.
         */
        final int corner;
        final int color;

        ControlIcon(int action, int corner, int color) {
            this.action = action;
            this.corner = corner;
            this.color = color;
        }
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<ControlIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of each drawn icon circle and of its hit area in findIcon.
     */
    private final float iconRadius;
    /**
     * How far a finger may travel from its down point and still count as a tap.
     */
    private final int touchSlop;

    /**
     * Null after a delete, or after a touch down that misses every sticker and icon.
     */
    private Sticker handlingSticker;
    private boolean showIcons;
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener onStickerOperationListener;

    private int mode = NONE;
    private float downX, downY;
    private boolean moved;
    /**
     * Snapshot taken at touch down; each move starts again from it with the whole offset since
     * down, so the steps do not add up.
     */
    private final Matrix downMatrix = new Matrix();
    private PointF midPoint;
    /**
     * The last sticker reported as clicked and the time of that release, for double-tap detection.
     */
    private Sticker lastClicked;
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.BLACK);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setColor(Color.WHITE);
    }

    /**
     * Until this runs the icon list is empty, so the border is drawn without icons and findIcon
     * finds none.
     */
    public void configDefaultIcons() {
        icons.clear();
        icons.add(new ControlIcon(DELETE, 0, Color.rgb(229, 57, 53)));
        icons.add(new ControlIcon(FLIP, 1, Color.rgb(251, 140, 0)));
        icons.add(new ControlIcon(ZOOM, 3, Color.rgb(67, 160, 71)));
        invalidate();
    }

    /** Locked: the view handles no touches on stickers and icons. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Constrained: a dragged sticker stays inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    /** true shows the selected sticker's border and control icons, false hides them. */
    public void hideControlIcons(boolean show) {
        showIcons = show;
        invalidate();
    }

    /** Adds the sticker in the middle of the view, shrunk to fit if larger, and selects it. */
    public void addSticker(Sticker sticker) {
        // Shrink only: a 2000x1000 sticker in a 1000x800 view gets min(1, 0.5, 0.8) = 0.5, and a
        // smaller sticker keeps 1.
        float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Centres the scaled box: the 1000x500 result above is moved by (0, 150).
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        sticker.setMatrix(matrix);
        stickers.add(sticker);
        handlingSticker = sticker;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    /** Puts the given sticker in place of the selected one, where the selected one was. */
    public void replace(Sticker sticker) {
        if (handlingSticker == null) {
            return;
        }
        // The new sticker takes the old matrix as it is, without resizing to its own box, and
        // keeps the old list position and so its stacking order.
        sticker.setMatrix(handlingSticker.getMatrix());
        sticker.setFlipped(handlingSticker.isFlipped());
        stickers.set(stickers.indexOf(handlingSticker), sticker);
        handlingSticker = sticker;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children first, then the stickers in list order, so later stickers cover earlier ones;
        // findSticker searches from the end to match.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!showIcons || handlingSticker == null) {
            return;
        }
        float[] c = handlingSticker.getMappedCorners();
        // The border runs top-left, top-right, bottom-right, bottom-left, which are corner pairs
        // 0, 1, 3, 2.
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
        canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
        float m = iconRadius / 2;
        for (ControlIcon icon : icons) {
            float x = c[2 * icon.corner];
            float y = c[2 * icon.corner + 1];
            iconPaint.setColor(icon.color);
            canvas.drawCircle(x, y, iconRadius, iconPaint);
            if (icon.action == DELETE) {
                canvas.drawLine(x - m, y - m, x + m, y + m, markPaint);
                canvas.drawLine(x - m, y + m, x + m, y - m, markPaint);
            } else if (icon.action == FLIP) {
                // Flip gets a horizontal arrow.
                drawArrow(canvas, x, y, m, 0);
            } else {
                // Zoom gets a diagonal arrow from lower left to upper right.
                drawArrow(canvas, x, y, m, -m);
            }
        }
    }

    /** A double-headed arrow through (x, y) reaching (dx, dy) each way. */
    private void drawArrow(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x - dx, y - dy, x + dx, y + dy, markPaint);
        for (int s = -1; s <= 1; s += 2) {
            float ex = x + s * dx;
            float ey = y + s * dy;
            // Each barb turns the backward direction by 45 degrees and is about 0.71 of the
            // half-shaft: for the flip arrow with m = 6, the tip at (x+6, y) gets barbs to (x+3,
            // y-3) and (x+3, y+3).
            canvas.drawLine(ex, ey, ex - s * (dx - dy) / 2, ey - s * (dy + dx) / 2, markPaint);
            canvas.drawLine(ex, ey, ex - s * (dx + dy) / 2, ey - s * (dy - dx) / 2, markPaint);
        }
    }

    private ControlIcon findIcon(float x, float y) {
        // Icons are tested before stickers, so an icon lying over another sticker wins.
        if (!showIcons || handlingSticker == null) {
            return null;
        }
        float[] c = handlingSticker.getMappedCorners();
        for (ControlIcon icon : icons) {
            if (Math.hypot(x - c[2 * icon.corner], y - c[2 * icon.corner + 1]) <= iconRadius) {
                return icon;
            }
        }
        return null;
    }

    /** The topmost sticker under (x, y). */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing is selected or changed; FrameLayout handles the event.
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                mode = NONE;
                ControlIcon icon = findIcon(x, y);
                if (icon != null) {
                    // An icon acts on the sticker already selected, so handlingSticker is kept.
                    mode = icon.action;
                } else {
                    // A touch beside every sticker leaves none selected.
                    handlingSticker = findSticker(x, y);
                    if (handlingSticker != null) {
                        mode = DRAG;
                        if (onStickerOperationListener != null) {
                            onStickerOperationListener.onStickerTouchedDown(handlingSticker);
                        }
                    }
                }
                if (handlingSticker != null) {
                    downMatrix.set(handlingSticker.getMatrix());
                    midPoint = handlingSticker.getMappedCenter();
                }
                invalidate();
                // With mode NONE, any later moves and the release of this gesture do nothing here
                // either.
                if (mode == NONE) {
                    return super.onTouchEvent(event);
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) {
                    break;
                }
                // Once the finger leaves the slop circle, the gesture stays a move even if it
                // comes back.
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                // In DELETE and FLIP modes this copy is never applied, so moving the finger
                // changes nothing before the release.
                Matrix matrix = new Matrix(downMatrix);
                if (mode == DRAG) {
                    matrix.postTranslate(x - downX, y - downY);
                    handlingSticker.setMatrix(matrix);
                    if (constrained) {
                        keepInside(handlingSticker);
                    }
                } else if (mode == ZOOM) {
                    // The scale is the ratio of the finger's distances from the centre, now and at
                    // down: 100 px at down and 150 px now gives 1.5.
                    float scale = (float) (Math.hypot(x - midPoint.x, y - midPoint.y)
                            / Math.hypot(downX - midPoint.x, downY - midPoint.y));
                    // The rotation is the change of the finger's angle around the centre; both
                    // steps pivot on midPoint, so the centre stays put.
                    float degrees = (float) Math.toDegrees(Math.atan2(y - midPoint.y, x - midPoint.x)
                            - Math.atan2(downY - midPoint.y, downX - midPoint.x));
                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    matrix.postRotate(degrees, midPoint.x, midPoint.y);
                    handlingSticker.setMatrix(matrix);
                }
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
                if (mode == NONE) {
                    break;
                }
                Sticker sticker = handlingSticker;
                int done = mode;
                mode = NONE;
                // Delete and flip take effect on release, wherever the finger is then.
                if (done == DELETE) {
                    stickers.remove(sticker);
                    handlingSticker = null;
                } else if (done == FLIP) {
                    sticker.setFlipped(!sticker.isFlipped());
                }
                invalidate();
                if (onStickerOperationListener == null) {
                    return true;
                }
                if (done == DELETE) {
                    onStickerOperationListener.onStickerDeleted(sticker);
                } else if (done == FLIP) {
                    onStickerOperationListener.onStickerFlipped(sticker);
                } else if (done == ZOOM) {
                    onStickerOperationListener.onStickerZoomFinished(sticker);
                } else if (moved) {
                    onStickerOperationListener.onStickerDragFinished(sticker);
                } else if (sticker == lastClicked
                        && event.getDownTime() - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
                    lastClicked = null;
                    onStickerOperationListener.onStickerDoubleTapped(sticker);
                } else {
                    lastClicked = sticker;
                    lastClickTime = event.getEventTime();
                    onStickerOperationListener.onStickerClicked(sticker);
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps any move already applied and reports nothing.
                mode = NONE;
                break;
        }
        return super.onTouchEvent(event);
    }

    /** Moves the sticker back so its bounds lie inside the view. */
    private void keepInside(Sticker sticker) {
        RectF bounds = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        sticker.getMatrix().mapRect(bounds);
        // The axis-aligned bounds of the turned box are moved right by any overflow on the left,
        // else left by any overflow on the right: bounds 950..1100 in a 1000 px view give dx =
        // -100, and a box wider than the view is pinned at the left (top).
        float dx = bounds.left < 0 ? -bounds.left : Math.min(0, getWidth() - bounds.right);
        float dy = bounds.top < 0 ? -bounds.top : Math.min(0, getHeight() - bounds.bottom);
        sticker.getMatrix().postTranslate(dx, dy);
    }
}
