/*
 * Shows the bitmap with holes wherever the user has rubbed. Each stroke is kept as a Path with its
 * width, so the erased area can be rebuilt at any time. Touch events add to the strokes list,
 * drawMask repaints every remaining stroke into the off-screen mask, and onDraw cuts the mask out
 * of the bitmap inside a saved layer. Undo and redo move the newest stroke between the strokes and
 * undone lists, and each path list must stay index-aligned with its width list.
 */
package camera.livephotoblur027.com.myapplication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.ArrayList;

/**
 * Shows the bitmap and erases it where the finger rubs: a round brush whose radius is the circle
 * bar's value, drawn at the finger moved up by the offset bar's value, with a ring showing it.
 * Each stroke is one undo step; the undo and redo layouts step back and forth.
 */
public class CanvasView extends View {

    private final Bitmap bitmap;
    private final Bitmap mask;
    private final Canvas maskCanvas;
    private final SeekBar circle, offset;
    /**
     * strokes and widths are parallel, so widths.get(i) is the full stroke width for
     * strokes.get(i); undone and undoneWidths pair up the same way.
     */
    private final ArrayList<Path> strokes = new ArrayList<Path>();
    private final ArrayList<Float> widths = new ArrayList<Float>();
    private final ArrayList<Path> undone = new ArrayList<Path>();
    private final ArrayList<Float> undoneWidths = new ArrayList<Float>();
    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint erase = new Paint();
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path current;
    private float ringX, ringY;
    private boolean touching;

    public CanvasView(Context context, Bitmap bitmap, SeekBar circle, SeekBar offset,
                      LinearLayout undo, LinearLayout redo) {
        super(context);
        this.bitmap = bitmap;
        this.circle = circle;
        this.offset = offset;
        // The mask matches the bitmap's pixel size, so stroke coordinates in view space land one
        // to one on it; this holds because onMeasure sizes the view to the bitmap.
        mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(mask);
        brush.setColor(Color.BLACK);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
        // DST_OUT keeps the destination only where the source is transparent, so each opaque mask
        // pixel clears the bitmap pixel under it.
        erase.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        ring.setColor(Color.RED);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3);
        // Undo moves the newest stroke onto the undone lists; redo passes the same lists the other
        // way round, so one step method serves both buttons.
        undo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(strokes, widths, undone, undoneWidths);
            }
        });
        redo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(undone, undoneWidths, strokes, widths);
            }
        });
    }

    /** Moves the last stroke of one list onto the other and draws the mask again. */
    private void step(ArrayList<Path> from, ArrayList<Float> fromWidths, ArrayList<Path> to,
                      ArrayList<Float> toWidths) {
        if (from.isEmpty()) {
            return;
        }
        // The path and its width come off the same end of their lists, which keeps both pairs
        // aligned; an empty list is a no-op because of the check above.
        to.add(from.remove(from.size() - 1));
        toWidths.add(fromWidths.remove(fromWidths.size() - 1));
        drawMask();
    }

    private void drawMask() {
        // The mask is rebuilt from scratch on each call, so undone strokes vanish and the cost
        // grows with the number of strokes kept.
        mask.eraseColor(Color.TRANSPARENT);
        for (int i = 0; i < strokes.size(); i++) {
            brush.setStrokeWidth(widths.get(i));
            maskCanvas.drawPath(strokes.get(i), brush);
        }
        invalidate();
    }

    /** A bitmap of the bitmap's size, opaque where erased and transparent elsewhere. */
    public Bitmap getFinalBitmap() {
        // A copy, so strokes drawn into the mask afterwards do not change the bitmap handed out.
        return mask.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap and mask are drawn into an offscreen layer, so DST_OUT cuts only through the
        // bitmap and not through whatever lies behind the view; restoring the layer composites the
        // result.
        int layer = canvas.saveLayer(0, 0, bitmap.getWidth(), bitmap.getHeight(), null);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, erase);
        canvas.restoreToCount(layer);
        // The ring is drawn after the layer is restored, so the erase mode never touches it.
        if (touching) {
            canvas.drawCircle(ringX, ringY, radius(), ring);
        }
    }

    private float radius() {
        // A progress of 0 still gives a 1 pixel radius, so neither a stroke nor the ring is ever
        // zero-width.
        return Math.max(1, circle.getProgress());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ringX = event.getX();
        // The brush point sits offset pixels above the finger: a touch at y 300 with offset 80
        // erases at y 220, so the finger does not hide it.
        ringY = event.getY() - offset.getProgress();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                current = new Path();
                current.moveTo(ringX, ringY);
                // The half-pixel segment lets a tap without movement still draw a round dot, since
                // a path holding only a moveTo would draw nothing.
                current.lineTo(ringX + 0.5f, ringY);
                strokes.add(current);
                // The width is fixed when the stroke starts: radius 15 gives a 30 pixel stroke,
                // and later changes to the bar affect only new strokes.
                widths.add(2 * radius());
                // Starting a new stroke discards the redo history.
                undone.clear();
                undoneWidths.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                current.lineTo(ringX, ringY);
                break;
            // Up, cancel and any other action end the stroke and hide the ring, while the path
            // stays in strokes.
            default:
                touching = false;
                break;
        }
        // Redrawing on every event keeps the mask and the ring in step with the finger.
        drawMask();
        return true;
    }
}
