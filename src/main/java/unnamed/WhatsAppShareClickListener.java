/*
 * Each click delegates to ShareSelfie.shareTo with WhatsApp's package name; picking the target app
 * and building the share happen in that activity.
 */
package unnamed;

import android.view.View;

import com.velrolio.camera.ShareSelfie;

/**
 * Shares the selfie with WhatsApp.
 */
public class WhatsAppShareClickListener implements View.OnClickListener {

    private final ShareSelfie activity;

    public WhatsAppShareClickListener(ShareSelfie activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareTo("com.whatsapp");
    }
}
