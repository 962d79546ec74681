package unnamed;

import android.app.ProgressDialog;
import android.view.View;

class SaveNameClickListener implements View.OnClickListener {
    final ReturningUserFragment fragment;

    SaveNameClickListener(ReturningUserFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sends the stored name with the stored email. The dialog is kept on the fragment so
     * ProfileSaveCallback can dismiss it. Exceptions are only printed.
     */
    @Override public void onClick(View v) {
        try {
            fragment.progressDialog = ProgressDialog.show(
                    fragment.getActivity(),
                    "",
                    fragment.getString(R.string.loading_short)
            );
            ApiClient3.updateProfile(
                    fragment.getActivity(),
                    PreferenceStore.getEmail(fragment.getActivity()),
                    PreferenceStore.getName(fragment.getActivity()),
                    new ProfileSaveCallback(this)
            );
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
