/*
 * Makes one ImageFragment per path in a shared list and supports removing a page.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The caller's list itself, not a copy, so removeItem also removes the path from that list.
     */
    ArrayList items;

    public ImagePagerAdapter(FragmentManager fm, ArrayList imagePaths) {
        super(fm);
        this.items = imagePaths;
    }

    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance((String) this.items.get(position));
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * The index must be a valid position; the page count drops by one and the pager is told to
     * refresh.
     */
    public void removeItem(int index) {
        this.items.remove(index);
        notifyDataSetChanged();
    }
}
