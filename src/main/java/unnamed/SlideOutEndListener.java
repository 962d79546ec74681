/*
 * Runs when SlideOutCancelClickListener's slide-out ends. It closes the dialog, passes a
 * restart-Bluetooth event to AppLoader.init, stops the scan, and then starts
 * WifiBluetoothToggleTask. On Android 6.0 (M) and later, the task starts only if the GPS location
 * provider is on; otherwise the location settings screen opens and the task is not started.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.velrolio.AppLoader;

class SlideOutEndListener implements Animator.AnimatorListener {
    final SlideOutCancelClickListener parent;

    SlideOutEndListener(SlideOutCancelClickListener slideOutCancelClickListener) {
        parent = slideOutCancelClickListener;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        parent.dialog.dismiss();
        AppLoader.init(AnalyticsEvent.RESTART_BLUETOOTH);
        parent.owner.stopScan2();

        // Below M the location check is skipped, and the task always starts after the scan stops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) parent.owner.getActivity().getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked, so a device with just network location turned on
            // still goes to the settings screen.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                parent.dialog.dismiss();
                new WifiBluetoothToggleTask(parent.owner.getActivity(), parent.owner).execute();
            } else {
                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                parent.owner.getActivity().startActivity(locationIntent);
            }
        } else {
            parent.dialog.dismiss();
            new WifiBluetoothToggleTask(parent.owner.getActivity(), parent.owner).execute();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {

    }
}
