/*
 * Acts on the image-source list shown by ProfileActivity. Row 0 starts a gallery pick with request
 * code 122, row 1 starts a camera capture with request code 121, and any other row does nothing.
 * Results return to the activity's onActivityResult under those codes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.velrolio.android.activities.ProfileActivity;

import java.io.File;

public class ImageSourceClickListener implements AdapterView.OnItemClickListener {
  final ProfileActivity activity;
  final Dialog dialog;

  public ImageSourceClickListener(ProfileActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    switch (position) {
      case 0:
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.activity.startActivityForResult(pickIntent, 122);
        this.dialog.dismiss();
        break;
      case 1:
        File imageFile = null;
        try {
          // The temporary file is deleted straight away so that only its path remains; the camera
          // receives it as EXTRA_OUTPUT through the URI stored on the activity.
          imageFile = ProfileActivity.createTempImageFile(this.activity, "picture", ".png");
          imageFile.delete();
        } catch (Exception e) {
          Log.v(ProfileActivity.getTag(this.activity), "Can\'t create file to take picture!");
          Toast.makeText(this.activity, "Please check SD card! Image shot is impossible!", Toast.LENGTH_LONG).show();
          // On failure the list dialog stays open, so another source can be chosen.
          break;
        }

        if (imageFile != null) {
          ProfileActivity.storeImageUri(this.activity, Uri.fromFile(imageFile));
          Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ProfileActivity.getImageUri(this.activity));
          this.activity.startActivityForResult(captureIntent, 121);
        }

        this.dialog.dismiss();
    }
  }
}
