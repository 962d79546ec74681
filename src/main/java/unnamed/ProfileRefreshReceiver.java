/*
 * Reloads the profile image whenever a broadcast it is registered for arrives; the intent's action
 * and extras are not read.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrolio.android.activities.ProfileActivity;

public class ProfileRefreshReceiver extends BroadcastReceiver {
  final ProfileActivity activity;

  public ProfileRefreshReceiver(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    ProfileActivity.reloadProfileImage(this.activity);
  }
}
