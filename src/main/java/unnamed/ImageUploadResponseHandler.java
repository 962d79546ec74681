/*
 * Handles the reply to the profile-photo upload. A "success" status stores the returned URL in
 * fragment.pictureUrl, and any other reply deletes the local image file. The UploadImageFailed
 * snackbar appears only when the reply has no "reason" key.
 */
package unnamed;

import android.util.Log;

import java.io.File;

import org.json.JSONObject;

class ImageUploadResponseHandler implements JsonResponseCallback
{

    final EmailRegisterFragment fragment;
    final File imageFile;

    ImageUploadResponseHandler(final EmailRegisterFragment fragment, final File imageFile) {
        this.fragment = fragment;
        this.imageFile = imageFile;
    }

    /* executes after image is uploaded */
    @Override
    public void onResponse(final JSONObject response) {

        Log.d("ManualSignUp", response.toString());

        try {
            /* stores the image URL */
            if(response.has("status") && response.getString("status").equals("success"))
            {
                fragment.pictureUrl = response.getString("image");
                Log.d("CHECK UPLOAD", "DONE");
            }
            else if (response.has("reason")){
                Log.d("CHECK UPLOAD", response.getString("reason"));
                if(imageFile.exists())
                    imageFile.delete();
            }
            else {
                if(imageFile.exists())
                    imageFile.delete();
                Log.d("CHECK UPLOAD", "Failed");
                SaferUtils.showSnackbar((BaseActivity) fragment.getActivity(), fragment.getString(R.string.UploadImageFailed) );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
