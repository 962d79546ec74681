/*
 * Handles a click on the "not you" text by calling the host activity's isNetworkAvailable. The
 * cast means the fragment must be hosted by a LoginActivity.
 */
package unnamed;

import android.view.View;

import com.velrolio.android.activities.LoginActivity;

class LoginClickListener implements View.OnClickListener {
    final ReturningUserFragment fragment;

    LoginClickListener(ReturningUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        ((LoginActivity) fragment.getActivity()).isNetworkAvailable();
    }
}
