/*
 * Click handler for the selfie share screen: a tap asks ShareSelfie to share through the Facebook
 * app, named by its package name.
 */
package unnamed;

import android.view.View;

import com.velrolio.camera.ShareSelfie;

/**
 * Shares the selfie with Facebook.
 */
public class FacebookShareClickListener implements View.OnClickListener {

    private final ShareSelfie activity;

    public FacebookShareClickListener(ShareSelfie activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareTo("com.facebook.katana");
    }
}
