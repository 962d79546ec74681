/*
 * Sends a click on the grid header's back arrow to the hosting activity's back handling, as a
 * hardware back press would.
 */
package unnamed;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PhotoGridFragment fragment;

    BackClickListener(PhotoGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
