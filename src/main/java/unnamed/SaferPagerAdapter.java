/*
 * Backs a two-page ViewPager with fragments created once in the constructor: the guardian list at
 * position 0, wired to the activity's connection listener, and the home fragment at position 1. It
 * records whichever fragment the pager makes primary so other handlers can ask for the visible
 * page, and it returns localized titles for both positions.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.velrolio.android.activities.SaferActivity;

public class SaferPagerAdapter extends FragmentPagerAdapter {
    private Fragment currentFragment;
    final SaferActivity activity;
    private GuardianListFragment firstFragment = new GuardianListFragment();
    private HomeFragment secondFragment;

    public SaferPagerAdapter(SaferActivity saferActivity, FragmentManager fragmentManagerBase) {
        super(fragmentManagerBase);
        this.activity = saferActivity;
        this.firstFragment.setFragmentListener(saferActivity.connectionListener);
        this.secondFragment = new HomeFragment();
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return this.firstFragment;
            case 1:
                return this.secondFragment;
            default:
                // While getCount returns 2 the pager does not request positions past 1; this
                // branch only keeps the switch total.
                return new Fragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return this.activity.getString(R.string.title_friends);
            case 1:
                return this.activity.getString(R.string.title_saferwalk);
            default:
                return super.getPageTitle(position);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // currentFragment stays null until the pager first calls setPrimaryItem, so
        // getCurrentFragment can return null before that.
        this.currentFragment = (Fragment) object;
    }

    public Fragment getCurrentFragment() {
        return this.currentFragment;
    }

    public HomeFragment getSecondFragment() {
        return this.secondFragment;
    }

    public GuardianListFragment getFirstFragment() {
        return this.firstFragment;
    }
}
