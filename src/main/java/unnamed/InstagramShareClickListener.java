/*
 * Click listener that asks the ShareSelfie screen to share the selfie with the app whose package
 * is com.instagram.android. It keeps no state of its own.
 */
package unnamed;

import android.view.View;

import com.velrolio.camera.ShareSelfie;

/**
 * Shares the selfie with Instagram.
 */
public class InstagramShareClickListener implements View.OnClickListener {

    private final ShareSelfie activity;

    public InstagramShareClickListener(ShareSelfie activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareTo("com.instagram.android");
    }
}
