/*
 * Click handler that shows a simple dialog with one dismiss button. The title is the guardian's
 * name formatted into the caller-name string resource.
 */
package unnamed;

import android.view.View;
import android.support.v7.app.AlertDialog;

import com.velrolio.android.activities.SosSmsGuardian;

public class ShowGuardianInfoListener implements View.OnClickListener {
    final SosSmsGuardian guardian;

    public ShowGuardianInfoListener(SosSmsGuardian guardian) {
        this.guardian = guardian;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(guardian);
        builder.setTitle(String.format(guardian.getString(R.string.sos_dialog_caller_name), SosSmsGuardian.getGuardian(guardian).getName()));
        // A null listener still closes the dialog when the button is tapped.
        builder.setPositiveButton(guardian.getString(R.string.dismiss), null);
        builder.show();
    }
}
