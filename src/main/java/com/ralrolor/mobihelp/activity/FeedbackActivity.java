/*
 * Collects a feedback description, optional name, email and one image attachment, validates them
 * against a stored feedback type, and dispatches a FeedbackRequest through ServiceHelper. onCreate
 * builds the views, reads the intent extras and calls setupForm, which decides which identity
 * fields are shown; submitFeedback then resolves, validates and saves the details before sending.
 * The answer arrives as a broadcast in onReceive, which either finishes the screen (opening
 * ConversationActivity unless only direct feedback is wanted) or re-enables the form. Attachment
 * picking runs through onActivityResult, ImageLoadTask and the AttachmentLoadListener callbacks,
 * with applyAttachmentState switching the preview between its loading and removed looks.
 */
package com.ralrolor.mobihelp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralrolor.mobihelp.FeedbackRequest;
import com.ralrolor.mobihelp.FeedbackType;
import com.ralrolor.mobihelp.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AttachmentClickListener;
import unnamed.AttachmentHelper;
import unnamed.AttachmentLoadListener;
import unnamed.BroadcastActivity;
import unnamed.FeedbackDraft;
import unnamed.ImageLoadTask;
import unnamed.MobihelpUtils;
import unnamed.ServiceHelper;
import unnamed.ServiceResult;
import unnamed.Storage;
import unnamed.StringUtils;

