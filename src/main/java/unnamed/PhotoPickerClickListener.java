/*
 * Handles taps on the profile picker. When SaferUtils.hasPermissions fails,
 * PermissionScreenActivity opens instead. Otherwise a dialog lists the gallery and camera options.
 * Item taps go to PhotoSourceItemListener, which receives this listener and the dialog and reaches
 * the fragment through the fragment field.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.velrolio.R;
import com.velrolio.android.activities.PermissionScreenActivity;

class PhotoPickerClickListener implements View.OnClickListener {

    final EmailRegisterFragment fragment;

    PhotoPickerClickListener(EmailRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // After the permission screen nothing reopens the dialog here, so the user has to tap
        // again.
        if (!SaferUtils.hasPermissions(fragment.getActivity(), 130)) {
            Intent permIntent = new Intent(this.fragment.getActivity(), PermissionScreenActivity.class);
            fragment.startActivity(permIntent);
        } else {
            this.showgalleryDialog();
        }

    }

    private void showgalleryDialog() {
        final Dialog dialogPict = new Dialog(this.fragment.getActivity());
        dialogPict.setContentView(R.layout.image_picker_dialog);
        final ListView lV = (ListView) dialogPict.findViewById(R.id.imagePickerLV);
        // The order matters: PhotoSourceItemListener treats position 0 as gallery and position 1
        // as camera.
        final String mDialogItems[] = {this.fragment.getString(R.string.choose_from_gallery), this.fragment.getString(R.string.take_from_camera)};
        PermissionListAdapter alertDialogAdapter = new PermissionListAdapter(this.fragment.getActivity(), R.layout.custom_alert_dialog, mDialogItems);
        lV.setAdapter(alertDialogAdapter);
        dialogPict.setCancelable(true);
        // A ColorDrawable of 0 makes the window background transparent, so only the inflated
        // layout is visible.
        dialogPict.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The platform title divider is looked up by name and recolored only on versions before
        // Lollipop.
        int dividerId = dialogPict.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialogPict.findViewById(dividerId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            divider.setBackgroundColor(ContextCompat.getColor(this.fragment.getActivity(), android.R.color.transparent));
        }
        final Window window = dialogPict.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.y = -200;
        window.setAttributes(wlp);
        dialogPict.show();
        // PhotoSourceItemListener gets the dialog so it can dismiss it after a choice.
        lV.setOnItemClickListener(new PhotoSourceItemListener(this, dialogPict));
    }
}
