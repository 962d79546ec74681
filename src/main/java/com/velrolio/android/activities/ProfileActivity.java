/*
 * Profile screen that shows the user's avatar and stored email with help, share, feedback and chat
 * buttons, and lets the user replace the avatar. A new image comes from the camera (request 121)
 * or as a picked Uri (122) and goes through CropImageActivity (368). The cropped bitmap is written
 * as a JPEG to the profiles directory under the primary contact's name, then uploadAvatar sends it
 * through ApiClient3. The same file is read on startup, and loadSavedAvatar fetches the stored
 * image URL only when that file is absent. onResume redirects to PermissionScreenActivity when
 * permissions are missing; otherwise it registers the email-verification receiver that onPause
 * removes.
 */
package com.velrolio.android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolor.mobihelp.Mobihelp;
import com.velrolio.android.R;
import com.velrolio.android.customviews.RevealLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;

import unnamed.ApiClient3;
import unnamed.ApiRequests;
import unnamed.AvatarDownloadCallback;
import unnamed.EmailDialogShowListener;
import unnamed.EmailEditClickListener;
import unnamed.FeedbackDialogClickListener;
import unnamed.ChatSupportClickListener;
import unnamed.ImageSourceClickListener;
import unnamed.MapLayoutListener;
import unnamed.OfflineAwareActivity;
import unnamed.PermissionListAdapter;
import unnamed.PreferenceStore;
import unnamed.PrimaryWebLinkClickListener;
import unnamed.ProfileActionClickListener;
import unnamed.ProfileRefreshReceiver;
import unnamed.ProfileToolbarColorizer;
import unnamed.SaferUtils;
import unnamed.SecondaryWebLinkClickListener;
import unnamed.ShareAppClickListener;
import unnamed.TertiaryWebLinkClickListener;
import unnamed.UploadResultCallback;

public class ProfileActivity extends OfflineAwareActivity {

    private RevealLayout revealLayout;
    private Uri capturedImageUri;
    private ImageView avatarView;
    private ImageView photoButton;
    private ProgressDialog progressDialog;
    /**
     * Starts at -1 and is written and read only through the static accessors used by helper
     * classes.
     */
    private int pendingAction = -1;
    private TextView nameText;
    private String logTag = "ProfileActivity";
    /**
     * Holds the last avatar file written by saveAvatarBitmap.
     */
    private File tempImageFile = null;
    private boolean activityResultReceived = false;
    /**
     * Last image URL read by loadSavedAvatar; empty until then.
     */
    private String avatarUrl = "";
    /**
     * Row chosen in the feedback dialog; -1 while nothing is chosen.
     */
    private int selectedIndex = -1;
    /**
     * Kept as a field so the same instance is registered in onResume and unregistered in onPause.
     */
    BroadcastReceiver verificationReceiver = new ProfileRefreshReceiver(this);

    /**
     * Static accessors for the helper listener classes. Several return fields under other names:
     * getEmailView returns nameText, getProfileImage returns photoButton and getScrollView returns
     * revealLayout.
     */
    public static int setPendingAction(ProfileActivity activity, int pendingAction) {
        activity.pendingAction = pendingAction;
        return pendingAction;
    }

    public static int getSelectedIndex(ProfileActivity activity) {
        return activity.selectedIndex;
    }

    public static void setSelectedIndex(ProfileActivity activity, int selectedIndex) {
        activity.selectedIndex = selectedIndex;
    }

    public static ProgressDialog getProgressDialog(ProfileActivity activity) {
        return activity.progressDialog;
    }

    public static ProgressDialog setProgressDialog(ProfileActivity activity, ProgressDialog progressDialog) {
        activity.progressDialog = progressDialog;
        return progressDialog;
    }

    public static Uri storeImageUri(ProfileActivity activity, Uri capturedImageUri) {
        activity.capturedImageUri = capturedImageUri;
        return capturedImageUri;
    }

    /**
     * Static bridge to createTempFile for helpers; any IOException propagates to the caller.
     */
    public static File createTempImageFile(ProfileActivity activity, String prefix, String extension)
            throws IOException {
        return activity.createTempFile(prefix, extension);
    }

    private File createTempFile(String prefix, String extension)
            throws IOException {
        // The hidden .temp folder sits at the root of external storage and is created on first
        // use. File.createTempFile then picks a unique name starting with prefix and ending in
        // extension, and throws IOException if the file cannot be created there.
        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return File.createTempFile(prefix, extension, directory);
    }

