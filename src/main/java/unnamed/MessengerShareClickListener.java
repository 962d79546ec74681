/*
 * Click listener that asks the ShareSelfie screen to share the selfie with the app whose package
 * is com.facebook.orca. It keeps no state of its own.
 */
package unnamed;

import android.view.View;

import com.velrolio.camera.ShareSelfie;

/**
 * Shares the selfie with Messenger.
 */
public class MessengerShareClickListener implements View.OnClickListener {

    private final ShareSelfie activity;

    public MessengerShareClickListener(ShareSelfie activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareTo("com.facebook.orca");
    }
}
