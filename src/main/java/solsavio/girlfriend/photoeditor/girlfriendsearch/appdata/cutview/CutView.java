package solsavio.girlfriend.photoeditor.girlfriendsearch.appdata.cutview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

/**
 * Shows the photo and lets the finger trace an outline on it. path is the trace in view
 * coordinates (drawn on screen), realPath the same trace in source's pixel coordinates, so
 * filling realPath with a shader over source copies exactly the traced area.
 */
public class CutView extends AppCompatImageView {
    private static final int ZOOM_SIZE = 240;
    private static final float ZOOM = 2f;

    public Bitmap source, cropped;
    public Path path, realPath;
    public ArrayList<PointF> allPath;
    public PointF startCrop;
    public boolean crop;
    public ImageView prView, fakePointer;
    public RelativeLayout previewTray;

    private Paint linePaint;
    private Bitmap zoomBitmap;
    // Maps points of the bitmap shown onto source: identity unless rotate() shows a turned copy.
    private final Matrix toSource = new Matrix();

    public CutView(Context context) {
        super(context);
    }

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Prepares the trace's dashed white paint, the empty real path and the magnifier's bitmap. */
    public void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.WHITE);
        linePaint.setPathEffect(new DashPathEffect(new float[]{10 * density, 5 * density}, 0));
        realPath = new Path();
        allPath = new ArrayList<>();
        zoomBitmap = Bitmap.createBitmap(ZOOM_SIZE, ZOOM_SIZE, Bitmap.Config.ARGB_8888);
        prView.setImageBitmap(zoomBitmap);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // a bitmap set from outside is shown as it is, unturned
        toSource.reset();
    }

    /** Shows source turned by degree from its own orientation; later traces still map onto source. */
    public void rotate(float degree) {
        Matrix turn = new Matrix();
        turn.setRotate(degree);
        super.setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), turn, true));
        // createBitmap moves the turned bounds back to the origin; undo the turn and the move
        RectF bounds = new RectF(0, 0, source.getWidth(), source.getHeight());
        turn.mapRect(bounds);
        turn.postTranslate(-bounds.left, -bounds.top);
        turn.invert(toSource);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!crop) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        float[] real = {x, y};
        Matrix viewToSource = new Matrix();
        getImageMatrix().invert(viewToSource);
        viewToSource.postConcat(toSource);
        viewToSource.mapPoints(real);

        if (startCrop == null) {
            startCrop = new PointF(x, y);
            path.moveTo(x, y);
            realPath.moveTo(real[0], real[1]);
        } else {
            // a new touch goes on from where the last one stopped
            path.lineTo(x, y);
            realPath.lineTo(real[0], real[1]);
        }
        allPath.add(new PointF(x, y));

        int action = event.getActionMasked();
        boolean down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        previewTray.setVisibility(down ? VISIBLE : GONE);
        if (down) {
            // the magnifier shows what this view draws around the finger, which sits at its
            // centre under fakePointer
            zoomBitmap.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(zoomBitmap);
            canvas.translate(ZOOM_SIZE / 2f, ZOOM_SIZE / 2f);
            canvas.scale(ZOOM, ZOOM);
            canvas.translate(-x, -y);
            onDraw(canvas);
            prView.invalidate();
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (path != null) {
            canvas.drawPath(path, linePaint);
        }
    }
}
