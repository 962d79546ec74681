/*
 * Downloads an image on a background thread, saves it as a PNG in a subfolder of the app's files
 * directory, and then hands the OkHttp call and response to an okhttp3 Callback on the main
 * thread. Only a thrown IOException counts as failure. In that case the user may see a toast with
 * a status message, and onFailure receives the exception. The call, response and error are fields
 * set by doInBackground and read by onPostExecute.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

final class ImageDownloadTask extends AsyncTask<Void, Void, Boolean>
{
    final Context context;
    final Request request;
    final String fileName;
    final String directoryName;
    final Callback callback;
    public Call result;
    public Response response;
    /**
     * Starts as an empty IOException, so onFailure has an exception to pass even if none was
     * recorded.
     */
    Exception error = new IOException();

    ImageDownloadTask(Request request, Context c, String directoryName, String fileName, Callback callback) {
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
                Bitmap bmp = BitmapFactory.decodeStream(response.body().byteStream());
                // A null bitmap means the body did not decode as an image. Nothing is written, but
                // the task still reports success.
                if (bmp != null)
                {
                    File directory = new File(context.getFilesDir(), directoryName);
                    directory.mkdir();
                    File myPath = new File(directory, fileName);
                    myPath.createNewFile();
                    FileOutputStream fos = new FileOutputStream(myPath);
                    try
                    {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        fos.write(byteArray, 0, byteArray.length);
                    }
                    finally
                    {
                        fos.close();
                    }
                    // The body is closed only after a file is written. In every other successful
                    // case the response is left open for the callback.
                    response.body().close();
                    Log.d("Image Downloading", "Image Download Successfully");
                }
            }

            // Reported as success even when the response was not successful; the callback gets the response
            return true;
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
            error = exception;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean o) {
        super.onPostExecute(o);
        if (o)
        {
            try {
                // On success the callback receives the response itself, so it has to check
                // isSuccessful and close the body itself.
                callback.onResponse(result, response);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else
        {
            try
            {
                // A toast appears only when the IOException came after a response arrived, for
                // example while writing the file. If execute itself threw, response is null and
                // the resulting exception is only printed.
                String message = HttpErrorMessages.getErrorMessage(context, response.code());
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            } catch (Exception exception)
            {
                exception.printStackTrace();
            }
            if (callback != null)
            {
                StringWriter errors = new StringWriter();
                error.printStackTrace(new PrintWriter(errors));
                Log.d("downloadImage", errors.toString());
                // The callback receives the caught exception, which is also logged above.
                callback.onFailure(result, error instanceof IOException ? (IOException) error : new IOException(error));
            }
        }
    }
}
