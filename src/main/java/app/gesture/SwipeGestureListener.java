/*
 * Turns raw touches on a view into swipe, tap, double-tap and long-press callbacks. Attached as a
 * view's touch listener, onTouch passes each event to a GestureDetector, whose inner handler
 * classifies the gesture and calls the matching hook. Subclasses must supply the right swipe, left
 * swipe and single tap, while the other hooks do nothing unless overridden.
 */
package app.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class SwipeGestureListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeGestureListener(Context c) {
        gestureDetector = new GestureDetector(c, new GestureHandler());
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    public abstract void onSwipeRight();
    public abstract void onSwipeLeft();
    public void onSwipeUp() {
    }
    public void onSwipeDown() {
    }
    public void onLongPressed() {
    }
    public void onDoubleTapped() {
    }
    public abstract void onSingleTap();

    private final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleTapped();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on the down event makes onTouch report the touch as consumed, so the
            // view keeps receiving the rest of the gesture that fling, tap and long-press
            // detection need.
            return true;
        }

        // A swipe counts only when both distance and velocity along the dominant axis exceed 100.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // A tie between the two distances is treated as vertical; for example diffX 150,
                // diffY -40 and velocityX 300 take the horizontal branch and call onSwipeRight.
                if (Math.abs(diffX) <= Math.abs(diffY)) {
                    if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                        if (diffY > 0) {
                            onSwipeDown();
                        } else {
                            onSwipeUp();
                        }
                    }
                } else if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            onLongPressed();
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onSingleTap();
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    }
}
