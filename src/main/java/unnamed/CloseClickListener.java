/*
 * Closes the photo editor by finishing the PhotoEditActivity it holds; no result is set here.
 */
package unnamed;

import android.view.View;

import com.velrolio.camera.PhotoEditActivity;

public class CloseClickListener implements View.OnClickListener {
    final PhotoEditActivity activity;

    public CloseClickListener(PhotoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