    private void uploadAvatar(final File image) {
        // The dialog cannot be cancelled. On a successful call it is handed to
        // UploadResultCallback together with the file; only an exception thrown while starting the
        // upload dismisses it here.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading_please_wait));
        dialog.setCancelable(false);
        dialog.show();
        try {
            ApiClient3.uploadFile(this, image, new UploadResultCallback(this, dialog, image));
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
        } catch (IOException e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }

    public static final boolean isValidEmail(CharSequence target) {
        return TextUtils.isEmpty(target) ? false : Patterns.EMAIL_ADDRESS
                .matcher(target).matches();
    }

    public static int getPendingAction(ProfileActivity activity) {
        return activity.pendingAction;
    }

    public static RevealLayout getScrollView(ProfileActivity activity) {
        return activity.revealLayout;
    }

    /**
     * Opens showEditNameDialog, prefilled from nameText.
     */
    public static void cancelEmailChange(ProfileActivity activity) {
        activity.showEditNameDialog();
    }

    public static TextView getEmailView(ProfileActivity activity) {
        return activity.nameText;
    }

    public static String getTag(ProfileActivity activity) {
        return activity.logTag;
    }

    public static ImageView getProfileImage(ProfileActivity activity) {
        return activity.photoButton;
    }

    public static Uri getImageUri(ProfileActivity activity) {
        return activity.capturedImageUri;
    }

    /**
     * Reruns updatePhotoButton so helpers can refresh the camera button from the current
     * email-verified flag.
     */
    public static void reloadProfileImage(ProfileActivity activity) {
        activity.updatePhotoButton();
    }

    public static ImageView getProfileImageView(ProfileActivity activity) {
        return activity.avatarView;
    }

    /**
     * A verified email enables the camera button with ProfileActionClickListener and makes the
     * email view unclickable. An unverified one disables the button and has the email view open
     * EmailEditClickListener instead. This must run after onCreate finds photoButton.
     */
    private void updatePhotoButton() {

        if (PreferenceStore.isEmailVerified(this)) {
            photoButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_camera_colored));
            photoButton.setClickable(true);
            findViewById(R.id.user_email).setClickable(false);
            photoButton.setOnClickListener(new ProfileActionClickListener(this));
        } else {
            photoButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_camera_colored_disabled));
            photoButton.setClickable(false);
            findViewById(R.id.user_email).setOnClickListener(new EmailEditClickListener(this));
        }
    }

    private void showEditNameDialog() {
        final EditText editText = new EditText(this);
        // Both buttons get null listeners; the save behaviour comes from EmailDialogShowListener,
        // which receives the dialog and the field once the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.edit_name))
                .setView(editText)
                .setPositiveButton(getString(R.string.save), null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        editText.setGravity(Gravity.CENTER);
        // Prefills the current text and puts the cursor at its end.
        editText.setText(nameText.getText());
        editText.setSelection(editText.getText().length());
        dialog.setOnShowListener(new EmailDialogShowListener(this, dialog, editText));
        dialog.show();
    }

    /**
     * Any exception is swallowed, leaving the avatar as onCreate set it.
     */
    private void loadSavedAvatar() {
        try {
            File profilesDir = SaferUtils.getProfilesDir(this);
            File imageFile = new File(profilesDir, PreferenceStore.getPrimaryContact(this));
            if (imageFile.exists()) {
                //load the downloaded avatar only if the local avatar is missing
                return;
            }
            // An empty stored URL means there is nothing to fetch. Otherwise the view is pointed
            // at the local path, and the URL must pass URLUtil.isValidUrl. Only then does a
            // progress dialog open while fetchImage downloads into the "profiles" folder under the
            // primary contact's name, with AvatarDownloadCallback taking the result.
            if (!PreferenceStore.getImageUrl(this).equals("")) {
                avatarView.setImageURI(Uri.fromFile(new File(SaferUtils.getProfilesDir(this), PreferenceStore.getPrimaryContact(this))));
                avatarUrl = PreferenceStore.getImageUrl(this);
                if (TextUtils.isEmpty(avatarUrl) || !URLUtil.isValidUrl(avatarUrl)) {
                    return;
                }
                // Kept in the field so it can be reached through getProgressDialog and dismissed
                // in onResume.
                progressDialog = ProgressDialog.show(this, "", getString(R.string.loading_please_wait));
                ApiRequests.fetchImage(this, avatarUrl, PreferenceStore.getPrimaryContact(this), "profiles", new AvatarDownloadCallback(this));
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Inserts the bitmap into the MediaStore image collection with the title "Title" and parses
     * the returned string as a Uri; onActivityResult wraps the call in a try block.
     */
    public Uri saveBitmapToGallery(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Null bitmaps are ignored. The JPEG, at quality 80, replaces any earlier file of the same
     * name at the path onCreate and loadSavedAvatar read, and is then uploaded. Any failure is
     * printed and skips the upload.
     */
    public void saveAvatarBitmap(Bitmap avatarBitmap) {
        if (avatarBitmap != null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                tempImageFile = new File(SaferUtils.getProfilesDir(this), PreferenceStore.getPrimaryContact(this));
                if (tempImageFile.exists()) {
                    tempImageFile.delete();
                }
                tempImageFile.createNewFile();

                byte[] imageData = bytes.toByteArray();
                FileOutputStream fileOutputStream = new FileOutputStream(tempImageFile);
                fileOutputStream.write(imageData);
                fileOutputStream.flush();
                fileOutputStream.close();
                uploadAvatar(tempImageFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the Uri in the crop result's "data" extra, loads it as a bitmap and saves it. With no
     * such extra nothing changes, and an IOException is only printed.
     */
    public void loadBitmapFromIntent(Intent data) {
        if (data.hasExtra("data")) {
            Uri uri = data.getParcelableExtra("data");
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                saveAvatarBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Three request codes meet here: 121 for a camera capture, 122 for a picked image Uri and 368
     * for the crop result. Both 121 and 122 end by sending a Uri to CropImageActivity under 368,
     * whose result loadBitmapFromIntent handles.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityResultReceived = true;
        if (requestCode == 368
                && resultCode == Activity.RESULT_OK) {
            loadBitmapFromIntent(data);
        }
        if (requestCode == 121
                && resultCode == RESULT_OK) {
            // With neither a result intent nor a stored Uri, the camera is launched again; this
            // pass then also reaches the last branch below and shows the capture-failed snackbar.
            if (data == null && capturedImageUri == null) {
                Intent takePictureIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePictureIntent, 121);
            }
            // A Uri stored through storeImageUri is sent straight to crop.
            if (capturedImageUri != null) {
                pendingCropUri = capturedImageUri;
                startActivityForResult(new Intent(this, CropImageActivity.class).putExtra("URI", pendingCropUri), 368);
            } else if (data != null) {
                // Without a stored Uri, the camera's bitmap in the "data" extra is first saved to
                // the gallery so the cropper gets a Uri; any exception here ends the flow
                // silently.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                try {
                    capturedImageUri = saveBitmapToGallery(this, bitmap);
                    pendingCropUri = capturedImageUri;
                    startActivityForResult(new Intent(this, CropImageActivity.class).putExtra("URI", pendingCropUri), 368);
                } catch (Exception ignore) {

                }
            } else {
                SaferUtils
                        .showSnackbar(
                                this,
                                getResources().getString(
                                        R.string.image_capture_failed));
            }
        }
        if (requestCode == 122
                && resultCode == RESULT_OK) {
            if (data != null) {
                // The picked image's Uri goes straight to cropping; a null intent is ignored.
                pendingCropUri = data.getData();
                startActivityForResult(new Intent(this, CropImageActivity.class).putExtra("URI", pendingCropUri), 368);
            }
        }
    }

    /**
     * Last Uri handed to CropImageActivity.
     */
    private Uri pendingCropUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Reads the theme's action bar height in pixels, defaulting to 0, and recycles the
        // TypedArray before passing the height to setContentViewWithOfflineBanner.
        TypedArray tv = getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        int actionBarHeight = (int) tv.getDimension(0, 0);
        tv.recycle();
        setContentViewWithOfflineBanner(R.layout.activity_profile, actionBarHeight);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        AppBarLayout appbarLayout = (AppBarLayout) findViewById(R.id.html_app_bar_layout);
        // Makes the header square: the app bar is as tall as the screen is wide, so a
        // 1080-pixel-wide display gets a 1080-pixel app bar.
        appbarLayout.getLayoutParams().height = size.x;
        Toolbar toolbar = (Toolbar) findViewById(R.id.html_toolbar);
        toolbar.setTitle(PreferenceStore.getName(this));
        toolbar.setTitleTextColor(Color.WHITE);
        Drawable backDrawable = ContextCompat.getDrawable(this, R.drawable.ic_ab_back_holo_dark);
        // SRC_ATOP tints only the back arrow's opaque pixels indigo.
        backDrawable.setColorFilter(ContextCompat.getColor(this, R.color.color_indigo_500), PorterDuff.Mode.SRC_ATOP);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(backDrawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // photoButton must be found before updatePhotoButton configures it.
        photoButton = (ImageView) findViewById(R.id.profile_photo_button);
        updatePhotoButton();
        avatarView = (ImageView) findViewById(R.id.profile_photo);
        try {
            File file = new File(SaferUtils.getProfilesDir(this), PreferenceStore.getPrimaryContact(this));
            // Decodes the saved avatar with SaferUtils.decodeScaledBitmap when the file exists;
            // errors are printed and the layout's image stays.
            if (file.exists()) {
                Bitmap bitmap = SaferUtils.decodeScaledBitmap(file);
                avatarView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        nameText = (TextView) findViewById(R.id.name_text);
        nameText.setText(PreferenceStore.getEmail(this));
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.html_collapsing_toolbar);
        // The cast needs avatarView to hold a BitmapDrawable at this point. Palette analyses the
        // bitmap asynchronously and hands the result to ProfileToolbarColorizer along with the
        // collapsing toolbar.
        Palette.from(((BitmapDrawable) avatarView.getDrawable()).getBitmap())
                .generate(new ProfileToolbarColorizer(this, collapsingToolbarLayout));
        findViewById(R.id.profile_website_button).setOnClickListener(new PrimaryWebLinkClickListener(this));
        findViewById(R.id.profile_help_button).setOnClickListener(new SecondaryWebLinkClickListener(this));
        findViewById(R.id.profile_privacy_policy).setOnClickListener(new TertiaryWebLinkClickListener(this));
        findViewById(R.id.profile_share_button).setOnClickListener(new ShareAppClickListener(this));
        findViewById(R.id.profile_feedback_button).setOnClickListener(new FeedbackDialogClickListener(this));
        findViewById(R.id.profile_live_chat).setOnClickListener(new ChatSupportClickListener(this));
        revealLayout = (RevealLayout) findViewById(R.id.mapLayout);
        // The reveal area starts hidden; MapLayoutListener is called on each global layout pass of
        // it.
        revealLayout.setContentShown(false);
        revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new MapLayoutListener(this));
        // Runs last because it uses avatarView and may open a progress dialog.
        loadSavedAvatar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.simple, menu);
        return true;
    }

    public static void showProfileOptions(ProfileActivity activity) {
        activity.showImageSourceDialog();
    }

    /**
     * Lets the user choose the camera or the gallery as the source of a new avatar.
     */
    private void showImageSourceDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.about_dialog);

        ListView imagesOptionsList = (ListView) dialog.findViewById(R.id.about_dialog_list_view);
        // Index 0 is the gallery entry and index 1 the camera entry; ImageSourceClickListener
        // receives the dialog along with the clicks.
        String strings[] = {getString(R.string.avatar_from_gallery), getString(R.string.avatar_from_camera)};
        PermissionListAdapter adapter = new PermissionListAdapter(this, R.layout.image_options_item, strings);

        imagesOptionsList.setAdapter(adapter);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Looks up the platform title divider by name; before Lollipop it is made transparent.
        View v = dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("android:id/titleDivider", null, null));


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            v.setBackgroundColor(ContextCompat.getColor(this,
                    android.R.color.transparent));
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Zero vertical offset from the window's gravity position.
        wlp.y = 0;
        window.setAttributes(wlp);
        dialog.show();
        imagesOptionsList.setOnItemClickListener(new ImageSourceClickListener(this, dialog));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.meeting_edit_option:
                showImageSourceDialog();
                break;

            default:
                break;
        }
        // Always returns the superclass result, even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            unregisterReceiver(verificationReceiver);
        } catch (IllegalArgumentException e) {
            // the receiver is only registered when onResume did not leave for the permission screen
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Missing permissions send the user to PermissionScreenActivity and end this screen
        // without registering the receiver.
        if (!SaferUtils.hasPermissions(this, 130)) {
            startActivity(new Intent(this, PermissionScreenActivity.class));
            finish();
        } else {
            // Shows the Mobihelp unread message count, dismisses a progress dialog that is still
            // showing, and starts listening for the email-verification broadcast.
            int numberOfMessages = Mobihelp.getUnreadCount(this);
            ((TextView) findViewById(R.id.profile_chat_counter)).setText(String.valueOf(numberOfMessages));
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            registerReceiver(verificationReceiver, new IntentFilter("com.velrolio.android.activities.ProfileActivity.ACTION_EMAIL_VERIFICATION"));
        }
    }
}
