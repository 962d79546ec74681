/*
 * Runs one prepared OkHttp request with the client from ApiClient2.getPlainClient and turns the
 * reply into JSON for the callback on the main thread. HTTP error statuses become a failure object
 * with a readable reason. I/O and parse errors are handed to ApiClient2.reportError instead.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.Response;

public class JsonRequestTask extends AsyncTask<Void, Void, Boolean> {

    private final Context context;
    private final Request request;
    private final JsonResponseCallback callback;

    JSONObject json;
    Exception error = new IOException();

    JsonRequestTask(Context c, Request request, JsonResponseCallback callback) {
        context = c;
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            Response response = ApiClient2.getPlainClient().newCall(request).execute();
            if (response.isSuccessful()) {
                // A successful body that is not a JSON object throws JSONException here and takes
                // the reportError path, not the failure-object path.
                json = new JSONObject(response.body().string());
            } else {
                String reason = HttpErrorMessages.getErrorMessage(context, response.code());
                response.body().close();
                json = new JSONObject();
                json.put("status", "failure");
                json.put("reason", reason);
            }
            // Non-2xx replies also return true, so the callback receives them as an ordinary
            // object whose status is failure.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            error = e;
        }catch (JSONException e) {
            e.printStackTrace();
            error = e;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean o) {
        super.onPostExecute(o);
        if (o) {
            callback.onResponse(json);
        } else {
            ApiClient2.reportError(context, error, callback);
        }
    }
}
