/*
 * Dialog button handler for HomeFragment. Whichever button it is attached to, it dismisses the
 * dialog and starts ContactListActivity2 through the fragment's startActivity, with no result
 * requested.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.velrolio.android.activities.ContactListActivity2;

class OpenContactsListListener implements DialogInterface.OnClickListener {
    final HomeFragment activity;

    OpenContactsListListener(HomeFragment activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity.getActivity(),
                ContactListActivity2.class);
        activity.startActivity(intent);
    }
}
