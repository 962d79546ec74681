/*
 * Builds OkHttp requests and starts background tasks for them. GET, POST and PUT calls carry the
 * common headers from ApiClient2 and go through executeRequest, which creates a JsonRequestTask,
 * starts it and returns it so the caller can keep a handle. The two download helpers build plain
 * GET requests without those headers. They start ImageDownloadJsonTask or ImageDownloadTask and
 * return nothing.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ApiRequests {

    /**
     * The single path for the header-carrying JSON calls: the task is executed right away, before
     * it is returned.
     */
    private static JsonRequestTask executeRequest(final Context context, final Request request, final JsonResponseCallback callback) {
        final JsonRequestTask jsonRequestTask = new JsonRequestTask(context, request, callback);
        jsonRequestTask.execute();
        return jsonRequestTask;
    }

    public static JsonRequestTask getRequest(final Context context, final String urlPath, final JsonResponseCallback callback) {
        Request request = new Request.Builder().get().headers(ApiClient2.buildHeaders(context)).url(urlPath).build();
        return executeRequest(context, request, callback);
    }

    public static JsonRequestTask postJson(final Context context, final String urlPath, JSONObject jsonObject, final JsonResponseCallback callback) {

        // A null payload is sent as "{}", so the server always receives a JSON body.
        JSONObject payload = (jsonObject == null) ? new JSONObject() : jsonObject;
        RequestBody requestBody = RequestBody.create(ApiClient2.JSON_MEDIA_TYPE, payload.toString());
        Request request = new Request.Builder().post(requestBody).headers(ApiClient2.buildHeaders(context)).url(urlPath).build();
        return executeRequest(context, request, callback);
    }

    /**
     * The request carries no Authorization header; the URL, phone and image location go to the
     * task together with the JSON callback.
     */
    public static void fetchUrlWithCallback(Context context, String url, String phone, String imgUrl, JsonResponseCallback callback) {
        Request request = new Request.Builder().get().url(url).build();
        final ImageDownloadJsonTask downloadTask = new ImageDownloadJsonTask(request, context, imgUrl, phone, callback);
        downloadTask.execute();
    }

    /**
     * Same as fetchUrlWithCallback, except that the task reports through a raw OkHttp Callback.
     */
    public static void fetchImage(Context context, String url, String phone, String imgUrl, Callback callback) {
        Request request = new Request.Builder().get().url(url).build();
        final ImageDownloadTask downloadTask = new ImageDownloadTask(request, context, imgUrl, phone, callback);
        downloadTask.execute();
    }

    public static JsonRequestTask putJson(final Context context, final String urlPath, JSONObject jsonObject, final JsonResponseCallback callback) {
        // Same null handling as postJson: a missing payload is sent as "{}".
        JSONObject payload = (jsonObject == null) ? new JSONObject() : jsonObject;
        RequestBody body = RequestBody.create(ApiClient2.JSON_MEDIA_TYPE, payload.toString());
        Request request = new Request.Builder().put(body).headers(ApiClient2.buildHeaders(context)).url(urlPath).build();
        return executeRequest(context, request, callback);
    }
}
