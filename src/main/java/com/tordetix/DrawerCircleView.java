package com.tordetix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the ring of the blur screen's focus circle.
 */
public class DrawerCircleView extends View {

    private static final long SHOW_MILLIS = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;
    private float x, y;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public DrawerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the ring of the given radius round (x, y). With hideSoon it hides again by itself
     * shortly after; without, it stays until someone hides it.
     */
    public void setValuesOnCanvas(int radius, float x, float y, boolean hideSoon) {
        this.radius = radius;
        this.x = x;
        this.y = y;
        removeCallbacks(hide);
        if (hideSoon) {
            postDelayed(hide, SHOW_MILLIS);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(x, y, radius, paint);
    }
}
