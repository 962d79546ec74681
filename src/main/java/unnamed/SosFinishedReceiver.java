/*
 * Broadcast receiver on the guardian screen that reacts to the SOS-finished action. It shows a
 * non-cancelable dialog with the sender's message, an OK button handled by StopSosListener and a
 * call button handled by CallGuardianDialogListener.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.velrolio.android.activities.SosSmsGuardian;

public class SosFinishedReceiver extends BroadcastReceiver {
    final SosSmsGuardian guardian;

    public SosFinishedReceiver(final SosSmsGuardian guardian) {
        this.guardian = guardian;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.velrolio.guardian.SOS_FINISHED")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(intent.getStringExtra("message"));
            builder.setCancelable(false);
            builder.setTitle(guardian.getString(R.string.sos_notification_end_title));
            builder.setPositiveButton(R.string.ok, new StopSosListener(this));
            builder.setNegativeButton(guardian.getString(R.string.call), new CallGuardianDialogListener(this));
            // The static running flag lets the dialog appear once: it is cleared right after
            // showing, and StopSosListener and EndSosListener set it true again.
            if (SosSmsGuardian.isSosRunning()) {
                builder.show();
                SosSmsGuardian.setSosRunning(false);
            }
        } else if (action.equals("com.velrolio.core.services.ACTION_LOCATION_DATA")) {
        }
    }
}
