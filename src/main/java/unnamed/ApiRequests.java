package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class ApiRequests {

    /**
     * Starts the task at once and returns it so callers can keep a reference.
     */
    private static JsonRequestTask executeRequest(final Context context, final eyc request, final JsonResponseCallback callback) {
        final JsonRequestTask jsonRequestTask = new JsonRequestTask(context, request, callback);
        jsonRequestTask.execute();
        return jsonRequestTask;
    }

    public static JsonRequestTask getRequest(final Context context, final String urlPath, final JsonResponseCallback callback) {
        eyc request = new eye().a().a(ApiClient2.buildHeaders(context)).a(urlPath).c();
        return executeRequest(context, request, callback);
    }

    public static JsonRequestTask postJson(final Context context, final String urlPath, JSONObject jsonObject, final JsonResponseCallback callback) {

        // A null body is sent as "{}" rather than as an empty body; putJson does the same.
        JSONObject obj = (jsonObject == null) ? new JSONObject() : jsonObject;
        eyf requestBody = eyf.a(ApiClient2.JSON_MEDIA_TYPE, obj.toString());
        eyc request = new eye().c(requestBody).a(ApiClient2.buildHeaders(context)).a(urlPath).c();
        return executeRequest(context, request, callback);
    }

    /**
     * Unlike getRequest, these downloads are built without buildHeaders, so no Authorization
     * header is sent.
     */
    public static void fetchUrlWithCallback(Context context, String url, String phone, String imgUrl, JsonResponseCallback callback) {
        eyc request = new eye().a().a(url).c();
        final ImageDownloadJsonTask listDownloadJsonTask = new ImageDownloadJsonTask(request, context, imgUrl, phone, callback);
        listDownloadJsonTask.execute();
    }

    public static void fetchImage(Context context, String url, String phone, String imgUrl, ewt callback) {
        eyc request = new eye().a().a(url).c();
        final ImageDownloadTask listDownloadJsonTask = new ImageDownloadTask(request, context, imgUrl, phone, callback);
        listDownloadJsonTask.execute();
    }

    public static JsonRequestTask putJson(final Context context, final String urlPath, JSONObject jsonObject, final JsonResponseCallback callback) {
        JSONObject obj = (jsonObject == null) ? new JSONObject() : jsonObject;
        eyf body = eyf.a(ApiClient2.JSON_MEDIA_TYPE, obj.toString());
        eyc request = new eye().a(body).a(ApiClient2.buildHeaders(context)).a(urlPath).c();
        return executeRequest(context, request, callback);
    }
}
