package com.tordetix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordetix.util.Util;

/**
 * Holds the view of getMainView() inside a border, with a delete control at its top-right corner
 * that calls onDeletePress(). The sticker is the size of that view plus its controls.
 */
public abstract class StickerView extends FrameLayout {

    private GradientDrawable border;
    private TextView delete;

    public StickerView(Context context) {
        super(context);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        int control = Util.dpToPx(context, 24);
        border = new GradientDrawable();
        border.setStroke(2, Color.WHITE);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        delete = new TextView(context);
        delete.setText("X");
        delete.setTextColor(Color.WHITE);
        delete.setGravity(Gravity.CENTER);
        delete.setBackground(dot);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeletePress();
            }
        });
        LayoutParams inside = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        inside.setMargins(control / 2, control / 2, control / 2, control / 2);
        addView(getMainView(), inside);
        addView(delete, new LayoutParams(control, control, Gravity.TOP | Gravity.END));
    }

    /** Hides or shows the border and the delete control; hiding also takes off the main view's own border. */
    public void setControlItemsHidden(boolean hidden) {
        delete.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        if (hidden) {
            removeBorder(false);
        }
        invalidate();
    }

    /** Draws the border round the main view while the delete control shows. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (delete.getVisibility() == View.VISIBLE) {
            View main = getChildAt(0);
            border.setBounds(main.getLeft(), main.getTop(), main.getRight(), main.getBottom());
            border.draw(canvas);
        }
    }

    protected abstract View getMainView();

    protected abstract void removeBorder(boolean animate);

    public abstract void onDeletePress();
}
