/*
 * Handles the reply to a guardian-removal request. On a "success" status it deletes the local
 * FriendsTable row whose memberId equals the value item.getGuardian().getName() returns. Otherwise
 * it shows a snackbar with either the server's "reason" or a generic retry message. The progress
 * dialog is dismissed afterwards, including after a JSONException.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class GuardianRemoveCallback implements JsonResponseCallback {
    final RemoveDialogConfirmListener owner;

    GuardianRemoveCallback(RemoveDialogConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("SaferDeviceFragment", response.toString());

        try {
            // getString throws JSONException when "status" is absent. The catch then skips every
            // message, but execution still reaches the dismiss below.
            if (response.getString("status").equals("success"))
                owner.parent.fragment.getActivity().getContentResolver().delete(FriendsTable.contentUri, "memberId=?", new String[]{owner.parent.item.getGuardian().getName()});
            else
                if (response.has("reason")) {
                    String reason = response.getString("reason");
                    SaferUtils.showSnackbarWithAction((BaseActivity) owner.parent.fragment.getActivity(), reason, owner.parent.fragment.getString(R.string.ok));
                }
                else
                    SaferUtils.showSnackbarWithAction((BaseActivity) owner.parent.fragment.getActivity(), owner.parent.fragment.getString(R.string.unable_to_process_request_try_again), owner.parent.fragment.getString(R.string.ok));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        owner.parent.fragment.progressDialog.dismiss();
    }

}
