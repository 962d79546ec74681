package unnamed;

import android.util.Log;

import org.json.JSONObject;

/**
 * Handles the sign-up reply. On "success" it creates the account with the typed email and name,
 * and GuardianPromotionHandler later closes the progress dialog and moves on. Any other reply
 * closes the dialog and shows NetworkFailed. An exception prints its trace and shows
 * ErrorAccessingSelfieUploadUrl.
 */
class SignUpResponseHandler implements JsonResponseCallback {

    final EmailRegisterFragment fragment;

    SignUpResponseHandler(final EmailRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(final JSONObject response) {

        try {
            Log.d("ManualSignUp", response.toString());

            if (response.has("status") && response.getString("status").equals("success")) {

                // The progress dialog stays open during account creation; GuardianPromotionHandler
                // dismisses it.
                ApiClient3.createAccount(fragment.getActivity(),
                        fragment.emailField.getText().toString(),
                        fragment.nameField.getText().toString(),
                        new GuardianPromotionHandler(this));
            } else {
                // A reply without "status", or with any other value, takes this path.
                if (fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.dismiss();
                }

                SaferUtils.showSnackbar((BaseActivity) fragment.getActivity(), fragment.getString(R.string.NetworkFailed));
            }
        } catch (Exception e) {
            e.printStackTrace();
            SaferUtils.showSnackbar((BaseActivity) fragment.getActivity(), fragment.getString(R.string.ErrorAccessingSelfieUploadUrl));
        }
    }
}
