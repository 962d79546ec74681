package unnamed;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

/**
 * Callback to handle register token response from backend (SplashActivity and ConnectActivity)
 */
public class GcmTokenCallback implements JsonResponseCallback{

	final Activity activity;
	
	public GcmTokenCallback(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject res) {
		try {
			// the response carries the token, so only its status is logged
			Log.d(activity.getClass().getSimpleName(),"gcm token response status: " + res.optString("status"));

			// A missing "gcm_token" throws and is caught, so nothing is saved. The token is stored
			// before the done flag, so the flag is not set without a token.
			if(res.has("status") && res.getString("status").equals("success")){
				String gcmToken = res.getString("gcm_token");
				PreferenceStore.saveGcmToken(activity,gcmToken);	// save registered gcm token
				PreferenceStore.setGcmDone(activity,true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
