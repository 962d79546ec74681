package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The update button of the app-update prompt: opens the app's page in the store.
 */
class UpdateDialogClickListener implements DialogInterface.OnClickListener {

    final InternetStatusReceiver receiver;

    UpdateDialogClickListener(InternetStatusReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        receiver.owner.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + receiver.owner.getPackageName())));
    }
}
