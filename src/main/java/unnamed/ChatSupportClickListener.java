/*
 * Opens the Mobihelp support screen from a profile view click, after initialising Mobihelp from
 * the Ralrolor settings in PreferenceStore. On first use, tracked by a default-shared-preferences
 * flag, an explanatory dialog is shown instead, and its button opens support through
 * ChatSupportFirstRunClickListener.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.ralrolor.mobihelp.Mobihelp;
import com.ralrolor.mobihelp.MobihelpConfig;
import com.velrolio.android.activities.ProfileActivity;

public class ChatSupportClickListener implements View.OnClickListener {
  final ProfileActivity activity;

  public ChatSupportClickListener(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    MobihelpConfig config = null;

    try {
      config = new MobihelpConfig(PreferenceStore.getRalrolorUrl(this.activity), PreferenceStore.getRalrolorClient(this.activity), PreferenceStore.getRalrolorApiKeys(this.activity));
      Mobihelp.init(this.activity, config);
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
    if (preferences.getBoolean("FIRST_RUN_CHAT_SUPPORT", true)) {
      // First use: show an explanation before opening the support screen
      SaferUtils.showAlertDialogWithMessage(this.activity, this.activity.getString(R.string.chat_support_title), this.activity.getString(R.string.chat_support_message), new ChatSupportFirstRunClickListener(this));
      // The flag is cleared as soon as the dialog is shown, however the dialog is closed, so later
      // clicks go straight to support; commit writes synchronously.
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean("FIRST_RUN_CHAT_SUPPORT", false);
      editor.commit();
    } else {
      Mobihelp.showSupport(this.activity);
    }
  }
}
