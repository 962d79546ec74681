/*
 * Receives broadcasts for the owning OfflineAwareActivity: a connectivity broadcast slides the
 * offline banner in or out, and an update broadcast shows an update dialog.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Broadcast receiver to handle network state change and app update notice
 */
class InternetStatusReceiver extends BroadcastReceiver {

	final OfflineAwareActivity owner;

	InternetStatusReceiver(OfflineAwareActivity flowFullActivity) {
		this.owner = flowFullActivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// check if internet availability changed
		if (intent.getAction().equals("internet_not_available")) {
			String statusStr = intent.getStringExtra("internet");
			// The "internet" extra must be present, because a null would throw here; "AVAL" hides
			// the banner and "NOT" shows it.
			if (statusStr.equals("AVAL") && owner.offlineBanner.getVisibility() == View.VISIBLE) {
				// hide offline banner
				Animation slideDown = AnimationUtils.loadAnimation(owner, R.anim.slide_up);
				owner.offlineBanner.startAnimation(slideDown);
				owner.offlineBanner.setVisibility(View.GONE);
			}

			// Each branch checks the current visibility, so a repeated broadcast does not replay
			// the animation.
			if (statusStr.equals("NOT") && owner.offlineBanner.getVisibility() != View.VISIBLE) {
				// show offline banner
				Animation slideDown = AnimationUtils.loadAnimation(owner, R.anim.slide_down);
				owner.offlineBanner.startAnimation(slideDown);
				owner.offlineBanner.setVisibility(View.VISIBLE);
			}
		}
		// else check if app update is available
		else if (intent.getAction().equals("SHOW_UPDATE_DIALOG")){
			
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner);
			// The dialog is not cancelable, so it stays open until the update button, handled by
			// UpdateDialogClickListener, is pressed.
			dialogBuilder.setCancelable(false)
			 						.setMessage(owner.getString(R.string.msg_app_update_info))
			 						.setPositiveButton(owner.getString(R.string.action_update), new UpdateDialogClickListener(this)).show();
		}
	}
}
