package unnamed;

import android.content.DialogInterface;

/**
 * Confirms the removal: shows the fragment's progress dialog and asks the server to remove the
 * guardian; GuardianRemoveCallback deletes the local row and closes the dialog.
 */
class RemoveDialogConfirmListener implements DialogInterface.OnClickListener {
    final RemoveGuardianClickListener parent;

    RemoveDialogConfirmListener(RemoveGuardianClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.fragment.progressDialog.show();
        // The member id is kept in the guardian's entity name (FriendDbHelper.getGuardians).
        MemberRequests.removeMember(parent.fragment.getActivity(), parent.item.getGuardian().getName(), new GuardianRemoveCallback(this));
    }
}
