package unnamed;

import android.content.DialogInterface;

import com.ralrolor.mobihelp.Mobihelp;
import com.velrolio.android.activities.ProfileActivity;

/**
 * Records the tapped row on the activity and adds it to the help desk's custom data.
 */
class FeedbackOptionClickListener implements DialogInterface.OnClickListener {
  final FeedbackDialogClickListener owner;
  final CharSequence[] sequences;

  FeedbackOptionClickListener(FeedbackDialogClickListener owner, CharSequence[] sequences) {
    this.owner = owner;
    this.sequences = sequences;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // which indexes the items array, in the range 0 to 2.
    ProfileActivity.setSelectedIndex(this.owner.activity, which);
    Mobihelp.addCustomData("FEEDBACK", this.sequences[which].toString());
  }
}
