/*
 * Downloads an image in the background, decodes it to a bitmap and saves it as a PNG in a
 * subfolder of the app's private files directory. It then reports the outcome to a
 * JsonResponseCallback on the main thread. doInBackground stores the call, the response and any
 * I/O error in fields, and onPostExecute reads them to build either a success object or a failure
 * object with a reason.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

final class ImageDownloadJsonTask extends AsyncTask<Void, Void, Boolean>
{
    final Context context;
    final Request request;
    final String fileName;
    final String directoryName;
    final JsonResponseCallback callback;
    public Call result;
    public Response response;
    /**
     * Starts as a blank IOException, so the failure path has something to print when the failure
     * came from a bad status or an undecodable image rather than a thrown error.
     */
    Exception error = new IOException();

    ImageDownloadJsonTask(Request request, Context c, String directoryName, String fileName, JsonResponseCallback callback) {
        this.request = request;
        this.context = c;
        this.directoryName = directoryName;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try
        {
            result = ApiClient2.getPlainClient().newCall(request);
            response = result.execute();
            if (response.isSuccessful())
            {
                // decodeStream returns null when the bytes are not an image, and that case falls
                // through to return false with the response code still available.
                Bitmap bmp = BitmapFactory.decodeStream(response.body().byteStream());
                if (bmp != null)
                {
                    File directory = new File(context.getFilesDir(), directoryName);
                    // mkdir creates only one level and its result is ignored. createNewFile leaves
                    // an existing file in place, and the FileOutputStream then truncates it.
                    directory.mkdir();
                    File myPath = new File(directory, fileName);
                    myPath.createNewFile();
                    FileOutputStream fos = new FileOutputStream(myPath);
                    try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The picture is re-encoded as PNG whatever format was downloaded, so the
                    // stored bytes differ from the server's.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    fos.write(byteArray, 0, byteArray.length);
                    } finally {
                        fos.close();
                    }
                    response.body().close();
                    Log.d("Image Downloading", "Image Download Successfully");
                    return true;
                }
            }
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
            error = exception;
        }
        finally
        {
            // This finally block closes the response on every path, including after the return
            // true above.
            if (response != null)
            {
                response.close();
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean o) {
        super.onPostExecute(o);
        if (o)
        {
            try
            {
                JSONObject successJson = new JSONObject();
                successJson.put("success", true);
                callback.onResponse(successJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else
        {
            try
            {
                // When no response arrived because execute threw, response.code() throws, and the
                // catch below builds the reason from the stored exception's stack trace instead.
                String message = HttpErrorMessages.getErrorMessage(context, response.code());
                JSONObject errorFailureJson = new JSONObject();
                errorFailureJson.put("success", false);
                errorFailureJson.put("reason", message);
                callback.onResponse(errorFailureJson);
            } catch(Exception ex)
            {
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                error.printStackTrace(new PrintWriter(errors));
                Log.d("downloadImage", errors.toString());
                JSONObject errorFailureJson = new JSONObject();
                try {
                    errorFailureJson.put("success", false);
                    // The reason stored here is the StringWriter that holds the printed stack
                    // trace of error.
                    errorFailureJson.put("reason", errors);
                } catch (JSONException ex1) {
                    ex1.printStackTrace();
                }
                callback.onResponse(errorFailureJson);
            }
        }
    }
}
