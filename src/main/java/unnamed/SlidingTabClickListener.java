/*
 * Turns a tab tap into a page change. It scans the tab strip's children for the clicked view and
 * moves the ViewPager to that index at the first match; a view not in the strip changes nothing.
 */
package unnamed;

import android.view.View;

import com.velrolio.android.SlidingTabLayout;

public class SlidingTabClickListener implements View.OnClickListener {

    final SlidingTabLayout tabLayout;

    public SlidingTabClickListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < SlidingTabLayout.getTabStrip(tabLayout).getChildCount(); i++) {
            if (view == SlidingTabLayout.getTabStrip(tabLayout).getChildAt(i)) {
                SlidingTabLayout.getViewPager(tabLayout).setCurrentItem(i);
                break;
            }
        }
    }
}
