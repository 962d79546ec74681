/*
 * Collects a name, email, gender and profile photo for sign-up. onCreateView wires the views,
 * prefills the name from the device owner profile and the email from the first com.google account,
 * and installs listeners that write gender and photoUri back into this fragment. Camera results
 * (121) and gallery results (122) are sent to CropImageActivity as request 368. A successful crop
 * result is shown, written to the profiles directory and uploaded. saveProfile stores the fields
 * in PreferenceStore and then calls ApiClient3.updateProfile behind a progress dialog.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velrolio.AppLoader;
import com.velrolio.R;
import com.velrolio.android.activities.CropImageActivity;
import com.velrolio.android.customviews.TextViewRegular;
import com.velrolio.core.CircularImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * This fragment registers the user with name, email, gender and a profile photo.
 * */
public class EmailRegisterFragment extends Fragment {

    /**
     * Static, so PhotoForwardClickListener can reach it without a fragment reference; every
     * onCreateView overwrites it with the newest fragment's view.
     */
    public static com.velrolio.core.CircularImageView photoPicker;
    /**
     * Static as well; handlePickedImage draws the chosen bitmap into it.
     */
    public static com.velrolio.core.CircularImageView photoImage;
    EditText nameField, emailField;
    ImageView nameIcon, emailIcon;

    public Animation outAnimation;
    Animation inAnimation;

    /**
     * Set by PhotoSourceItemListener to the camera output file before the capture starts. The 121
     * branch of onActivityResult treats a non-null value as the photo to crop.
     */
    Uri photoUri; // Uri to the image taken by camera.

    /**
     * The uri handed to CropImageActivity. It comes from photoUri, from a camera thumbnail
     * inserted into the media store, or from the gallery result.
     */
    private Uri cropUri; // Uri to the cropped image , taken from photo uri.

    /**
     * Stays false and gender stays empty until MaleSelectListener or FemaleSelectListener runs;
     * they set gender to "MALE" or "FEMALE".
     */
    boolean genderSelected = false;
    private RelativeLayout avatarLayout;
    private ImageView avatarImage;
    String gender = "";
    /**
     * Public so other classes can assign it; saveProfile writes it to PreferenceStore as the image
     * url.
     */
    public String pictureUrl = "";
    /**
     * Holds the file most recently written by saveBitmap; it is shared by every instance because
     * it is static.
     */
    static File imageFile = null;//File for photo

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View registerView = inflater.inflate(R.layout.fragment_email_register,
                container, false);
        AppLoader.getInstance().initWithId("Email Register");
        photoPicker = (CircularImageView) registerView
                .findViewById(R.id.sign_up_profile_picker);
        photoImage = (CircularImageView) registerView
                .findViewById(R.id.sign_up_profile_image);
        nameField = (EditText) registerView.findViewById(R.id.sign_up_name);
        emailField = (EditText) registerView.findViewById(R.id.sign_up_email);
        nameIcon = (ImageView) registerView.findViewById(R.id.sign_up_vector_1);
        emailIcon = (ImageView) registerView.findViewById(R.id.sign_up_vector_3);
        nameField.setFocusable(true);
        nameField.setEnabled(true);

