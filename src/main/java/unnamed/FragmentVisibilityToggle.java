/*
 * Turns search mode on for show events and off for hide events in the pager's current fragment,
 * but only when that fragment is a HomeFragment; other pages are left untouched.
 */
package unnamed;

import com.velrolio.android.activities.SaferActivity;

public class FragmentVisibilityToggle implements WalkStateListener {
    final SaferActivity activity;

    public FragmentVisibilityToggle(SaferActivity saferActivity) {
        this.activity = saferActivity;
    }

    @Override
    public void onHide() {
        if (this.activity.pagerAdapter.getCurrentFragment() instanceof HomeFragment) {
            ((HomeFragment) this.activity.pagerAdapter.getCurrentFragment()).setSearchMode(false);
        }
    }

    @Override
    public void onShow() {
        if (this.activity.pagerAdapter.getCurrentFragment() instanceof HomeFragment) {
            ((HomeFragment) this.activity.pagerAdapter.getCurrentFragment()).setSearchMode(true);
        }
    }
}
