/*
 * Builds and shows the rename dialog when the ripple completes. The dialog holds a single-line
 * edit text prefilled with the current device name and limited to 25 characters. OK is handled by
 * DeviceNameSaveListener and Cancel by DismissOnClickListener. The dialog is stored in
 * owner.renameDialog before it is shown.
 */
package unnamed;

import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.EditText;

import com.velrolio.android.customviews.RippleView;

class RenameClickListener implements RippleCallback {
    final DeviceSettingsFragment owner;

    RenameClickListener(DeviceSettingsFragment deviceSettingsFragment) {
        owner = deviceSettingsFragment;
    }

    @Override
    public void onRipple(RippleView rippleView) {

        AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(owner.getActivity());

        // Not cancelable, so back presses and taps outside do not close the dialog; only its
        // buttons do.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(owner.getString(R.string.set_device_name));

        final EditText editText = new EditText(owner.getActivity());
        editText.setHint(owner.getString(R.string.enter_device_name));
        editText.setText(owner.deviceName);
        editText.setSingleLine(true);
        // LengthFilter caps input at 25 characters and cuts longer typed or pasted text to fit.
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(25)
        });

        editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Places the cursor after the prefilled name.
        editText.setSelection(owner.deviceName.length());
        dialogBuilder.setView(editText);

        dialogBuilder.setPositiveButton(
                owner.getString(R.string.ok),
                new DeviceNameSaveListener(this, editText, dialogBuilder)
        );

        dialogBuilder.setNegativeButton(
                owner.getString(R.string.cancel),
                new DismissOnClickListener(this)
        );

        // The watcher is added after setText, so filling in the current name does not trigger it.
        editText.addTextChangedListener(new NameTextWatcher(this));
        owner.renameDialog = dialogBuilder.create();
        // An AlertDialog's buttons exist only once it is shown, so any work on them has to run in
        // this show listener.
        owner.renameDialog.setOnShowListener(new PositiveButtonDisableListener(this));
        owner.renameDialog.show();
    }
}
