/*
 * Ripple callback, registered in onViewCreated, that opens the profile screen from the home
 * fragment once the profile picture's ripple completes.
 */
package unnamed;

import android.content.Intent;

import com.velrolio.android.activities.ProfileActivity;
import com.velrolio.android.customviews.RippleView;

class ProfileOpenListener implements RippleCallback {
    final HomeFragment home;

    ProfileOpenListener(HomeFragment homeFragment) {
        home = homeFragment;
    }

    @Override
    public void onRipple(RippleView view) {
        home.startActivity(new Intent(home.getActivity(), ProfileActivity.class));
    }
}
