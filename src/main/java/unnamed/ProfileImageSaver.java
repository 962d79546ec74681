/*
 * Background task that loads the saved profile photo from the profiles directory (the file named
 * after the primary contact, written by saveBitmap). It blurs the photo with SaferUtils.blurBitmap
 * at radius 5 and writes the result as profileBGImg.png in the same directory. Any error, such as
 * a missing photo, is printed and nothing is written.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

class ProfileImageSaver extends AsyncTask<Void, Void, Void> {
	final RegisterResponseListener parent;

	ProfileImageSaver(RegisterResponseListener parent) {
		this.parent = parent;
	}

	//Async Task to save a blurred copy of the profile image
	@Override protected Void doInBackground(Void... params) {
		try {
			Bitmap image = MediaStore.Images.Media.getBitmap(parent.parent.activity.getContentResolver(),
					Uri.fromFile(new File(SaferUtils.getProfilesDir(parent.parent.activity), PreferenceStore.getPrimaryContact(parent.parent.activity))));

			image = SaferUtils.blurBitmap(image, 5);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 0 is ignored by compress.
			image.compress(Bitmap.CompressFormat.PNG, 0, baos);

			File imageFile = new File(SaferUtils.getProfilesDir(parent.parent.activity), "profileBGImg.png");
			// Deleting first makes each run replace the previous blurred copy.
			if (imageFile.exists()) imageFile.delete();

			imageFile.createNewFile();
			byte[] imageData = baos.toByteArray();

			FileOutputStream fos = new FileOutputStream(imageFile);
			try {
				fos.write(imageData);
				fos.flush();
			} finally {
				fos.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
