/*
 * Handles the JSON reply to a profile image upload, first dismissing the progress dialog. A
 * "status" of "success" sends a local "profile_pic_change" broadcast and shows the stored profile
 * image. Any other reply shows an error snackbar and deletes the uploaded file.
 */
package unnamed;

import android.support.v4.content.LocalBroadcastManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.velrolio.android.activities.ProfileActivity;

import java.io.File;

import org.json.JSONObject;

public class UploadResultCallback implements JsonResponseCallback {
  final ProfileActivity activity;
  final ProgressDialog dialog;
  final File file;

  public UploadResultCallback(ProfileActivity activity, ProgressDialog dialog, File file) {
    this.activity = activity;
    this.dialog = dialog;
    this.file = file;
  }

  @Override
  public void onResponse(JSONObject response) {
    if (this.dialog != null && this.dialog.isShowing()) {
      this.dialog.dismiss();
    }

    Log.d(ProfileActivity.getTag(this.activity), response.toString());

    try {
      String reason;
      // Status must be present and exactly "success"; a reply without a status falls through to
      // the reason check.
      if (response.has("status") && response.getString("status").equals("success")) {
        Log.d("CHECK UPLOAD", "DONE");
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("profile_pic_change"));

        try {
          // The image is read back from the profiles directory under the primary contact's name
          // and shown scaled; if that file is absent, the view keeps its current image.
          File profileFile = new File(SaferUtils.getProfilesDir(this.activity), PreferenceStore.getPrimaryContact(this.activity));
          if (profileFile.exists()) {
            Bitmap bitmap = SaferUtils.decodeScaledBitmap(profileFile);
            ProfileActivity.getProfileImageView(this.activity).setImageBitmap(bitmap);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (response.has("reason")) {
        // The reason is only logged; the user sees the same generic message as in the branch
        // below.
        reason = response.getString("reason");
        SaferUtils.showSnackbar(this.activity, this.activity.getString(R.string.something_went_wrong));
        Log.d("CHECK UPLOAD", reason);
        if (file.exists()) {
          this.file.delete();
        }
      } else {
        SaferUtils.showSnackbar(this.activity, this.activity.getString(R.string.something_went_wrong));
        if (this.file.exists()) {
          this.file.delete();
        }

        Log.d("CHECK UPLOAD", "Failed");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
