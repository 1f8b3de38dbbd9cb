/*
 * ImageView subclass whose constructors each set up a red stroke paint, a text paint and two fixed
 * sets of four x,y points. setImageBitmap only stores the bitmap and asks for a redraw. onDraw
 * draws the base ImageView, logs the point field's coordinates and returns early when no bitmap is
 * stored.
 */
package com.tordetix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class CustomView extends ImageView {

	private static final String TAG = "CustomViewTest";
	Bitmap mBitmap;
	private Paint paint;
	private Paint tpaint;
	private Point point;

	private float frame_top;
	private float frame_bottom;
	private float frame_left;
	private float frame_right;

	/**
	 * Both arrays are replaced in createPaint, where each gets eight floats read as four x,y
	 * pairs.
	 */
	private float mVerts1[] = new float[8];
	private float mVerts2[] = new float[8];

	private final Matrix mMatrix = new Matrix();
	private final Matrix mInverse = new Matrix();

	private static final int WIDTH = 1;
	private static final int HEIGHT = 1;
	/**
	 * (1 + 1) * (1 + 1) = 4, which matches the four points held in each vertex array.
	 */
	private static final int COUNT = (WIDTH + 1) * (HEIGHT + 1);

	public CustomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		createPaint();
	}

	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createPaint();
	}

	public CustomView(Context context) {
		super(context);
		createPaint();
	}

	/**
	 * Called from every constructor, so the paints and vertex arrays exist before the first draw.
	 */
	public void createPaint() {
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStrokeWidth(15);
		paint.setStyle(Paint.Style.STROKE);

		point = new Point();

		tpaint = new Paint();

		paint.setStrokeWidth(15);
		paint.setColor(Color.RED);
		tpaint.setTextSize(30);

		float x = 248.76965f;
		float y = 255.58563f;
		float temp = 444.58835f;
		float temp2 = 340.5413f;
		float temp3 = 219.79648f;
		float temp4 = 705.3513f;

		float temp5 = 447.58856f;
		float temp6 = 726.3404f;

		mVerts1 = new float[] { x, y, temp, temp2, temp3, temp4, temp5, temp6 };

		x = 649.3987f;
		y = 414.50287f;

		temp = 931.1378f;
		temp2 = 404.50806f;

		temp3 = 656.3922f;
		temp4 = 745.33057f;

		temp5 = 971.1008f;
		temp6 = 735.3357f;

		mVerts2 = new float[] { x, y, temp, temp2, temp3, temp4, temp5, temp6 };

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Log.i(TAG, "X " + point.x + " Y " + point.y);

		if (mBitmap == null)
			return;

	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// The bitmap is not passed to ImageView, so the base class keeps drawing whatever image it
		// had before.
		mBitmap = bitmap;

		invalidate();
	}

	class Point {
		float x, y;
	}
}
