package com.tordetix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds the view of getMainView() inside a border, with a delete control at its top-right corner
 * that calls onDeletePress().
 */
public abstract class StickerView extends FrameLayout {

    private View border;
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
        int control = Math.round(24 * getResources().getDisplayMetrics().density);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(2, Color.WHITE);
        border = new View(context);
        border.setBackground(frame);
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
        LayoutParams around = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        around.setMargins(control / 2, control / 2, control / 2, control / 2);
        addView(border, around);
        addView(delete, new LayoutParams(control, control, Gravity.TOP | Gravity.END));
    }

    /** Hides or shows the border and the delete control. */
    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        border.setVisibility(visibility);
        delete.setVisibility(visibility);
    }

    protected abstract View getMainView();

    protected abstract void removeBorder(boolean animate);

    public abstract void onDeletePress();
}
