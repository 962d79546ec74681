package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs a MoeCallback off the main thread and hands its result back to it.
 */
public class ServiceTask extends AsyncTask<Void, Void, Object> {

    private final MoeCallback task;
    private final Object payload;
    private final Context context;

    public ServiceTask(MoeCallback task, Object payload, Context context) {
        this.task = task;
        this.payload = payload;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return task.execute(context, payload);
    }

    @Override
    protected void onPostExecute(Object result) {
        task.deliver(context, result);
    }
}
