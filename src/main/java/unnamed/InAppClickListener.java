/*
 * Forwards clicks to InAppManager.onInAppClicked together with the Activity captured at
 * construction.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.moe.pushlibrary.models.InAppMessage;

final class InAppClickListener implements View.OnClickListener {
  final Activity activity;
  final InAppManager handler;

  InAppClickListener(InAppManager handler2, Activity activity2) {
    this.handler = handler2;
    this.activity = activity2;
  }

  @Override
  public void onClick(View v) {
    // The view's tag must hold the InAppMessage; any other tag fails the cast.
    InAppMessage message = (InAppMessage) v.getTag();
    this.handler.onInAppClicked(message, this.activity);
  }
}
