/*
 * Turns raw touch events on a view into taps, double taps, long presses and four-way swipes, and
 * reports them through empty hook methods that a subclass overrides. onTouch passes each event to
 * a GestureDetector. The detector's inner listener classifies the gesture and calls back into the
 * hooks of the outer instance.
 */
package com.mirera.mirera.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureHandler implements View.OnTouchListener {
    private GestureDetector gestureDetector;

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
        }

        public boolean onDoubleTap(MotionEvent motionEvent) {
            GestureHandler.this.onDoubleTap(motionEvent);
            return super.onDoubleTap(motionEvent);
        }

        public void onLongPress(MotionEvent motionEvent) {
            GestureHandler.this.onLongPress();
            super.onLongPress(motionEvent);
        }

        /**
         * Returning true claims the down event. If it returned false, onTouch would report the
         * down as unhandled and the view would not deliver the rest of the gesture, so no taps,
         * flings or long presses would arrive.
         */
        public boolean onDown(MotionEvent e) {
            return true;
        }

        public boolean onSingleTapUp(MotionEvent motionEvent) {
            GestureHandler.this.onSingleTap(motionEvent);
            return super.onSingleTapUp(motionEvent);
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Distance is in pixels and velocity in pixels per second, and a swipe must exceed 100
            // of each along its main axis.
            final int SWIPE_THRESHOLD = 100;
            final int SWIPE_VELOCITY_THRESHOLD = 100;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger displacement picks the axis. For example, dX=-150 and dY=40 is
                // horizontal, and with |velocityX| over 100 it becomes a left swipe. A short or
                // slow fling matches no hook.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0.0f) {
                            GestureHandler.this.onSwipeRight();
                        } else {
                            GestureHandler.this.onSwipeLeft();
                        }
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0.0f) {
                        GestureHandler.this.onSwipeDown();
                    } else {
                        GestureHandler.this.onSwipeUp();
                    }
                }
            } catch (Exception exception) {
                // Any exception is printed and the fling is treated as matching nothing.
                exception.printStackTrace();
            }
            // Returns false even when a swipe hook ran, so the fling is reported as not handled.
            return false;
        }
    }

    public void onSwipeUp() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeDown() {
    }

    public void onDoubleTap(MotionEvent e) {
    }

    public void onLongPress() {
    }

    public void onSingleTap(MotionEvent e) {
    }

    public GestureHandler(Context ctx) {
        // The detector is built once and kept for the handler's lifetime. Attach the handler to a
        // view as its touch listener.
        this.gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    public boolean onTouch(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }
}
