/*
 * Opens the SaferCamera activity from the photo grid's floating button, then finishes the current
 * activity so the grid is not left beneath the camera.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrolio.camera.SaferCamera;

class CameraLaunchListener implements View.OnClickListener {
    final PhotoGridFragment fragment;

    CameraLaunchListener(PhotoGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(),
                SaferCamera.class);
        // If SaferCamera is already in the task, the activities above it are closed rather than a
        // second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}
