/*
 * Forwards a click to ProfileActivity.showProfileOptions for the owning activity; no state is kept
 * besides that activity.
 */
package unnamed;

import android.view.View;

import com.velrolio.android.activities.ProfileActivity;

public class ProfileActionClickListener implements View.OnClickListener {
  final ProfileActivity activity;

  public ProfileActionClickListener(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ProfileActivity.showProfileOptions(this.activity);
  }
}
