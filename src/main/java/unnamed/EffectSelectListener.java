/*
 * Reacts to a tap in the editor's effect list. It highlights the tapped entry, switches the
 * preview's effect to the same position and redraws it, and shows the editor's text view only when
 * a non-zero position is chosen.
 */
package unnamed;

import android.view.View;

import com.velrolio.camera.PhotoEditActivity;

public class EffectSelectListener implements OnEffectSelectedListener {
    final PhotoEditActivity activity;

    public EffectSelectListener(PhotoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View view, int position) {
        PhotoEditActivity.getEffectAdapter(activity).setSelectedIndex(position);
        PhotoEditActivity.getBlurView(activity).setCurrentEffectId(position);
        PhotoEditActivity.getBlurView(activity).requestRender();
        // The position doubles as the pending count, so position 0 hides the text view and, for
        // example, position 3 shows it.
        PhotoEditActivity.setPendingCount(activity, position);
        if (PhotoEditActivity.getPendingCount(activity) > 0) {
            PhotoEditActivity.getTextView(activity).setVisibility(View.VISIBLE);
        } else {
            PhotoEditActivity.getTextView(activity).setVisibility(View.INVISIBLE);
        }
    }
}
