/*
 * Base activity that wraps a screen's layout with an offline banner.
 * setContentViewWithOfflineBanner inflates the given layout and places it under a banner in a
 * RelativeLayout. The banner is shown, sliding down, only when no network is connected at that
 * moment. While the activity is resumed, an InternetStatusReceiver built with this activity
 * listens on the local broadcast manager for the update-dialog and no-internet actions. onResume
 * registers it; onPause and onDestroy unregister it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class OfflineAwareActivity extends BaseSaferActivity {

    public static ObjectCallback sessionHelper = null;
    public static Context appContext = null;

    int bannerState = 0;
    View offlineBanner;
    private TextView offlineText;

    /**
     * One receiver per activity, reused across every resume and pause cycle.
     */
    private BroadcastReceiver connectivityReceiver = new InternetStatusReceiver(this);

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which the check below
        // treats as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no active network is found return false
        if (networkInfo == null)
            return false;
        else
            // otherwise return whether we are connected or not
            return networkInfo.isConnected();
    }

    public void setContentViewWithOfflineBanner(int layoutResId, int margin) {
        RelativeLayout baseLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams baseParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
        // The content view is added before the banner, so the banner draws above it.
        View contentView = View.inflate(this, layoutResId, null);
        offlineBanner = View.inflate(this, R.layout.offline_banner, null);
        offlineText = (TextView) offlineBanner.findViewById(R.id.offlineTextView);
        // Starts hidden, so a connected device never shows the banner here.
        offlineBanner.setVisibility(View.GONE);
        if (!isNetworkAvailable()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
            offlineBanner.startAnimation(animation);
            offlineBanner.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams offlineBannerParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
        offlineBannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The margin is a top offset in pixels; for example, 56 places the banner 56 px below the
        // wrapper's top.
        offlineBannerParams.setMargins(0, margin, 0, 0);
        baseLayout.addView(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        baseLayout.addView(offlineBanner, offlineBannerParams);
        // The wrapper, not the inflated layout, becomes the activity's content view.
        super.setContentView(baseLayout, baseParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Also unregistered here, although onPause runs before onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("SHOW_UPDATE_DIALOG");
        filter.addAction("internet_not_available");
        // Registered on every resume for SHOW_UPDATE_DIALOG and internet_not_available. It is
        // unregistered in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(connectivityReceiver, filter);

    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectivityReceiver);
        super.onPause();
    }
}
