/*
 * Receives the outcome of a Facebook login: cancel and error show snackbars, while success starts
 * an asynchronous Graph "me" request whose response goes to FacebookProfileCallback.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.velrolio.android.activities.LoginActivity;

public class FacebookLoginCallback implements FacebookCallback<LoginResult> {

	final LoginActivity activity;

	public FacebookLoginCallback(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void onCancel() {
		SaferUtils.showSnackbar(activity, activity.getString(R.string.msg_facebook_login_cancelled));
	}

	@Override
	public void onSuccess(LoginResult loginResult) {

	    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookProfileCallback(this));
	    Bundle parameters = new Bundle();
	    // Only the name, email and gender fields are requested from the profile.
	    parameters.putString("fields", "name,email,gender");
	    request.setParameters(parameters);
	    request.executeAsync();
	    // The progress dialog is shown after the request is dispatched, since executeAsync returns
	    // at once.
	    LoginActivity.getProgressDialog(activity).show();
	    
	}

	@Override
	public void onError(FacebookException error) {
		SaferUtils.showSnackbar(activity, activity.getString(R.string.error_server_error));
		if(error.getMessage()!=null)
			Log.w("LoginActivity", "Facebook Exception "+error.getMessage());
	}
}
