/*
 * Turns touches on the view it is set on into changes of that view's translation, scale and
 * rotation. One pointer moves the view by each step since the previous event. A second pointer
 * fixes a starting span, angle, scale and rotation, and later moves set scale and rotation against
 * that start. Two-finger mode lasts until the last finger lifts or the gesture is cancelled, and
 * the callback hears of the first touch and of that end.
 */
package com.tordetix.listeners;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on: one finger drags it, two fingers scale and rotate it. Positions
 * are read in the parent's coordinates, so the view's own movement does not feed back.
 */
public class MultiTouchListener1 implements View.OnTouchListener {

    public interface TouchCallbackListener {
        void onTouchCallback(View v);

        void onTouchUpCallback(View v);
    }

    private TouchCallbackListener callbackListener;
    private float lastX, lastY;
    /**
     * Once set, moves with a single pointer left do nothing, so lifting one of two fingers leaves
     * the view still until the whole gesture ends.
     */
    private boolean twoFingers;
    private float startSpan, startAngle, startScale, startRotation;

    public MultiTouchListener1(Activity activity) {
    }

    public void setOnTouchCallbackListener(TouchCallbackListener listener) {
        callbackListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MotionEvent parentEvent = MotionEvent.obtain(event);
        // The event is copied because transform changes it in place. Mapping through the view's
        // own matrix keeps the points from shifting as the view itself moves.
        parentEvent.transform(view.getMatrix());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = parentEvent.getX();
                lastY = parentEvent.getY();
                if (callbackListener != null) {
                    callbackListener.onTouchCallback(view);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                twoFingers = true;
                startSpan = span(parentEvent);
                startAngle = angle(parentEvent);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() > 1) {
                    // Scale is set against the start, not step by step: a span of 20 growing to 40
                    // with a start scale of 1 gives 2.
                    float scale = startScale * span(parentEvent) / startSpan;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(parentEvent) - startAngle);
                } else if (!twoFingers) {
                    view.setTranslationX(view.getTranslationX() + parentEvent.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + parentEvent.getY() - lastY);
                    lastX = parentEvent.getX();
                    lastY = parentEvent.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                twoFingers = false;
                if (callbackListener != null) {
                    callbackListener.onTouchUpCallback(view);
                }
                break;
            default:
                break;
        }
        parentEvent.recycle();
        // Consuming the DOWN is what makes the later MOVE and UP events of the gesture come here.
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
