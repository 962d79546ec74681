/*
 * Builds OkHttp requests that carry the headers from ApiClient2.buildHeaders and hands each one to
 * a new SecureJsonRequestTask, which runs it in the background and delivers JSON to the callback.
 * The verb follows the code, not the method name: getRequest sends GET, getRequestWithBody sends
 * POST with a JSON body, postRequest sends DELETE without a body and postRequestWithBody sends
 * DELETE with a body. Each method returns the task it has already started, so the caller can keep
 * a handle on it.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.RequestBody;

public class ApiRequests2 {

    /**
     * Starts the task as soon as it is built, and each task is run only once, since AsyncTask
     * rejects a second execute on the same instance.
     */
    private static SecureJsonRequestTask executeRequest(Context c, Request tRequest, JsonResponseCallback callback){
        SecureJsonRequestTask task = new SecureJsonRequestTask(c, tRequest, callback);
        task.execute();
        return task;
    }

    public static SecureJsonRequestTask getRequest(Context c, String url, JsonResponseCallback callback){
        return executeRequest(c, new Request.Builder().get()
                                                              .headers(ApiClient2.buildHeaders(c))
                                                              .url(url)
                                                              .build(), callback);
    }

    public static SecureJsonRequestTask getRequestWithBody(Context c, String url, JSONObject payload, JsonResponseCallback callback){

        // A null payload is replaced by an empty object, so the body becomes the text {} instead
        // of failing on toString.
        if (payload == null){
            payload = new JSONObject();
        }

        // The JSON is turned into a string at this point, so changes made to payload after this
        // call do not reach the request.
        RequestBody body = RequestBody.create(ApiClient2.JSON_MEDIA_TYPE, payload.toString());


        return executeRequest(c,
                              new Request.Builder().post(body)
                                                   .headers(ApiClient2.buildHeaders(c))
                                                   .url(url)
                                                   .build(),
                              callback);
    }

    public static SecureJsonRequestTask postRequest(Context c, String url, JsonResponseCallback callback){
        return executeRequest(c, new Request.Builder().delete()
                                                              .headers(ApiClient2.buildHeaders(c))
                                                              .url(url)
                                                              .build(), callback);
    }

    /**
     * Same as getRequestWithBody, except the body is sent with DELETE.
     */
    public static SecureJsonRequestTask postRequestWithBody(Context c, String url, JSONObject payload, JsonResponseCallback callback){

        if (payload == null){
            payload = new JSONObject();
        }

        RequestBody body = RequestBody.create(ApiClient2.JSON_MEDIA_TYPE, payload.toString());
        return executeRequest(c,
                              new Request.Builder().delete(body)
                                                          .headers(ApiClient2.buildHeaders(c))
                                                          .url(url)
                                                          .build(),
                              callback);
    }
}
