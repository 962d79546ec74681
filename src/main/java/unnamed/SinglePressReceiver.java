package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrolio.camera.SaferCamera;

/**
 * A single press of the paired button ("SINGLE_PRESS") takes a picture while the camera is open.
 */
public class SinglePressReceiver extends BroadcastReceiver {

    private final SaferCamera activity;

    public SinglePressReceiver(SaferCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SaferCamera.getCamera(activity) != null) {
            activity.takePhoto();
        }
    }
}
