/*
 * Builds the feedback dialog on a profile click and wires its listeners.
 * FeedbackOptionClickListener records the tapped row, FeedbackSubmitClickListener checks that a
 * row is chosen, and DialogDismissClickListener2 handles cancel. Both row and submit listeners
 * share the one items array, so their indices line up.
 */
package unnamed;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ralrolor.mobihelp.Mobihelp;
import com.ralrolor.mobihelp.MobihelpConfig;
import com.velrolio.android.activities.ProfileActivity;

/**
 * Shows a three-option feedback dialog and initialises Mobihelp with the stored Ralrolor
 * settings.
 */
public class FeedbackDialogClickListener implements View.OnClickListener {
  final ProfileActivity activity;

  public FeedbackDialogClickListener(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    CharSequence[] items = new CharSequence[]{this.activity.getString(R.string.feedback), this.activity.getString(R.string.suggestion), this.activity.getString(R.string.complaint)};
    builder.setTitle(this.activity.getString(R.string.feedback_type_title));
    // Passing -1 starts the dialog with no row checked, which is why the submit listener must
    // handle an empty choice.
    builder.setSingleChoiceItems(items, -1, new FeedbackOptionClickListener(this, items));
    builder.setPositiveButton(this.activity.getString(R.string.submit), new FeedbackSubmitClickListener(this, builder, items));
    builder.setNegativeButton(this.activity.getString(R.string.cancel), new DialogDismissClickListener2(this));
    builder.show();

    // Initialisation runs after the dialog is shown but before submit can be tapped; a failure is
    // only printed and the dialog stays usable.
    try {
      MobihelpConfig config = new MobihelpConfig(PreferenceStore.getRalrolorUrl(this.activity), PreferenceStore.getRalrolorClient(this.activity), PreferenceStore.getRalrolorApiKeys(this.activity));
      Mobihelp.init(this.activity, config);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