        // Set the background colors for the two EditTexts.
        nameField.getBackground()
                .mutate()
                .setColorFilter(getResources().getColor(R.color.white),
                        PorterDuff.Mode.SRC_ATOP);
        emailField.getBackground()
                .mutate()
                .setColorFilter(getResources().getColor(R.color.white),
                        PorterDuff.Mode.SRC_ATOP);
        Button manLogo = (Button) registerView.findViewById(R.id.male_btn_);
        Button womanLogo = (Button) registerView.findViewById(R.id.female_btn);
        TextViewRegular male = (TextViewRegular) registerView.findViewById(R.id.male_txt);
        TextViewRegular female = (TextViewRegular) registerView.findViewById(R.id.female_txt);
        LinearLayout maleLayout = (LinearLayout) registerView.findViewById(R.id.male);
        LinearLayout femaleLayout = (LinearLayout) registerView.findViewById(R.id.female);
        // Both gender listeners receive the same six views, so each can highlight its own side and
        // grey out the other.
        maleLayout
                .setOnClickListener(new MaleSelectListener(this, maleLayout, manLogo, male, femaleLayout, womanLogo, female));
        femaleLayout
                .setOnClickListener(new FemaleSelectListener(this, maleLayout, manLogo, male, femaleLayout, womanLogo, female));
        // Tapping the displayed photo forwards to the picker, so both views open the same source
        // dialog.
        photoImage.setOnClickListener(new PhotoForwardClickListener(this));
        photoPicker.setOnClickListener(new PhotoPickerClickListener(this));
        avatarLayout = (RelativeLayout) registerView
                .findViewById(R.id.sign_up_avatar_layout);
        avatarImage = (ImageView) registerView
                .findViewById(R.id.sign_up_avatar_image);
        inAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_out_up);
        outAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_down_out);

        // Sign up button
        registerView.findViewById(R.id.sign_up_continue_photo).setOnClickListener(new SignUpClickListener(this, manLogo, womanLogo, male, female));

        //Auto fill the Name in Name field from device contact.
        Cursor profileCursor = this.getActivity().getContentResolver().query(ContactsContract.Profile.CONTENT_URI, null, null, null, null);
        // The profile row is used only when the cursor holds exactly one row and moveToFirst left
        // it at position 0. With zero rows the position stays -1, and with two rows the count
        // check fails; in both cases the name field is left as inflated.
        int count = profileCursor.getCount();
        profileCursor.getColumnNames();
        profileCursor.moveToFirst();
        int position = profileCursor.getPosition();
        if (count == 1 && position == 0) {
            String name = profileCursor.getString(profileCursor.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME));
            nameField.setText(name + "");
            // Puts the cursor after the prefilled text so typing continues at the end.
            nameField.setSelection(nameField.getText().length());
        }
        profileCursor.close();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // Only the first account of type com.google is considered, and only if its name fully
        // matches Patterns.EMAIL_ADDRESS; otherwise the email field is left untouched.
        Account[] accounts = AccountManager.get(getActivity()).getAccountsByType("com.google");
        if (accounts.length > 0 && emailPattern.matcher(accounts[0].name).matches()) {
            String possibleEmail = accounts[0].name;
            emailField.setText(possibleEmail);
        }
        return registerView;
    }

    /**
     * Makes a uniquely named file in a .temp folder under external storage, creating the folder
     * first. createTempFile throws IOException if the folder cannot be written;
     * PhotoSourceItemListener catches that.
     */
    File createTempImageFile(String prefix, String suffix) throws IOException {
        File tempDir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/.temp/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return File.createTempFile(prefix, suffix, tempDir);
    }

    /**
     * Passes the file to ApiClient3.uploadImage with an ImageUploadResponseHandler bound to this
     * fragment and file. JSON and IO failures are only printed, so the caller receives no signal.
     */
    private void uploadPhoto(File imageFile) {
        try {
            ApiClient3.uploadImage(
                    this.getActivity(), imageFile, new ImageUploadResponseHandler(this, imageFile)
            );

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    boolean isValidEmail(String email) {
        if (email == null)
            return false;

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        return emailPattern.matcher(email).matches();
    }

    /**
     * Null or fewer than 3 characters gives false. For example, "Al" is rejected and "Ali"
     * accepted; spaces count as characters.
     */
    boolean isValidName(String name) {
        if (name == null || name.length() < 3) {
            return false;
        }
        return true;
    }

    /**
     * PreferenceStore is written before the network call, so the local values stay set even if the
     * update fails. The name is title-cased the same way for storage and for the request.
     */
    final void saveProfile() {

        PreferenceStore.setName(this.getActivity(),
                SaferUtils.toTitleCase(nameField.getText().toString()));
        PreferenceStore.setEmail(this.getActivity(),
                emailField.getText().toString());
        PreferenceStore.setImageUrl(this.getActivity(), pictureUrl);
        PreferenceStore.setGender(this.getActivity(), gender);

        // A new dialog replaces any earlier one on each call; it is kept in a package-private
        // field that the response handler can reach through the fragment.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(this.getString(R.string.please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        ApiClient3.updateProfile(
                this.getActivity(),
                emailField.getText().toString(),
                SaferUtils.toTitleCase(nameField.getText().toString()),
                gender, new SignUpResponseHandler(this));
    }

    ProgressDialog progressDialog;

    /**
     * Inserts the bitmap into the media store under the title "Title" and parses the returned path
     * into a uri. The camera branch uses this to give a thumbnail a uri that CropImageActivity can
     * open; any exception is caught there.
     */
    public Uri insertBitmap(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Three request codes are handled in separate if blocks: 368 for a crop result, 121 for a
     * camera result and 122 for a gallery result. Each launch of CropImageActivity below comes
     * back here as 368.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 368) {
            // A canceled crop shows nothing and uploads nothing.
            if (resultCode == Activity.RESULT_OK)
                handlePickedImage(data);
            if (requestCode == 756) {

                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), cropUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    photoImage.setImageBitmap(bitmap);
                    saveBitmap(bitmap, true);
                }
            }
        }
        // Camera result with RESULT_OK. If there is neither an intent nor photoUri, the camera is
        // relaunched without an output uri. If photoUri is set, it is cropped. Otherwise the
        // thumbnail in the "data" extra is inserted into the media store and cropped. When none of
        // these applies, a snackbar is shown.
        if (requestCode == 121) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null && photoUri == null) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, 121);
                }
                else{
                    if (photoUri != null) {
                        cropUri = photoUri;
                        startActivityForResult(new Intent(getActivity(), CropImageActivity.class).putExtra("URI", cropUri), 368);
                    } else {
                        if (data != null) {
                            // The "data" extra holds the small bitmap a capture intent returns
                            // when no output uri was given.
                            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                            try {
                                photoUri = insertBitmap(getActivity(), bitmap);
                                cropUri = photoUri;
                                startActivityForResult(new Intent(getActivity(), CropImageActivity.class).putExtra("URI", cropUri), 368);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The cast requires the host activity to be a BaseActivity.
                            SaferUtils.showSnackbar((BaseActivity) this.getActivity(), this.getActivity().getResources().getString(R.string.something_is_wrong_with_the_camera));
                        }
                    }
                }
            }
        }
        // Gallery result: the selected content uri goes straight to cropping. A canceled pick or a
        // null intent does nothing.
        if (requestCode == 122) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    cropUri = data.getData();
                    startActivityForResult(new Intent(getActivity(), CropImageActivity.class).putExtra("URI", cropUri), 368);
                }

            }
        }


    }

    /**
     * Compresses to JPEG at quality 80 and writes it to the profiles directory, using the primary
     * contact as the file name; ProfileImageSaver later reads this same file. With upload true the
     * file is uploaded. With false, the file is sent to cropping through the host activity's
     * startActivityForResult, so the result is delivered to the activity's onActivityResult.
     */
    public void saveBitmap(Bitmap bitmap, boolean upload) {

        if (bitmap != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

                imageFile = new File(SaferUtils.getProfilesDir(getActivity()), PreferenceStore.getPrimaryContact(getActivity()));
                // Deleting first ensures the file holds only the new bytes.
                if (imageFile.exists()) imageFile.delete();

                imageFile.createNewFile();
                byte[] imageData = baos.toByteArray();

                FileOutputStream fos = new FileOutputStream(imageFile);
                try {
                    fos.write(imageData);
                    fos.flush();
                } finally {
                    // The stream is closed even when write or flush throws.
                    fos.close();
                }

                if (upload) uploadPhoto(imageFile);
                else {

                    photoUri = Uri.fromFile(new File(SaferUtils.getProfilesDir(getActivity()), PreferenceStore.getPrimaryContact(getActivity())));
                    getActivity().startActivityForResult(new Intent(getActivity(), CropImageActivity.class).putExtra("URI", photoUri), 368);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when the intent carries a "data" extra, which is read as a Uri parcelable and
     * loaded through the media store. A missing extra or a failed load leaves the photo unchanged.
     */
    public void handlePickedImage(Intent data) {
        // Check if extra has data, then the picked photo is present as a stored file.
        if (data.hasExtra("data")) {
            Uri selectedImage = data.getParcelableExtra("data");
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getActivity().getContentResolver(), selectedImage);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                photoImage.setImageBitmap(bitmap);
                saveBitmap(bitmap, true);
            }
        }
    }

    /**
     * True between onPause and onResume.
     */
    private boolean paused = false;

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
    }

}
