/*
 * Touch listener that passes each event to a GestureDetector, whose listener reports flings back
 * through four direction hooks. The hooks here are empty, and subclasses such as
 * OnboardingSwipeListener override the ones they need.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeGestureListener implements View.OnTouchListener {
    final OnboardingFragment fragment;
    private final GestureDetector gestureDetector;

    public SwipeGestureListener(OnboardingFragment fragment, Context ctx) {
        this.fragment = fragment;
        gestureDetector = new GestureDetector(ctx, new SwipeGestureDetectorListener(this));
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        // The detector's return value is passed back, so the view treats the touch as consumed
        // whenever the detector does. onDown returning true makes that the case at the start of
        // each gesture.
        return gestureDetector.onTouchEvent(event);
    }
}
