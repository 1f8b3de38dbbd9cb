/*
 * Lets the user choose a rectangle of a bitmap shown at 1:1 scale, so view coordinates and bitmap
 * pixels coincide. setImageBitmap starts cropRect as the whole bitmap. ACTION_DOWN decides once
 * per gesture whether the drag moves the rectangle or one corner, and ACTION_MOVE applies that
 * through move or resize. Both clamp the rectangle to the bitmap, and getCroppedImage rounds the
 * float rectangle to whole pixels.
 */
package camera.livephotoblur027.com.myapplication.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows its bitmap pixel for pixel from the top-left corner, with a crop rectangle over it and
 * the outside dimmed. A drag inside the rectangle moves it, a drag that starts near a corner
 * resizes it from that corner. The rectangle stays inside the bitmap.
 */
public class CropImageView extends View {

    private Bitmap bitmap;
    private final RectF cropRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Touch radius around a corner, 24 dp; the minimum side is twice that, so corner zones of a
     * rectangle at least that large do not overlap.
     */
    private final float cornerTouch;
    private final float minSize;
    /** -1 while moving the whole rectangle, else the corner index: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right. */
    private int corner;
    private boolean dragging;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // For example, density 2 gives a 48 pixel touch radius and a 96 pixel minimum side.
        cornerTouch = 24 * density;
        minSize = 2 * cornerTouch;
        // Alpha 0x99 out of 0xFF dims the outside with about 60 percent black.
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap resets the crop to cover all of it.
        cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        requestLayout();
        invalidate();
    }

    /** The bitmap's pixels inside the crop rectangle. */
    public Bitmap getCroppedImage() {
        int left = Math.round(cropRect.left);
        int top = Math.round(cropRect.top);
        // The rounded width and height are trimmed so the area never runs past the bitmap edge:
        // left 100.6 rounds to 101 and width 299.7 to 300, and on a 400 wide bitmap this gives
        // 299.
        return Bitmap.createBitmap(bitmap, left, top,
                Math.min(Math.round(cropRect.width()), bitmap.getWidth() - left),
                Math.min(Math.round(cropRect.height()), bitmap.getHeight() - top));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // Four bands are dimmed around the rectangle: top and bottom across the full width, left
        // and right only between top and bottom, so no area is dimmed twice.
        canvas.drawRect(0, 0, w, cropRect.top, dimPaint);
        canvas.drawRect(0, cropRect.bottom, w, h, dimPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, w, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect, framePaint);
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(cornerX(i), cornerY(i), cornerTouch / 3, framePaint);
        }
    }

    /**
     * Even corner indices lie on the left edge, and indices below 2 lie on the top edge.
     */
    private float cornerX(int i) {
        return i % 2 == 0 ? cropRect.left : cropRect.right;
    }

    private float cornerY(int i) {
        return i < 2 ? cropRect.top : cropRect.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                corner = -1;
                // Corners are checked in index order and the last one within reach wins, so where
                // zones overlap on a small rectangle the higher index takes priority.
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - cornerX(i), y - cornerY(i)) <= cornerTouch) {
                        corner = i;
                    }
                }
                // A touch outside both the corners and the rectangle is refused, so the later
                // moves of that gesture are ignored.
                dragging = corner >= 0 || cropRect.contains(x, y);
                lastX = x;
                lastY = y;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (corner < 0) {
                        // Moves use the change since the last event, while resizes use the
                        // finger's absolute position.
                        move(x - lastX, y - lastY);
                    } else {
                        resize(x, y);
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return dragging;
            // Up and cancel end the drag.
            default:
                dragging = false;
                return true;
        }
    }

    private void move(float dx, float dy) {
        // The step is clamped to the room left on each side: with left 20 and right 380 on a 400
        // wide bitmap, dx stays between -20 and 20, so the rectangle slides without changing size.
        dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
        dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    private void resize(float x, float y) {
        // When the bitmap is smaller than minSize, the minimum shrinks to its shorter side, so the
        // clamps below never need more room than the bitmap has.
        float min = Math.min(minSize, Math.min(bitmap.getWidth(), bitmap.getHeight()));
        if (corner % 2 == 0) {
            // The dragged edge follows the finger but stops min short of the opposite edge and at
            // the bitmap border: with right 300 and min 96, left stays at or below 204.
            cropRect.left = Math.max(0, Math.min(x, cropRect.right - min));
        } else {
            cropRect.right = Math.min(bitmap.getWidth(), Math.max(x, cropRect.left + min));
        }
        if (corner < 2) {
            cropRect.top = Math.max(0, Math.min(y, cropRect.bottom - min));
        } else {
            cropRect.bottom = Math.min(bitmap.getHeight(), Math.max(y, cropRect.top + min));
        }
    }
}
