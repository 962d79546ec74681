package unnamed;

import android.view.View;

class LocationDialogClickListener implements View.OnClickListener {
    final ConnectionStateFragment fragment;

    LocationDialogClickListener(ConnectionStateFragment connectionStateFragment) {
        this.fragment = connectionStateFragment;
    }

    @Override
    public void onClick(View view) {
        // Opens the location dialog, which the fragment stores so its button can dismiss it.
        this.fragment.showLocationDialog();
    }
}
