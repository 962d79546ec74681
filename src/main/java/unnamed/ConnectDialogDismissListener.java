package unnamed;

import android.view.View;

class ConnectDialogDismissListener implements View.OnClickListener {
    final ConnectionStateFragment fragment;

    ConnectDialogDismissListener(ConnectionStateFragment connectionStateFragment) {
        this.fragment = connectionStateFragment;
    }

    @Override
    public void onClick(View view) {
        // Dismisses the most recently shown dialog, because each show replaces the field.
        this.fragment.dialog.dismiss();
    }
}
