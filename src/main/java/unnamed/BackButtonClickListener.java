/*
 * Routes clicks on FindSaferFragment's toolbar back button to the host activity's onBackPressed,
 * so it behaves like the system back key.
 */
package unnamed;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final FindSaferFragment fragment;

    BackButtonClickListener(FindSaferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().onBackPressed();
    }
}
