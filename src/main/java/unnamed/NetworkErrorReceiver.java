/*
 * On any received broadcast, shows a non-cancelable alert with the network error text and a retry
 * button handled by RetryClickListener. The dialog is built on the LoginFlowActivity passed in,
 * not on the broadcast context.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.velrolio.R;
import com.velrolio.android.activities.LoginFlowActivity;

public class NetworkErrorReceiver extends BroadcastReceiver {
	final LoginFlowActivity activity;

	public NetworkErrorReceiver(LoginFlowActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onReceive(Context context, Intent intent) {
		// Because the alert is not cancelable, back presses and outside taps cannot close it; only
		// the retry button can.
		new AlertDialog.Builder(activity)
				.setCancelable(false)
				.setMessage(activity.getString(R.string.network_error))
				.setPositiveButton(activity.getString(R.string.retry), new RetryClickListener(this))
				.show();
	}
}
