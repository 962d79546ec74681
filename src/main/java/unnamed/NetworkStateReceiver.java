/*
 * Slides the activity's no-internet banner in or out when a broadcast arrives with an "internet"
 * string extra. "AVAL" plays the slide-out-up animation and hides the banner; "NOT" plays
 * slide-in-down and shows it. The banner comes from SaferWalkActivity.getNoInternetView, called on
 * the activity given to the constructor.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velrolio.android.saferwalk.SaferWalkActivity;

public class NetworkStateReceiver extends BroadcastReceiver {
    final SaferWalkActivity activity;

    public NetworkStateReceiver(SaferWalkActivity saferWalkActivity) {
        this.activity = saferWalkActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra is required, since equals is called on it; values other than the two codes
        // below leave the banner unchanged.
        String internetStatus = intent.getStringExtra("internet");
        if (internetStatus.equals("AVAL")) {
            Animation animSlideUp = AnimationUtils.loadAnimation(this.activity, R.anim.slide_out_up);
            SaferWalkActivity.getNoInternetView(this.activity).startAnimation(animSlideUp);
            SaferWalkActivity.getNoInternetView(this.activity).setVisibility(View.GONE);
        }
        if (internetStatus.equals("NOT")) {
            Animation animSlideDown = AnimationUtils.loadAnimation(this.activity, R.anim.slide_in_down);
            SaferWalkActivity.getNoInternetView(this.activity).startAnimation(animSlideDown);
            SaferWalkActivity.getNoInternetView(this.activity).setVisibility(View.VISIBLE);
        }
    }
}
