/*
 * Ripple callback that starts ProfileActivity from the guardian list fragment. It ignores which
 * RippleView fired it.
 */
package unnamed;

import android.content.Intent;

import com.velrolio.android.activities.ProfileActivity;
import com.velrolio.android.customviews.RippleView;

class OpenProfileClickListener implements RippleCallback {
    final GuardianListFragment fragment;

    OpenProfileClickListener(GuardianListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onRipple(RippleView view) {
        fragment.startActivity(new Intent(fragment.getActivity(), ProfileActivity.class));
    }
}
