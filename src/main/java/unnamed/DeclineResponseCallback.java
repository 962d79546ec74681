/*
 * Handles the server's reply to a decline request: it hides the spinner, clears the member's
 * visible flag and branches on the boolean "SaferStatus". Success shows "Decline" and, after 1 s,
 * posts DeclineDeleteRunnable to delete the stored friend and drop the row. A refusal with a
 * "reason" shows that text, and a refusal without one shows the generic API error; both put the
 * actions back after 2 s.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class DeclineResponseCallback implements JsonResponseCallback {
    final DeclineClickListener parent;

    DeclineResponseCallback(DeclineClickListener parent) {
        this.parent = parent;
    }

    /**
     * The Handler binds to the calling thread's looper. A missing or non-boolean status ends in
     * the catch, which shows an error and restores the actions after 2 s.
     */
    @Override
    public void onResponse(JSONObject jsonObject) {
        Log.d("ComplexAdapter", jsonObject.toString());
        String reason;

        this.parent.holder.progressBar.setVisibility(View.GONE);
        // Cleared before the status is read, so every outcome, including a parse failure, ends
        // with the flag off.
        this.parent.member.setVisible(false);
        Handler memberListCleanHandler = new Handler();

        try {
            if (jsonObject.getBoolean("SaferStatus")) {
                this.parent.holder.statusText.setText("Decline");
                memberListCleanHandler.postDelayed(new DeclineDeleteRunnable(this), 1000);

            } else if (jsonObject.has("reason")) {
                reason = jsonObject.getString("reason");
                SaferUtils.showSnackbar((BaseActivity) this.parent.adapter.context, reason);

                this.parent.holder.statusText.setText("Error");
                memberListCleanHandler.postDelayed(new ClearDeclineStatusRunnable(this), 2000);

            } else {
                SaferUtils.showSnackbar((BaseActivity) this.parent.adapter.context, this.parent.adapter.context.getString(R.string.api_error_message));

                this.parent.holder.statusText.setText("Error");
                memberListCleanHandler.postDelayed(new ClearDeclineErrorRunnable(this), 2000);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            SaferUtils.showSnackbar((BaseActivity) this.parent.adapter.context, this.parent.adapter.context.getString(R.string.api_error_message));

            this.parent.holder.statusText.setText("Error");
            memberListCleanHandler.postDelayed(new ClearDeclineErrorRunnable(this), 2000);
        }
    }
}
