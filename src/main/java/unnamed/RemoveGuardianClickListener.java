/*
 * Click handler for a guardian tile's remove button. It shows a yes/cancel dialog, and only yes
 * hands on to RemoveDialogConfirmListener, which reads the fragment and the tile kept here.
 */
package unnamed;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.velrolio.android.customviews.GuardianView;

/**
 * The remove button of a guardian tile: asks for confirmation before the guardian is removed.
 */
class RemoveGuardianClickListener implements View.OnClickListener {
    /**
     * Read by RemoveDialogConfirmListener: the fragment supplies the activity and the progress
     * dialog, and item supplies the guardian to remove.
     */
    final GuardianListFragment fragment;
    final GuardianView item;

    RemoveGuardianClickListener(GuardianListFragment fragment, GuardianView item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(fragment.getActivity())
                .setMessage(fragment.getString(R.string.remove_guardian_confirm))
                .setPositiveButton(fragment.getString(R.string.yes), new RemoveDialogConfirmListener(this))
                .setNegativeButton(fragment.getString(R.string.cancel), null)
                .show();
    }
}
