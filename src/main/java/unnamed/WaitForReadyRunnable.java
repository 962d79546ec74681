/*
 * Polls the walk tracker every 500 ms, reposting itself on the given handler until the tracker
 * reports ready, then starts walking once. Nothing here stops the polling early.
 */
package unnamed;

import android.os.Handler;

import com.velrolio.android.saferwalk.SaferWalkActivity;

public class WaitForReadyRunnable
  implements Runnable
{
  final SaferWalkActivity activity;
  final Handler handler;
  
  public WaitForReadyRunnable(SaferWalkActivity activity, Handler handler)
  {
    this.activity = activity;
    this.handler = handler;
  }
  
  @Override
  public void run()
  {
    if (SaferWalkActivity.getWalkTracker(this.activity).isReady()) {
      this.activity.startWalking();
    } else {
      this.handler.postDelayed(this, 500L);
    }
  }
}
