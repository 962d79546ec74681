package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralrolor.mobihelp.R;
import com.ralrolor.mobihelp.activity.FeedbackActivity;

/**
 * The feedback form's attachment controls: the add icon picks an image (the result comes back to
 * FeedbackActivity.onActivityResult), the remove button drops the attached one.
 */
public class AttachmentClickListener implements View.OnClickListener {

    private final FeedbackActivity activity;

    public AttachmentClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mobihelp_feedback_remove_attachment_button) {
            FeedbackActivity.setAttachmentState(activity, 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(intent, null), 1);
        }
    }
}
