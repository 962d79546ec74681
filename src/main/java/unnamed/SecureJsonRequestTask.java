/*
 * Follows the same flow as JsonRequestTask but uses the client from ApiClient2.getCertClient,
 * which takes the Context. The request runs in the background, a 2xx body is parsed as JSON and
 * other statuses become a failure object with a reason. Thrown errors are passed to
 * ApiClient2.reportError on the main thread. ApiRequests2 creates and starts these tasks.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.Response;

public class SecureJsonRequestTask extends AsyncTask<Void, Void, Boolean> {

    private final Context context;
    private final Request request;
    private final JsonResponseCallback callback;

    JSONObject json;
    Exception error = new IOException();

    SecureJsonRequestTask(Context c, Request request, JsonResponseCallback callback) {
        context = c;
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        try {
            Response response = ApiClient2.getCertClient(context).newCall(request).execute();
           if (response.isSuccessful()) {
                json = new JSONObject(response.body().string());
            } else {
               String reason = HttpErrorMessages.getErrorMessage(context, response.code());
               // Here the whole response is closed rather than only its body, releasing it before
               // the failure object is built.
               response.close();
               json = new JSONObject();
               json.put("status", "failure");
               json.put("reason", reason);
           }

            return true;

        } catch (SSLHandshakeException e) {
            // SSLHandshakeException is a subclass of IOException, so this branch stores it exactly
            // as the next branch would.
            e.printStackTrace();
            error = e;
        }
        catch (IOException e) {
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
