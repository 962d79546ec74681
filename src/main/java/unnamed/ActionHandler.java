/*
 * Contract for handling custom action codes; it returns whether the action was handled.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public interface ActionHandler {
    boolean handleAction(Context context, String action, JSONObject payload);
}