public class FeedbackActivity extends BroadcastActivity implements
        AttachmentLoadListener {

    /**
     * Codes that validateInput stores in errorCode and showValidationError turns into a field
     * error. The order in which validateInput tests them decides which one is reported when
     * several apply.
     */
    private static final int ERROR_NO_EMAIL = 1001,
            ERROR_NO_DESCRIPTION = 1002, ERROR_EMAIL_NOT_VALID = 1003,
            ERROR_NO_NAME = 1004;

    // States passed to applyAttachmentState
    private static final int ATTACHMENT_STATE_LOADING = 1, ATTACHMENT_STATE_REMOVED = 2;

    /**
     * Read from storage in setupForm; it decides whether name and email are shown, required,
     * validated and sent.
     */
    private FeedbackType feedbackType;
    /**
     * imageLoading is true from the start of an image load until either load callback runs, and
     * blocks submission in the meantime.
     */
    private boolean directFeedbackOnly = false, imageLoading = false;
    private AutoCompleteTextView emailInput;
    private EditText descriptionInput, nameInput;
    private ImageView addAttachmentIcon, removeAttachmentButton,
            attachmentPreview;
    private ProgressBar progressBar;
    /**
     * attachmentPath is set only when a loaded image is shown in the preview, and is cleared by
     * the removed state.
     */
    private String savedEmail, savedName, attachmentPath, ticketSubject;
    /**
     * Written by validateInput as a side effect and read right after by submitFeedback.
     */
    private int errorCode;
    /**
     * Created lazily by getStorage; setupForm, resolveEmail, resolveName and saveUserDetails read
     * the field directly, so getStorage must run before them, as it does at the start of onCreate.
     */
    private Storage storage;

    /**
     * One listener is shared by the add-attachment icon and the remove button, and both are hooked
     * up only when attachments are enabled.
     */
    View.OnClickListener clickListener = new AttachmentClickListener(this);

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This call also fills the storage field that setupForm reads later in this method.
        Storage storage = getStorage();
		if (storage.isAccountSuspended()) {
            MobihelpUtils.showAccountSuspended(this);
            finish();
        }
        setContentView(R.layout.mobihelp_activity_feedback);
        MobihelpUtils.setActivityTitle(this, R.string.mobihelp_activity_title_feedback);
        MobihelpUtils.setupActionBar(this);

        initViews();

        Intent intent = getIntent();

        // The subject is not shown in the form; it only becomes the bracketed prefix of the
        // request subject built by formatTicketTitle.
        if (intent.hasExtra("ticket_subject")) {
            ticketSubject = intent.getStringExtra("ticket_subject").trim();
        }

        if (intent.hasExtra("ticket_desc")) {
            String desc = intent.getStringExtra("ticket_desc").trim();
            if (!TextUtils.isEmpty(desc)) {
                descriptionInput.setText(desc);
                // Puts the cursor after the prefilled text so the user continues typing at its
                // end.
                descriptionInput.setSelection(desc.length());
            }
        }

        if (intent.hasExtra("DIRECT_FEEDBACK_ONLY")) {
            directFeedbackOnly = true;
            getSupportActionBar().setTitle(R.string.mobihelp_activity_title_feedback_only);
        }

        // Must follow initViews, since setupForm changes hints and visibility of the views found
        // there.
        setupForm();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri selectedImage;
        // The invalid-image toast shows unless the picker was cancelled or a valid image started
        // loading; for example RESULT_OK with null data, or any other result code, still shows it.
        boolean invalidImage = true, attachmentLoaded = false;

        if (resultCode == RESULT_OK && data != null) {
            selectedImage = data.getData();
            if (AttachmentHelper.isValidImage(selectedImage)) {
                applyAttachmentState(ATTACHMENT_STATE_LOADING);
                imageLoading = true;
                // Loads off the UI thread; the result comes back through onAttachmentLoaded or
                // onAttachmentLoadFailed.
                new ImageLoadTask(this, this)
                        .execute(selectedImage.toString());
                invalidImage = false;
            }
        } else if (resultCode == RESULT_CANCELED) {
            attachmentLoaded = true;
        }

        if (!attachmentLoaded && invalidImage) {
            Toast.makeText(this, getString(R.string.mobihelp_error_invalid_image), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAttachmentLoaded(Bitmap bmp, String path) {
        // Clearing the flag first lets submission go ahead whichever branch runs below.
        imageLoading = false;
        if (attachmentPreview != null) {
            // Stops the spinner animation started by the loading state before the real bitmap
            // replaces it.
            attachmentPreview.clearAnimation();
            attachmentPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            attachmentPreview.setImageBitmap(bmp);
            removeAttachmentButton.setVisibility(View.VISIBLE);
            attachmentPath = path;
        } else {
            Toast.makeText(this, getString(R.string.mobihelp_error_invalid_image), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAttachmentLoadFailed() {
        imageLoading = false;
        attachmentPreview.clearAnimation();
        // The removed state restores the add icon and padding and clears attachmentPath.
        applyAttachmentState(ATTACHMENT_STATE_REMOVED);
        Toast.makeText(this, getString(R.string.mobihelp_error_invalid_image), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Only the attachment path is put in the draft, and it is null when no image was loaded or
        // it was removed.
        FeedbackDraft fd = new FeedbackDraft();
        fd.setAttachmentPath(attachmentPath);
        ServiceHelper.dispatchDraft(this, fd);
        super.onBackPressed();
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // The outcome travels as a string in the "MobihelpServiceResult" extra; nothing happens
        // when it parses to null.
        ServiceResult result = (ServiceResult) ServiceHelper.parseResult(extras
                .getString("MobihelpServiceResult"));
        if (result != null) {
            if (intent.getAction().equals(
                    "com.ralrolor.mobihelp.actions.TicketResponseAction")) {
                // The spinner shown by submitFeedback is hidden for both success and failure.
                if (progressBar != null
                        && progressBar.getVisibility() == View.VISIBLE
                    )
                    progressBar.setVisibility(View.INVISIBLE);
                if (result.isSuccess()) {
                        if (directFeedbackOnly) {
                            Toast.makeText(context, R.string.mobihelp_message_request_succeded,
                                    Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Intent ticket = new Intent(this,
                                    ConversationActivity.class);
                            // The data must carry ticket_id, ticket_desc and tickt_time; if any
                            // getString fails, the exception is logged and neither finish nor
                            // startActivity runs, so the screen stays open.
                            JSONObject broadcastData = result.getData();
                            Log.d("MOBIHELP",
                                    "Broadcast Received with result data "
                                            + result.getData().toString()
                            );
                            try {
                                ticket.putExtra("ticket_id",
                                        broadcastData.getString("ticket_id")
                                );
                                ticket.putExtra("ticket_desc",
                                        broadcastData.getString("ticket_desc")
                                );
                                ticket.putExtra("tickt_time",
                                        broadcastData.getString("tickt_time")
                                );
                                finish();
                                startActivity(ticket);
                            } catch (JSONException e) {
                                Log.e("MOBIHELP", "Exception occured", e);
                            }
                        }
                } else {
                    String message = getString(R.string.mobihelp_message_request_failed);
                    JSONObject response = result.getData();
                    // extended_status is -1 when the response or the key is missing, and -1 also
                    // suppresses the code in the message; for example status 50 gives the failure
                    // text followed by " (Error Code 50)".
                    int errorCode = response == null
                            ? -1
                            : response.optInt("extended_status", -1);
                    // Status 50: forget the details taken from the visible input fields
                    if (errorCode == 50 && getStorage() != null) {
                        // Only values the user typed into a still visible field are cleared, so
                        // details hidden because they were already stored are kept.
                        if (emailInput != null && emailInput.getVisibility() == View.VISIBLE)
                            getStorage().setUserEmail("");
                        if (nameInput != null && nameInput.getVisibility() == View.VISIBLE)
                            getStorage().setUserName("");
                    }
                    if (errorCode != -1)
                        message += " (Error Code " + errorCode + ")";
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    // Undoes disableInputs, and invalidating the menu makes onCreateOptionsMenu
                    // show the submit item again after it was hidden on submit.
                    enableInputs();
                    supportInvalidateOptionsMenu();
                    }
            } else if (intent.getAction().equals("com.ralrolor.mobihelp.actions.AccountSuspensionResponseAction")) {
                    // A failed suspension check closes the screen after showing the
                    // suspended-account message.
                    if (!result.isSuccess()) {
                        MobihelpUtils.showAccountSuspended(this);
                        finish();
                    }
            }
        }
    }

    @Override
    protected String[] getActions() {
        // The two actions handled in onReceive; any other action is ignored there.
        return new String[] { "com.ralrolor.mobihelp.actions.TicketResponseAction",
                "com.ralrolor.mobihelp.actions.AccountSuspensionResponseAction"
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.mobihelp_feedback, menu);
        MenuItem item = menu.findItem(R.id.mobihelp_menu_item_submit);
        // Always made visible here, which is how a menu invalidation brings back the submit item
        // after a failed request.
        item.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        if (item.getItemId() == R.id.mobihelp_menu_item_submit) {
            handled = true;
            MobihelpUtils.hideKeyboard(this, descriptionInput.getWindowToken());
            // Submitting while an image is still loading would send the request without its
            // attachment path, so the user is asked to wait.
            if (imageLoading) {
                Toast.makeText(this,
                        getString(R.string.mobihelp_error_waiting_for_image_to_load),
                        Toast.LENGTH_LONG
                ).show();
            } else if (submitFeedback()) {
                // Hidden only once a request was actually dispatched, so failed validation or no
                // connectivity leave it usable.
                item.setVisible(false);
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private boolean submitFeedback() {
        // The checks run in order: connectivity, account suspension, then input validation, and
        // each failure returns false before anything is sent.
        if (!MobihelpUtils.checkConnectivity(this, true))
            return false;
        
        Storage storage = getStorage();
        if (storage.isAccountSuspended()) {
            MobihelpUtils.showAccountSuspended(this);
            return false;
        }
        // Old errors are cleared first so only the error from this attempt stays shown.
        emailInput.setError(null);
        nameInput.setError(null);
        descriptionInput.setError(null);

        String email = resolveEmail(), name = resolveName(), description =
            StringUtils.sanitize(descriptionInput.getText().toString().trim());
        boolean validInput = validateInput(email, name, description);
        if (validInput) {
            // The user details are saved before the request is sent, so they persist even if the
            // server later rejects it.
            disableInputs();
            progressBar.setVisibility(View.VISIBLE);
            saveUserDetails(name, email);

            FeedbackRequest request = new FeedbackRequest();
            // Anonymous feedback never carries name or email, and empty values are left unset
            // otherwise too.
            if (feedbackType != FeedbackType.ANONYMOUS) {
                if (!TextUtils.isEmpty(name))
                    request.setName(name);
                if (!TextUtils.isEmpty(email)) 
                    request.setEmail(email);
            }
            request.setSubject(formatTicketTitle(ticketSubject, description));
            request.setDescription(description);

            // Called even when attachmentPath is null, so AttachmentHelper deals with that case.
            AttachmentHelper.addAttachment(this, request, attachmentPath);
            ServiceHelper.dispatchRequest(this, request);
        } else {
            showValidationError(errorCode);
        }
        return validInput;
    }

    private String resolveEmail() {
        // Returns null for anonymous feedback. If no email is stored, the typed text is used.
        // Otherwise the stored email is used, unless there is no user id and the field is visible,
        // for example after a failed submit stored the typed value while the field stayed shown,
        // in which case the typed text wins.
        String email = null;
        if (feedbackType != FeedbackType.ANONYMOUS) {
            if (storage.getUserEmail().isEmpty()) {
                email = emailInput.getText().toString().trim();
            } else {
                email = storage.getUserEmail();
                if (storage.getUserId().isEmpty() && emailInput.getVisibility() == View.VISIBLE) {
                    email = emailInput.getText().toString().trim();
                }
            }
        }
        return email;
    }

    private String resolveName() {
        // Follows the same rules as resolveEmail, applied to the name field and stored name.
        String name = null;
        if (feedbackType != FeedbackType.ANONYMOUS) {
            if (storage.getUserName().isEmpty()) {
                name = nameInput.getText().toString().trim();
            } else {
                name = storage.getUserName();
                if (storage.getUserId().isEmpty() && nameInput.getVisibility() == View.VISIBLE) {
                    name = nameInput.getText().toString().trim();
                }
            }
        }
        return name;
    }

    private boolean validateInput(String email, String name,
            String description) {
        boolean validInput = false;

        // Name and email are required only while no user id is stored; once one exists, only the
        // description and the email format are checked.
        boolean userBasicDetailsMissing = getStorage().getUserId()
                .isEmpty();
        boolean nameAndEmailMandatory = (feedbackType == FeedbackType.NAME_AND_EMAIL_REQUIRED) && userBasicDetailsMissing;
        boolean nameMandatory = ((feedbackType == FeedbackType.NAME_AND_EMAIL_REQUIRED)
                || (feedbackType == FeedbackType.NAME_REQUIRED) ? true : false)
                && userBasicDetailsMissing;

        // Checks run in order, so an empty description is reported before a missing email, a
        // missing name or a badly formed email. Format is checked for any non-empty email, even
        // when email is optional.
        if (TextUtils.isEmpty(description))
            errorCode = ERROR_NO_DESCRIPTION;
        else if (nameAndEmailMandatory && TextUtils.isEmpty(email))
            errorCode = ERROR_NO_EMAIL;
        else if (nameMandatory && TextUtils.isEmpty(name))
            errorCode = ERROR_NO_NAME;
        else if (!TextUtils.isEmpty(email)
                && !Patterns.EMAIL_ADDRESS.matcher(email).matches())
            errorCode = ERROR_EMAIL_NOT_VALID;
        else
            validInput = true;

        return validInput;
    }

    private void saveUserDetails(String name, String email) {
        if (feedbackType != FeedbackType.ANONYMOUS) {
            // Without a user id each non-empty value overwrites the stored one; with a user id it
            // is written only when the stored value is still empty.
            if (!TextUtils.isEmpty(name) && (storage.getUserName().isEmpty() || storage.getUserId().isEmpty()))
                storage.setUserName(name);
            if (!TextUtils.isEmpty(email) && (storage.getUserEmail().isEmpty() || storage.getUserId().isEmpty()))
                storage.setUserEmail(email);
        }
    }

    private void showValidationError(int errorCode) {
        String errorMessage = null;
        // Each code puts its message on the matching field and focuses it; any other code leaves
        // the form unchanged.
        switch (errorCode) {
        case ERROR_EMAIL_NOT_VALID:
            errorMessage = getResources().getString(
                    R.string.mobihelp_error_email_not_valid);
            emailInput.setError(errorMessage);
            emailInput.requestFocus();
            break;

        case ERROR_NO_EMAIL:
            errorMessage = getResources().getString(
                    R.string.mobihelp_error_email_not_present);
            emailInput.setError(errorMessage);
            emailInput.requestFocus();
            break;

        case ERROR_NO_DESCRIPTION:
            errorMessage = getResources().getString(
                    R.string.mobihelp_error_description_not_present);
            descriptionInput.setError(errorMessage);
            descriptionInput.requestFocus();
            break;

        case ERROR_NO_NAME:
            errorMessage = getResources().getString(
                    R.string.mobihelp_error_name_not_present);
            nameInput.setError(errorMessage);
            nameInput.requestFocus();
            break;

        default:
            break;
        }
    }

    private void initViews() {
        emailInput = (AutoCompleteTextView) findViewById(R.id.mobihelp_feedback_email);
        nameInput = (EditText) findViewById(R.id.mobihelp_feedback_name);
        descriptionInput = (EditText) findViewById(R.id.mobihelp_feedback_problem_description);
        progressBar = (ProgressBar) findViewById(R.id.mobihelp_feedback_progressbar);
        addAttachmentIcon = (ImageView) findViewById(R.id.mobihelp_feedback_add_attachment_icon);
        removeAttachmentButton = (ImageView) findViewById(R.id.mobihelp_feedback_remove_attachment_button);
        attachmentPreview = (ImageView) findViewById(R.id.mobihelp_feedback_attachment_preview_image);

        // The preview and remove button stay hidden until applyAttachmentState shows them during a
        // load.
        attachmentPreview.setVisibility(View.GONE);
        removeAttachmentButton.setVisibility(View.GONE);

        if (getStorage().isAttachmentDisabled()) {
            addAttachmentIcon.setVisibility(View.GONE);
        } else {
            addAttachmentIcon.setVisibility(View.VISIBLE);
            addAttachmentIcon.setOnClickListener(clickListener);
            removeAttachmentButton.setOnClickListener(clickListener);
            // Leaves room under the description text for the add-attachment icon.
            setBottomPadding(descriptionInput, getResources()
                    .getDimensionPixelSize(R.dimen.mobihelp_feedback_attachment_icon_size));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) removeAttachmentButton
                    .getLayoutParams();
            // Division binds before subtraction, so the margin is the preview size minus half the
            // remove icon; with a 64 px preview and a 24 px icon that is 64 - 12 = 52 px on both
            // bottom and left.
            layoutParams.bottomMargin = getResources()
                    .getDimensionPixelSize(R.dimen.mobihelp_feedback_attachment_preview_size)
                    - getResources().getDimensionPixelSize(R.dimen.mobihelp_feedback_remove_icon_size)
                    / 2;
            layoutParams.leftMargin = getResources()
                    .getDimensionPixelSize(R.dimen.mobihelp_feedback_attachment_preview_size)
                    - getResources().getDimensionPixelSize(R.dimen.mobihelp_feedback_remove_icon_size)
                    / 2;
        }
    }

	private void setupForm() {

		savedEmail = storage.getUserEmail();
		savedName = storage.getUserName();
		// The default is used when no type is stored; Enum.valueOf throws IllegalArgumentException
		// if the stored name matches no FeedbackType constant.
		feedbackType = FeedbackType.valueOf(storage.getString("FEEDBACK_TYPE", FeedbackType.NAME_AND_EMAIL_REQUIRED.name()));
        // A stored user id means identity is already known, so both fields are hidden just like in
        // anonymous mode.
        boolean useLocalStorage = !getStorage().getUserId().isEmpty();
        if (feedbackType != FeedbackType.ANONYMOUS && !useLocalStorage) {

            // The hint gets a required or optional suffix: email is required only for
            // NAME_AND_EMAIL_REQUIRED, and name also for NAME_REQUIRED.
            if (feedbackType == FeedbackType.NAME_AND_EMAIL_REQUIRED)
                emailInput.setHint(emailInput.getHint() + getResources().getString(R.string.mobihelp_hint_required_field));
            else
                emailInput.setHint(emailInput.getHint() + getResources().getString(R.string.mobihelp_hint_optional_field));

            if ((feedbackType == FeedbackType.NAME_AND_EMAIL_REQUIRED)
                    || (feedbackType == FeedbackType.NAME_REQUIRED))
                nameInput.setHint(nameInput.getHint() + getResources().getString(R.string.mobihelp_hint_required_field));
            else
                nameInput.setHint(nameInput.getHint() + getResources().getString(R.string.mobihelp_hint_optional_field));

            // Fields whose value is already stored are hidden, and resolveEmail and resolveName
            // then fall back to the stored value.
            if (!savedEmail.isEmpty())
                emailInput.setVisibility(View.GONE);
            if (!savedName.isEmpty())
                nameInput.setVisibility(View.GONE);

            // Suggestions from the device's account emails are attached only when the email field
            // can actually be typed into.
            if (emailInput.getVisibility() == View.VISIBLE) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        this, android.R.layout.simple_spinner_dropdown_item,
                        MobihelpUtils.getAccountEmails(this));
                emailInput.setAdapter(adapter);
            }
		} else {
			emailInput.setVisibility(View.GONE);
			nameInput.setVisibility(View.GONE);
        }
    }

	/**
	 * Builds the request subject: an optional "[subject]" prefix, then a space and the
	 * description, newlines turned into spaces. With no subject, remaining is 80 - 1 = 79; with
	 * "[Login] " it is 80 - 8 = 72. The description is left out once the prefix and space reach 71
	 * characters, which leaves remaining at 9 or less. "..." is added whenever the description is
	 * longer than 80 characters, whatever remaining was.
	 */
	private static String formatTicketTitle(String subject, String description) {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(subject)) {
            sb.append("[");
            sb.append(MobihelpUtils.truncate(subject, 75));
            sb.append("]");
        }

        if (description != null) {
            sb.append(" ");
            int remaining = 80 - sb.length();
            if (remaining > 9) {
                sb.append(MobihelpUtils.truncate(description, remaining));
                if (description.length() > 80) {
                    sb.append("...");
                }
            }
        }

        return sb.toString().replace("\n", " ");
    }

    private void disableInputs() {
        setViewEnabled(descriptionInput, false);
        setViewEnabled(nameInput, false);
        setViewEnabled(emailInput, false);
        setViewEnabled(addAttachmentIcon, false);
        setViewEnabled(removeAttachmentButton, false);
        setViewEnabled(attachmentPreview, false);
    }

    private void enableInputs() {
        setViewEnabled(descriptionInput, true);
        setViewEnabled(nameInput, true);
        setViewEnabled(emailInput, true);
        setViewEnabled(addAttachmentIcon, true);
        setViewEnabled(removeAttachmentButton, true);
        setViewEnabled(attachmentPreview, true);
    }

    /**
     * Hidden views are skipped, so hidden name or email fields are neither enabled nor disabled.
     */
    private void setViewEnabled(View view, boolean flag) {
        if (view != null && view.getVisibility() == View.VISIBLE)
            view.setEnabled(flag);
    }

    private Storage getStorage() {
        if (storage == null)
            storage = new Storage(this);
        return storage;
    }

    private void setBottomPadding(View view, int padding) {
        if (view != null)
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                    view.getPaddingRight(), padding);
    }

    /**
     * Give code outside this class read access to attachmentPath and a way to run
     * applyAttachmentState.
     */
    public static String getAttachmentPath(FeedbackActivity activity) {
        return activity.attachmentPath;
    }

    public static void setAttachmentState(FeedbackActivity activity, int state) {
        activity.applyAttachmentState(state);
    }

    /**
     * LOADING shows a spinning placeholder in the preview and widens the description's bottom
     * padding to preview plus remove icon size; REMOVED reverses this and clears attachmentPath.
     * Any other value is ignored.
     */
    private void applyAttachmentState(int state) {
        if (state == ATTACHMENT_STATE_LOADING) {
            addAttachmentIcon.setVisibility(View.GONE);
            attachmentPreview.setVisibility(View.VISIBLE);

            Animation anim = AnimationUtils.loadAnimation(this,
                    R.anim.mobihelp_progress
            );
            attachmentPreview.setImageResource(
                    R.drawable.mobihelp_progress_spinner
            );
            attachmentPreview.startAnimation(anim);
            attachmentPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int bottomPadding = getResources().getDimensionPixelSize(
                    R.dimen.mobihelp_feedback_attachment_preview_size)
                    + getResources().getDimensionPixelSize(
                            R.dimen.mobihelp_feedback_remove_icon_size);
            setBottomPadding(descriptionInput, bottomPadding);
            
        } else if (state == ATTACHMENT_STATE_REMOVED) {
            addAttachmentIcon.setVisibility(View.VISIBLE);
            attachmentPreview.setVisibility(View.GONE);
            removeAttachmentButton.setVisibility(View.GONE);
            attachmentPath = null;
            int bottomPadding = getResources().getDimensionPixelSize(
                    R.dimen.mobihelp_feedback_attachment_icon_size);
            setBottomPadding(descriptionInput, bottomPadding);
        }

    }
}
