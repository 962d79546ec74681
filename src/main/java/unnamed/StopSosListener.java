/*
 * OK-button handler of the SOS-finished dialog. It clears the stored state, activity id and SOS
 * acceptance, broadcasts the stop-location action and opens SaferActivity. It then resets the
 * guardian screen's SOS state, sets the SOS-running flag back to true and finishes the screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.velrolio.android.activities.SaferActivity;
import com.velrolio.android.activities.SosSmsGuardian;

class StopSosListener implements DialogInterface.OnClickListener {
    final SosFinishedReceiver receiver;

    StopSosListener(SosFinishedReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        PreferenceStore.setCurrentState(receiver.guardian, "");
        PreferenceStore.setActivityId(receiver.guardian, "");
        PreferenceStore.setSosAccepted(receiver.guardian, false);

        Intent intent = new Intent("com.velrolio.core.services.STOP_LOCATION");
        receiver.guardian.sendBroadcast(intent);

        Intent safer = new Intent(receiver.guardian, SaferActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses SaferActivity when it is already on top instead of
        // starting a second copy.
        safer.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        receiver.guardian.startActivity(safer);

        SosSmsGuardian.resetSosState(receiver.guardian);
        SosSmsGuardian.setSosRunning(true);
        receiver.guardian.finish();
    }
}
