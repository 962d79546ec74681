/*
 * Copies fields of a Facebook Graph profile into LoginActivity's static setters, then triggers
 * profile saving. Every field is optional: email goes to setPin, the id becomes a picture URL
 * stored with setEmail, name plus last_name goes to setPhone, and gender goes to setName. A
 * JSONException dismisses the progress dialog and shows an error snackbar. A null object skips all
 * of this and is only logged.
 */
package unnamed;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.velrolio.R;
import com.velrolio.android.activities.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link GraphRequest.GraphJSONObjectCallback} to make a callback
 * when a {@link JSONObject} has completed after an request to Facebook Graph Api.
 * */
class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    /**
     * Supplies the activity that every setter and the snackbar below use.
     */
    final FacebookLoginCallback holder;

    FacebookProfileCallback(FacebookLoginCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        if (object != null) {
            try {
                if (object.has("email"))
                    LoginActivity.setPin(holder.activity, object.getString("email"));
                if (object.has("id")) {
                    // Link to the image
                    String imageUrl = String.format("https://graph.facebook.com/%s/picture?height=400&width=400", object.getString("id"));
                    LoginActivity.setEmail(holder.activity, imageUrl);
                }
                if (object.has("name")) {
                    LoginActivity.setPhone(holder.activity, object.getString("name"));
                    // last_name is appended after a space: name X with last_name Y is stored as "X
                    // Y". Without name, last_name is ignored.
                    if (object.has("last_name")) {
                        LoginActivity.setPhone(holder.activity, LoginActivity.getPhone(holder.activity).concat(" " + object.getString("last_name")));
                    }
                }
                if (object.has("gender")) {
                    LoginActivity.setName(holder.activity, object.getString("gender"));

                    // Only the case is normalized, so "MALE" or "Male" becomes "male"; any other
                    // value is kept exactly as sent.
                    if (LoginActivity.getName(holder.activity).equalsIgnoreCase("male"))
                        LoginActivity.setName(holder.activity, "male");
                    else if (LoginActivity.getName(holder.activity).equalsIgnoreCase("female"))
                        LoginActivity.setName(holder.activity, "female");
                }
                // Runs whenever no JSON error occurred, even if none of the fields was present.
                LoginActivity.triggerSaveProfile(holder.activity);
            } catch (JSONException e) {
                e.printStackTrace();
                if (LoginActivity.getProgressDialog(holder.activity).isShowing()) {
                    LoginActivity.getProgressDialog(holder.activity).dismiss();
                }
                SaferUtils.showSnackbar(holder.activity, holder.activity.getString(R.string.something_wrong));
            }
        }
        // Logs the object whether or not it was null.
        Log.w("FacebookLogin", String.valueOf(object));
    }
}
