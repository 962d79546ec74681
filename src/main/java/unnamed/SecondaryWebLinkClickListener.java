/*
 * On click, opens WebActivity on the help URL from resources, passing it as the web_link extra
 * with the support string as the title extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrolio.android.activities.ProfileActivity;
import com.velrolio.android.activities.WebActivity;

public class SecondaryWebLinkClickListener implements View.OnClickListener {
  final ProfileActivity activity;

  public SecondaryWebLinkClickListener(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.startActivity((new Intent(this.activity, WebActivity.class)).putExtra("web_link", this.activity.getResources().getString(R.string.url_help)).putExtra("title", this.activity.getString(R.string.support)));
  }
}
