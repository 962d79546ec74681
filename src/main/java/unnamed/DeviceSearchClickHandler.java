/*
 * Handles a tap on the device search control. If the user was allowed when the handler was
 * created, it logs an analytics event and opens the device search screen; otherwise it shows a
 * members-only dialog with a close button.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.velrolio.AppLoader;
import com.velrolio.android.activities.ConnectActivity;
import com.velrolio.android.activities.DeviceSearchActivity;
import com.velrolio.android.customviews.RippleView;

/**
 * Click handler for initiating the device finding activity
 */
public class DeviceSearchClickHandler implements RippleCallback{

	final ConnectActivity activity;
	/**
	 * Fixed at construction, so a later change of permission needs a new handler.
	 */
	final boolean allowed;
	
	public DeviceSearchClickHandler(ConnectActivity activity, boolean userAllowed) {
		this.activity = activity;
		this.allowed = userAllowed;
	}

	@Override
	public void onRipple(RippleView rippleView) {

		if(allowed){
			/**
			 * launch Device Search activity if action is allowed for user
			 */
			AppLoader.getInstance().initWithId(AnalyticsEvent.DEVICE_SEARCH);
			activity.startActivity(new Intent(activity, DeviceSearchActivity.class));
		}
		else{
			AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(activity);
			dialogBuilder2.setMessage(activity.getString(R.string.member_only))
									 .setPositiveButton(activity.getString(R.string.action_close), new DismissClickListener2(this)).show();
			
		}
		
	}
}
