/*
 * Scroller that OnboardingFragment puts into its pager by reflection. Both overloads scroll over
 * mDuration, 1700 ms, which slows every page change.
 */
package unnamed;

import android.content.Context;
import android.widget.Scroller;

public class SlowScroller extends Scroller {
    private int mDuration = 1700;
    final OnboardingFragment fragment;

    public SlowScroller(OnboardingFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is discarded.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
