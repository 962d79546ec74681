package com.velrolio.android.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import unnamed.SlidingLayoutPreDrawListener;

/**
 * A RelativeLayout that can be slid by a fraction of its own height ("yFraction", for animators).
 * Before the first layout the height is 0, so the fraction is kept and applied just before the
 * first draw.
 */
public class SlidingRelativeLayout extends RelativeLayout {

    private float yFraction = 0;
    private ViewTreeObserver.OnPreDrawListener preDrawListener = null;

    public SlidingRelativeLayout(Context context) {
        super(context);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setYFraction(float fraction) {
        this.yFraction = fraction;
        if (getHeight() == 0) {
            if (preDrawListener == null) {
                preDrawListener = new SlidingLayoutPreDrawListener(this);
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
            return;
        }
        setTranslationY(getHeight() * fraction);
    }

    public float getYFraction() {
        return yFraction;
    }

    public static ViewTreeObserver.OnPreDrawListener getPreDrawListener(SlidingRelativeLayout layout) {
        return layout.preDrawListener;
    }

    public static float getStoredYFraction(SlidingRelativeLayout layout) {
        return layout.yFraction;
    }
}
