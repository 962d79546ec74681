/*
 * OkHttp callback for the profile image fetch started by ReturningUserFragment. Either outcome
 * closes the progress dialog. A response also points the profile image at the file in the profiles
 * directory named by the stored primary contact.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ImageDownloadCallback implements Callback {
    final ReturningUserFragment fragment;

    ImageDownloadCallback(ReturningUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onResponse(Call call, Response response) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }

        // The response body is not read here. The view loads the file named by the primary
        // contact, the same name passed to ApiRequests.fetchImage.
        fragment.profileImage.setImageURI(Uri.fromFile(new File(SaferUtils.getProfilesDir(fragment.getActivity()),
                PreferenceStore.getPrimaryContact(fragment.getActivity()))));
    }

    @Override public void onFailure(Call call, IOException e) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }
}
