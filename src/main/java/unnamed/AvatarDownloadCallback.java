/*
 * Updates the profile screen when an OkHttp avatar request ends. Both outcomes dismiss the
 * activity's progress dialog if it is showing. A response of any status then shows the image file
 * found in the profiles directory under the primary contact's name. The response body is not read
 * here.
 */
package unnamed;

import android.net.Uri;

import com.velrolio.android.activities.ProfileActivity;

import java.io.File;
import java.io.IOException;

public class AvatarDownloadCallback implements okhttp3.Callback {
  final ProfileActivity activity;

  public AvatarDownloadCallback(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(okhttp3.Call call, okhttp3.Response response) {
    if (ProfileActivity.getProgressDialog(this.activity) != null && ProfileActivity.getProgressDialog(this.activity).isShowing()) {
      ProfileActivity.getProgressDialog(this.activity).dismiss();
    }

    File avatarFile = new File(SaferUtils.getProfilesDir(this.activity), PreferenceStore.getPrimaryContact(this.activity));
    Uri avatarUri = Uri.fromFile(avatarFile);
    ProfileActivity.getProfileImageView(this.activity).setImageURI(avatarUri);
  }

  @Override
  public void onFailure(okhttp3.Call call, IOException e) {
    if (ProfileActivity.getProgressDialog(this.activity) != null && ProfileActivity.getProgressDialog(this.activity).isShowing()) {
      ProfileActivity.getProgressDialog(this.activity).dismiss();
    }

  }
}
