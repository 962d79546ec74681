/*
 * Click handler for the camera screen's gallery button: it starts SimpleImageActivity from
 * SaferCamera with a plain explicit intent and no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrolio.camera.SaferCamera;
import com.velrolio.camera.SimpleImageActivity;

/**
 * Opens the grid of the pictures taken so far.
 */
public class GalleryClickListener implements View.OnClickListener {

    private final SaferCamera activity;

    public GalleryClickListener(SaferCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, SimpleImageActivity.class));
    }
}
