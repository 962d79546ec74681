package unnamed;

import android.content.Context;

/**
 * Holds the context MoEController works with; onStart swaps in the application context.
 */
public class ContextProvider {

    private Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
