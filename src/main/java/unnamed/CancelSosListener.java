package unnamed;

import android.view.View;

import com.velrolio.android.activities.SosSmsGuardian;

/**
 * Cancel button on the guardian screen: asks the same confirmation as back before the guardian
 * leaves the SOS.
 */
public class CancelSosListener implements View.OnClickListener {
    final SosSmsGuardian guardian;

    public CancelSosListener(SosSmsGuardian guardian) {
        this.guardian = guardian;
    }

    @Override
    public void onClick(View view) {
        SaferUtils.showAlertDialog(guardian, guardian.getString(R.string.end_sos_guardian_message), new EndSosListener(guardian));
    }
}
