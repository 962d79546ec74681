/*
 * On a tap, opens WebActivity with the "web_link" extra set to the url_web string resource and the
 * "title" extra set to the web toolbar title, both read from the activity's resources at click
 * time.
 */
package unnamed;

import android.content.Intent;

import com.velrolio.android.activities.ConnectActivity;
import com.velrolio.android.activities.WebActivity;
import com.velrolio.android.customviews.RippleView;

/**
 * Click handler opening the website in WebActivity
 */
public class WebLinkClickHandler implements RippleCallback{

	final ConnectActivity activity;
	
	public WebLinkClickHandler(ConnectActivity connectActivity) {
		this.activity = connectActivity;
	}

	@Override
	public void onRipple(RippleView rippleView) {
		activity.startActivity(new Intent(activity, WebActivity.class).putExtra("web_link", activity.getResources().getString(R.string.url_web)).putExtra("title", (activity.getString(R.string.title_toolbar_safer_web))));
		
	}
}
