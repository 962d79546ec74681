package unnamed;

import android.view.View;
import android.widget.Button;

import com.velrolio.android.customviews.TextViewRegular;

/**
 * Sign-up button handler. It checks, in a fixed order, that a photo was picked, then the name, the
 * email and the gender. The first failed check plays inAnimation on the related views and shows a
 * toast, and later checks are skipped. saveProfile runs only when every check passes.
 */
class SignUpClickListener implements View.OnClickListener {

    final EmailRegisterFragment fragment;
    final Button leftButton;
    final Button rightButton;
    final TextViewRegular leftLabel;
    final TextViewRegular rightLabel;

    SignUpClickListener(final EmailRegisterFragment fragment, final Button leftButton, final Button rightButton,
                        final TextViewRegular leftLabel, final TextViewRegular rightLabel) {
        this.fragment = fragment;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
    }

    @Override
    public void onClick(View v) {
        /* checks if data has been filled out correctly or not */
        if (EmailRegisterFragment.imageFile == null) {
            // imageFile, photoPicker and photoImage are static on EmailRegisterFragment, while the
            // other views are read from the instance.
            EmailRegisterFragment.photoPicker.startAnimation(fragment.inAnimation);
            EmailRegisterFragment.photoImage.startAnimation(fragment.inAnimation);
            SaferUtils.showToast((BaseActivity) fragment.getActivity(), fragment.getString(R.string.photo_pick_prompt));
        } else if(!fragment.isValidName(fragment.nameField.getText().toString())) {
            fragment.nameIcon.startAnimation(fragment.inAnimation);
            fragment.nameField.startAnimation(fragment.inAnimation);
            SaferUtils.showToast((BaseActivity) fragment.getActivity(), fragment.getString(R.string.InvalidFullName));
        } else if(!fragment.isValidEmail(fragment.emailField.getText().toString())) {
            fragment.emailIcon.startAnimation(fragment.inAnimation);
            fragment.emailField.startAnimation(fragment.inAnimation);
            SaferUtils.showToast((BaseActivity) fragment.getActivity(), fragment.getString(R.string.InvalidEmail));
        } else if(!fragment.genderSelected) {
            // Gender is chosen with two buttons and their labels, so all four views are animated
            // together.
            leftButton.startAnimation(fragment.inAnimation);
            rightButton.startAnimation(fragment.inAnimation);
            leftLabel.startAnimation(fragment.inAnimation);
            rightLabel.startAnimation(fragment.inAnimation);
            SaferUtils.showToast((BaseActivity) fragment.getActivity(), fragment.getString(R.string.select_gender));
        } else {
            fragment.saveProfile();
        }
    }
}
