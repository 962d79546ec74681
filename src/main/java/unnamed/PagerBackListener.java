/*
 * Routes a click on the pager's back arrow to the hosting activity's back handling.
 */
package unnamed;

import android.view.View;

class PagerBackListener implements View.OnClickListener {
    final PhotoPagerFragment fragment;

    PagerBackListener(PhotoPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
