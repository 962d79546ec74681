/*
 * Dismisses the camera's intro dialog on a button press, whichever button it was, and changes
 * nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import com.velrolio.camera.SaferCamera;

/**
 * OK on the camera's one-time intro dialog.
 */
public class ShowcaseDialogClickListener implements DialogInterface.OnClickListener {

    private final SaferCamera activity;

    public ShowcaseDialogClickListener(SaferCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
