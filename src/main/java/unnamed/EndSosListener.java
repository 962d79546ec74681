/*
 * Dialog button handler that ends the guardian's SOS session. It clears the stored activity id and
 * SOS acceptance flag, resets the screen's SOS state, opens SaferActivity and closes this screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.velrolio.android.activities.SaferActivity;
import com.velrolio.android.activities.SosSmsGuardian;

public class EndSosListener implements DialogInterface.OnClickListener {

    final SosSmsGuardian guardian;

    public EndSosListener(SosSmsGuardian guardian) {
        this.guardian = guardian;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PreferenceStore.setActivityId(guardian, "");
        PreferenceStore.setSosAccepted(guardian, false);
        SosSmsGuardian.resetSosState(guardian);
        ActivityStarter.startActivityClearTop(guardian, SaferActivity.class);
        // Setting the flag back to true lets SosFinishedReceiver show its dialog again for a later
        // SOS-finished broadcast.
        SosSmsGuardian.setSosRunning(true);
        guardian.finish();
    }
}
