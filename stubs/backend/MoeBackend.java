package backend;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the push / in-app / event SDK's backend paths, /api/v0/moe/... (see
 * unnamed.ApiClient). Every POST is kept under its path in the server state (state().posted(path)).
 * The in-apps the server holds are the bodies POSTed to /api/v0/moe/inapps; GET there lists them.
 */
final class MoeBackend {

    private MoeBackend() {
    }

    static JSONObject answer(LocalServer.State state, String method, String path, JSONObject body) throws JSONException {
        JSONObject reply = new JSONObject().put("status", "success");
        if (method.equals("GET")) {
            if (path.equals("/api/v0/moe/inapps")) {
                JSONArray inApps = new JSONArray();
                for (JSONObject posted : list(state, path)) {
                    inApps.put(posted);
                }
                reply.put("inapps", inApps);
            }
            return reply;
        }
        List<JSONObject> list = list(state, path);
        if (list.size() >= 10000) {
            list.remove(0);
        }
        list.add(body);
        return reply;
    }

    private static List<JSONObject> list(LocalServer.State state, String path) {
        List<JSONObject> list = state.posted.get(path);
        if (list == null) {
            list = new ArrayList<>();
            state.posted.put(path, list);
        }
        return list;
    }
}
