/*
 * Reacts to pager scrolling in the main activity. Scrolling at page 0 hides the walk header,
 * footer and overlay, and scrolling at page 1 decides where the user is sent next. Page-selection
 * and scroll-state events do nothing.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.velrolio.android.activities.SaferActivity;
import com.velrolio.android.saferwalk.SaferWalkActivity;

public class SaferPageChangeListener implements ViewPager.OnPageChangeListener {
    final SaferActivity activity;

    public SaferPageChangeListener(SaferActivity saferActivity) {
        this.activity = saferActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The header, footer and overlay stay hidden while page 0 is scrolled.
        if (position == 0) {
            SaferActivity.getWalkHeader(this.activity).setVisibility(View.GONE);
            SaferActivity.getWalkFooter(this.activity).setVisibility(View.GONE);
            SaferActivity.getWalkOverlay(this.activity).setVisibility(View.GONE);
        } else if (position == 1) {
            // Checks run in order: a stored activity id wins, then a stored walk id, and only when
            // neither is set does the home fragment restore its results view.
            if (!TextUtils.isEmpty(PreferenceStore.getActivityId(this.activity))) {
                this.activity.sendBroadcast(new Intent("com.leaf.safer.SOSFinalReceiver.SOS_STICKY_CLICKED"));
                this.activity.finish();
            } else if (!TextUtils.isEmpty(PreferenceStore.getSaferWalkId(this.activity))) {
                // The clear-top start brings the walk screen forward and this activity then
                // finishes, so scrolling to page 1 during an active walk leaves this screen.
                ActivityStarter.startActivityClearTop(this.activity, SaferWalkActivity.class);
                this.activity.finish();
            } else if (this.activity.pagerAdapter.getCurrentFragment() instanceof HomeFragment) {
                ((HomeFragment) this.activity.pagerAdapter.getCurrentFragment()).restoreResultsView();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
