/*
 * Shows a please-wait progress dialog, then opens the system share chooser with the app's share
 * subject and text as plain text. The dialog is stored on the activity through setProgressDialog,
 * and nothing here dismisses it. Code that reads getProgressDialog, such as
 * AvatarDownloadCallback, dismisses whichever dialog was stored last.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.velrolio.android.activities.ProfileActivity;

public class ShareAppClickListener implements View.OnClickListener {
  final ProfileActivity activity;

  public ShareAppClickListener(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ProfileActivity.setProgressDialog(this.activity, new ProgressDialog(this.activity));
    ProfileActivity.getProgressDialog(this.activity).setMessage(this.activity.getString(R.string.please_wait));
    ProfileActivity.getProgressDialog(this.activity).show();
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getString(R.string.share_app_subject));
    intent.putExtra(Intent.EXTRA_TEXT, this.activity.getString(R.string.share_app_text));
    this.activity.startActivity(Intent.createChooser(intent, this.activity.getResources().getString(R.string.share_via)));
  }
}
