package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.velrolio.camera.PhotoEditActivity;

import java.io.FileOutputStream;

/**
 * Writes JPEG bytes to the activity's saved file in the background, then finishes the editor with
 * RESULT_OK (what SimpleImageActivity waits for on request 5011) and the path under "PATH", or with
 * RESULT_CANCELED when the write failed.
 */
public class SaveImageTask extends AsyncTask<byte[], Void, Void> {
    final PhotoEditActivity activity;
    String outputPath;

    public SaveImageTask(PhotoEditActivity activity) {
        this.activity = activity;
    }

    protected Void saveBytes(byte[]... bytes) {
        try (FileOutputStream outputStream = new FileOutputStream(PhotoEditActivity.getSavedFile(activity))) {
            // Only bytes[0] is written. A write error is printed, and the path stays unset, so
            // nothing is scanned and the editor answers RESULT_CANCELED.
            outputStream.write(bytes[0]);
            outputStream.flush();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
        // The absolute path of the written file is what gets passed to scanFile and returned.
        outputPath = PhotoEditActivity.getSavedFile(activity).getAbsolutePath();
        PhotoEditActivity.scanFile(activity,outputPath);
        return null;
    }

    protected void onSaveComplete(Void voids) {
        // Called from onPostExecute, so this runs on the main thread after the write.
        super.onPostExecute(voids);
        if (PhotoEditActivity.getProgressDialog(activity) != null || PhotoEditActivity.getProgressDialog(activity).isShowing()) {
            PhotoEditActivity.getProgressDialog(activity).dismiss();
            Intent intent = new Intent();
            intent.putExtra("PATH", outputPath);
            activity.setResult(outputPath != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
            activity.finish();
        }
    }

    @Override
    protected Void doInBackground(byte[][] b) {
        return saveBytes(b);
    }

    @Override
    protected void onPostExecute(Void v) {
        onSaveComplete(v);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A new progress dialog is created for every run and stored on the activity, and
        // onSaveComplete dismisses it.
        PhotoEditActivity.setProgressDialog(activity, new ProgressDialog(activity, R.style.DialogTheme2));
        PhotoEditActivity.getProgressDialog(activity).setMessage("Loading...");
        PhotoEditActivity.getProgressDialog(activity).show();
    }
}
