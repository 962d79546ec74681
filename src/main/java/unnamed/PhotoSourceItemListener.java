/*
 * Handles the choice in the photo source dialog. Position 0 launches a gallery pick as request
 * 122. Position 1 reserves a temp file name, stores its uri in the fragment's photoUri as the
 * camera output and starts a capture as request 121. Both results return to
 * EmailRegisterFragment.onActivityResult, which sends them to cropping.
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

import java.io.File;

class PhotoSourceItemListener implements AdapterView.OnItemClickListener {

    final PhotoPickerClickListener parent;
    final android.app.Dialog dialog;

    PhotoSourceItemListener(PhotoPickerClickListener parent, android.app.Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        switch (position) {

            case 0:
                // Pick Image Intent to Launch Photo Picker
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                this.parent.fragment.startActivityForResult(intent, 122);
                dialog.dismiss();
                break;
            case 1:
                File file;
                try {
                    // The temp file is created only to get a unique unused name and is deleted
                    // right away, so the camera app writes the file itself.
                    file = this.parent.fragment.createTempImageFile("picture", ".png");
                    file.delete();
                } catch (Exception e) {
                    Log.v("ManualSignUp", "Can't create file to take picture!");
                    Toast.makeText(this.parent.fragment.getActivity(), "Please check SD card! Image shot is impossible!", Toast.LENGTH_LONG).show();
                    // This break skips dismiss, so the dialog stays open after the toast.
                    break;
                }
                if (file != null) {
                    // photoUri must be set before the capture, because the 121 branch of
                    // onActivityResult reads it to find the photo.
                    this.parent.fragment.photoUri = Uri.fromFile(file);
                    Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, this.parent.fragment.photoUri);
                    this.parent.fragment.startActivityForResult(intent2, 121);
                }
                dialog.dismiss();
                break;
            // Any other position is ignored and the dialog stays open.
            default:
                break;
        }
    }
}
