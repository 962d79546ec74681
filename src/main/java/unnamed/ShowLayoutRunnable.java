/*
 * Makes the grid fragment's header visible again; GridMultiChoiceListener posts it 500 ms after
 * the selection mode ends.
 */
package unnamed;

import android.view.View;

class ShowLayoutRunnable implements Runnable {
    final PhotoGridFragment fragment;

    ShowLayoutRunnable(PhotoGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.headerLayout.setVisibility(View.VISIBLE);
    }
}
