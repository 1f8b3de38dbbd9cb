/*
 * Draws a white 2-pixel outline after the image itself on each frame, and after removeBorder stops
 * drawing it on every later frame.
 */
package com.tordetix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * An ImageView that draws a border round itself until removeBorder takes it off.
 */
public class BorderedImageView extends ImageView {

    private final Paint borderPaint = new Paint();
    private boolean border = true;

    public BorderedImageView(Context context) {
        super(context);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    public void removeBorder(boolean animate) {
        border = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (border) {
            // The outline is inset by one pixel so the 2-pixel stroke, centred on the edges, falls
            // wholly inside the view.
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
        }
    }
}
