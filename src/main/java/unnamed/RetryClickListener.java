package unnamed;

import android.content.DialogInterface;

/**
 * Retry on the network error dialog: closes it and checks the connection again; while there is
 * still none, the dialog comes back.
 */
public class RetryClickListener implements DialogInterface.OnClickListener {
    final NetworkErrorReceiver receiver;

    public RetryClickListener(NetworkErrorReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!new ConnectionChecker(receiver.activity).isConnected()) {
            receiver.onReceive(receiver.activity, null);
        }
    }
}
