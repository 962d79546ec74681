/*
 * Positive-button handler of the no-guardians dialog, labelled add_guardian. It closes the dialog
 * first and then opens ContactListActivity2 from the fragment.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.velrolio.android.activities.ContactListActivity2;

class OpenContactsClickListener implements DialogInterface.OnClickListener {
    final SosButtonClickListener parent;

    OpenContactsClickListener(SosButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.fragment.startActivity(new Intent(parent.fragment.getActivity(), ContactListActivity2.class));
    }

}
