package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the rename dialog's save button (disabled by PositiveButtonDisableListener) once the
 * name is not empty and differs from the current device name.
 */
class NameTextWatcher implements TextWatcher {
    final RenameClickListener owner;

    NameTextWatcher(RenameClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.owner.actionButton != null) {
            String name = s.toString();
            owner.owner.actionButton.setEnabled(name.trim().length() > 0 && !name.equals(owner.owner.deviceName));
        }
    }
}
