/*
 * Opens ConnectionStateFragment's connect dialog when the connect container is tapped; the
 * fragment builds and shows the dialog itself.
 */
package unnamed;

import android.view.View;

class ConnectDialogClickListener implements View.OnClickListener {
    final ConnectionStateFragment fragment;

    ConnectDialogClickListener(ConnectionStateFragment connectionStateFragment) {
        this.fragment = connectionStateFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showConnectDialog();
    }
}
