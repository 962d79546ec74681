/*
 * Keeps the tab strip in step with the ViewPager and forwards each event to the layout's page
 * listener when one is set. While swiping, onPageScrolled moves the indicator and scrolls the tab
 * row by the fraction of the current tab's width. onPageSelected marks only the selected tab and,
 * when the pager is idle, snaps the indicator there. scrollState keeps the last state so
 * onPageSelected can tell a tap-driven change from a swipe.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.velrolio.android.SlidingTabLayout;

public class SlidingTabPageChangeListener implements ViewPager.OnPageChangeListener {

    final SlidingTabLayout tabLayout;
    /**
     * Starts at 0, ViewPager's idle state.
     */
    private int scrollState;

    public SlidingTabPageChangeListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle, onPageScrolled is already moving the indicator, so snapping
        // here would make it jump.
        if (scrollState == 0) {
            SlidingTabLayout.getTabStrip(tabLayout).setScrollPosition(position, 0f);
            SlidingTabLayout.scrollToTabOf(tabLayout, position, 0);
        }
        for (int i = 0; i < SlidingTabLayout.getTabStrip(tabLayout).getChildCount(); i++) {
            SlidingTabLayout.getTabStrip(tabLayout).getChildAt(i).setSelected(position == i);
        }
        if (SlidingTabLayout.getPageListener(tabLayout) != null) {
            SlidingTabLayout.getPageListener(tabLayout).onPageSelected(position);
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabCount = SlidingTabLayout.getTabStrip(tabLayout).getChildCount();
        // Ignores positions that have no tab, for example when the strip is still empty.
        if (tabCount == 0 || position < 0 || position >= tabCount) {
            return;
        }
        SlidingTabLayout.getTabStrip(tabLayout).setScrollPosition(position, positionOffset);
        View selectedChild = SlidingTabLayout.getTabStrip(tabLayout).getChildAt(position);
        // For example, offset 0.5 on a 200 px tab scrolls 100 px past that tab.
        int extraOffset = (selectedChild != null) ? (int) (positionOffset * selectedChild.getWidth()) : 0;
        SlidingTabLayout.scrollToTabOf(tabLayout, position, extraOffset);
        if (SlidingTabLayout.getPageListener(tabLayout) != null) {
            SlidingTabLayout.getPageListener(tabLayout).onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (SlidingTabLayout.getPageListener(tabLayout) != null) {
            SlidingTabLayout.getPageListener(tabLayout).onPageScrollStateChanged(state);
        }
    }
}
