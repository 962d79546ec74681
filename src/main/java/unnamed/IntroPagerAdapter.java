/*
 * Supplies OnboardingFragment's intro pages from a list filled by addFragment, in the order they
 * were added. While answering isViewFromObject, it also tags each page view with the background
 * layer index that CardPageTransformer fades.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.velrolio.android.fragments.IntroFragment;

import java.util.ArrayList;

class IntroPagerAdapter extends FragmentPagerAdapter {
    final OnboardingFragment fragment;
    ArrayList fragments = new ArrayList();

    public IntroPagerAdapter(OnboardingFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override public Fragment getItem(int position) {
        return ((Fragment) fragments.get(position));
    }

    public void addFragment(IntroFragment fragment) {
        fragments.add(fragment);
    }

    /**
     * Page positions map to layers in reverse: 0 to 2, 1 to 1, 2 to 0, and anything else to 0. The
     * result still comes from the superclass, so tagging never changes which view matches which
     * page.
     */
    @Override public boolean isViewFromObject(View view, Object object) {
        if (object instanceof IntroFragment) {
            int pos;
            switch (((IntroFragment) object).position) {
                case 0:
                    pos = 2;
                    break;
                case 1:
                    pos = 1;
                    break;
                case 2:
                    pos = 0;
                    break;
                default:
                    pos = 0;
            }
            view.setTag(pos);
        }
        return super.isViewFromObject(view, object);
    }

    @Override public int getCount() {
        return fragments.size();
    }
}
