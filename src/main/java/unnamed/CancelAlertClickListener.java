package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.velrolio.android.activities.SaferActivity;
import com.velrolio.android.activities.SosAlertActivity;

// Handler for the cancel alert button
public class CancelAlertClickListener implements DialogInterface.OnClickListener {

    final SosAlertActivity activity;

    public CancelAlertClickListener(SosAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // Removing any pending messages from being sent
        activity.removePendingMessages();

        // The same notification id 1515 that the cancel broadcast and a successful send remove.
        SosAlertActivity.getNotificationManager(activity).cancel(1515);

        // Opening SaferActivity
        Intent in = new Intent(activity, SaferActivity.class);
        // Unlike the cancel broadcast, this path returns the user to SaferActivity before
        // finishing.
        activity.startActivity(in);

        // Closing the activity altogether
        activity.finish();
    }
}
