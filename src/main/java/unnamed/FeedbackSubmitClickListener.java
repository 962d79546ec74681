/*
 * Handles the feedback dialog's submit button. The checked row of the dialog's list decides
 * between asking again and opening Mobihelp's feedback form with that row's text as the subject.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.Toast;

import com.ralrolor.mobihelp.FeedbackRequest;
import com.ralrolor.mobihelp.Mobihelp;
import com.velrolio.android.activities.ProfileActivity;

class FeedbackSubmitClickListener implements DialogInterface.OnClickListener {
  final FeedbackDialogClickListener owner;
  final AlertDialog.Builder dialog;
  final CharSequence[] sequences;

  FeedbackSubmitClickListener(FeedbackDialogClickListener owner, AlertDialog.Builder dialog, CharSequence[] sequences) {
    this.owner = owner;
    this.dialog = dialog;
    this.sequences = sequences;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    int selected = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
    if (selected == ListView.INVALID_POSITION) {
      // Nothing chosen yet: warn and show the dialog again
      Toast.makeText(this.owner.activity, R.string.feedback_type_required, Toast.LENGTH_LONG).show();
      // Showing the builder again creates a fresh dialog with no row checked, because the builder
      // was set up with -1, so the user must pick again.
      this.dialog.show();
    } else {
      // Dismissed explicitly before the Mobihelp form opens on top of the activity.
      dialogInterface.dismiss();
      FeedbackRequest request = new FeedbackRequest();
      // The checked position must be a valid position in sequences.
      request.setSubject(this.sequences[selected].toString());
      Mobihelp.showFeedback(this.owner.activity, request);
    }
  }
}
