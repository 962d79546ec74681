/*
 * Touch listener that consumes no events. Returning false lets the view and its normal handlers
 * receive every touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.velrolio.android.saferwalk.SaferWalkActivity;

public class NoOpTouchListener
  implements View.OnTouchListener
{
  final SaferWalkActivity activity;
  
  public NoOpTouchListener(SaferWalkActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent)
  {
    return false;
  }
}
