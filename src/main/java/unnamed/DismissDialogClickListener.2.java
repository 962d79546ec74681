package unnamed;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final ConnectionStateFragment fragment;

    DismissDialogClickListener(ConnectionStateFragment connectionStateFragment) {
        this.fragment = connectionStateFragment;
    }

    @Override
    public void onClick(View view) {
        // Dismisses the most recently shown dialog, because each show replaces the field.
        this.fragment.dialog.dismiss();
    }
}
