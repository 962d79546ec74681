package unnamed;

import android.content.Context;

/**
 * One MoEService task: execute runs on a background thread, deliver gets its result on the main
 * thread.
 */
public interface MoeCallback {

    Object execute(Context context, Object payload);

    void deliver(Context context, Object result);
}
