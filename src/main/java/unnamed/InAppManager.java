/*
 * Shows one in-app message at a time, as an AlertDialog built in code on the activity last set by
 * setActivity. The dialog holds an optional image and a text view. Its clicks and its dismissal
 * come back to onInAppClicked and onInAppDismissed. Each show, click and close is reported to the
 * MoEController, so setController must come before the first message.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.moe.pushlibrary.models.InAppMessage;

import java.lang.ref.WeakReference;

/**
 * Shows an in-app message as a dialog over the activity on screen. A tap on it is reported as a
 * click and closes it; closing it otherwise is reported as a close.
 */
public class InAppManager implements InAppListener {

    private MoEController controller;
    private WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
    private AlertDialog dialog;
    private boolean clicked;

    void setController(MoEController controller) {
        this.controller = controller;
    }

    void setActivity(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
    }

    void clearActivity(Activity activity) {
        // Clears the activity only if it is the one currently held. A late call from an older
        // activity then leaves a newer one in place.
        if (currentActivity.get() == activity)
            currentActivity = new WeakReference<Activity>(null);
    }

    @Override
    public void showInAppMessage(InAppMessage message, boolean showNudge) {
        Activity activity = currentActivity.get();
        // Drops the message when there is no live activity or a dialog is already up; nothing
        // queues it for later.
        if (activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing()))
            return;
        String text = message.content;
        // An empty content falls back to the payload's "message" field, if there is a payload.
        if (TextUtils.isEmpty(text) && message.payload != null)
            text = message.payload.optString("message");

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        InAppClickListener clickListener = new InAppClickListener(this, activity);
        if (message.bitmap != null) {
            ImageView image = new ImageView(activity);
            image.setImageBitmap(message.bitmap);
            image.setAdjustViewBounds(true);
            // Both clickable views carry the message as their tag and share one listener, so a tap
            // on the image or the text counts as the same click.
            image.setTag(message);
            image.setOnClickListener(clickListener);
            content.addView(image);
        }
        TextView textView = new TextView(activity);
        // Converts 16 dp to pixels; for example, at density 2.0 that is 32 px on each side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text);
        textView.setTag(message);
        textView.setOnClickListener(clickListener);
        content.addView(textView);

        // Reset for each new dialog, so a click on an earlier one does not hide this one's close.
        clicked = false;
        dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setOnDismissListener(new InAppDismissListener(this, message))
                .create();
        dialog.show();
        controller.trackInAppShown(message, false);
    }

    public void onInAppClicked(InAppMessage message, Activity activity) {
        // Set before dismiss, so that when onInAppDismissed runs for this dialog it does not also
        // report a close.
        clicked = true;
        controller.trackInAppClick(message);
        if (dialog != null)
            dialog.dismiss();
    }

    public void onInAppDismissed(InAppMessage message) {
        // Clearing the dialog lets the next message show, because showInAppMessage refuses while a
        // dialog is showing.
        dialog = null;
        if (!clicked) {
            if (MoEController.logEnabled)
                Log.d(AnalyticsTracker.TAG, "InAppManager: in-app closed " + message.campaignId);
            controller.trackInAppCloseClicked(message.campaignId);
        }
    }
}
