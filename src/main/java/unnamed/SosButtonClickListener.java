/*
 * Ripple callback for the SOS control. When the local friend database returns at least one
 * guardian, it opens SosAlertActivity and finishes the current activity. Otherwise it shows a
 * dialog with an add-guardian button and a cancel button.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.velrolio.android.activities.SosAlertActivity;
import com.velrolio.android.customviews.RippleView;

class SosButtonClickListener implements RippleCallback {
    final GuardianListFragment fragment;

    SosButtonClickListener(GuardianListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onRipple(RippleView view) {
        if (!FriendDbHelper.create(fragment.getActivity()).getGuardians().isEmpty()) {
            Intent intent = new Intent(fragment.getActivity(), SosAlertActivity.class);
            // NO_HISTORY keeps SosAlertActivity off the back stack once the user leaves it.
            // Together with finish() below, pressing back does not return to this screen.
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
            // The extra tells SosAlertActivity it was opened from inside the app.
            intent.putExtra("from_activity", true);
            fragment.startActivity(intent);
            fragment.getActivity().finish();
        } else
            new AlertDialog.Builder(fragment.getActivity())
                    .setMessage(fragment.getString(R.string.no_guardians_msg))
                    .setPositiveButton(fragment.getString(R.string.add_guardian), new OpenContactsClickListener(this))
                    .setNegativeButton(fragment.getString(R.string.cancel), new DismissClickListener3(this))
                    .show();
    }

}
