/*
 * Shows a full-screen editor for one image, whose file path arrives as the "URI" extra. onCreate
 * measures the display, decodes the file scaled to fit it and hands the bitmap to an
 * ImageBlurGLSurfaceView, an EffectRenderer and an EffectsAdapter shown in a horizontal
 * RecyclerView. Effect selections go to an EffectSelectListener, and the save and close buttons
 * get listeners holding this activity. The static accessors let those listeners reach the blur
 * view, adapter, pending count, save button, saved file and progress dialog, create an output file
 * and trigger a media scan. onPause and onResume are forwarded to the GL view.
 */
package com.velrolio.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CloseClickListener;
import unnamed.EffectRenderer;
import unnamed.EffectSelectListener;
import unnamed.EffectsAdapter;
import unnamed.SaveClickListener;

@SuppressLint("NewApi")
public class PhotoEditActivity extends Activity
{
    private ImageBlurGLSurfaceView blurView;
    private EffectsAdapter effectAdapter;
    private EffectRenderer effectController;
    /**
     * Handed to the adapter in setupEffectList; nothing in this class adds entries to it.
     */
    private List effectList = new ArrayList();
    public String fileName;
    private File savedFile;
    private Bitmap bitmap;
    private Uri uri;
    private String uriString;
    /**
     * Read in onCreate to set the save button's visibility; it starts at 0, so the button is
     * hidden unless setPendingCount has raised it first.
     */
    private int pendingCount = 0;
    private ProgressDialog progressDialog;
    private TextView textView;
    private Point displaySize;

    /**
     * Decodes the whole file, then scales it with a CENTER fit to the display so the aspect ratio
     * is kept: a 4000x3000 image on a 1080x1920 display scales by min(0.27, 0.64) = 0.27 to
     * 1080x810. If decoding fails, decodeFile returns null, getWidth throws, and null is returned.
     */
    private Bitmap decodeScaled(File inputFile)
    {
        Bitmap inputBitmap = null;
        try
        {
            inputBitmap = BitmapFactory.decodeFile(inputFile.getAbsolutePath());
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0, 0, inputBitmap.getWidth(), inputBitmap.getHeight()), new RectF(0, 0, this.displaySize.x, this.displaySize.y), Matrix.ScaleToFit.CENTER);
            // The true flag turns on bilinear filtering while scaling.
            inputBitmap = Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth(), inputBitmap.getHeight(), matrix, true);
            return inputBitmap;
        } catch (Exception e)
        {
            e.printStackTrace();
            inputBitmap = null;
        }
        return inputBitmap;
    }

    private void scanMediaFile(String path)
    {
        // This broadcast asks the media scanner to index the file so it shows up in gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        // Drops Picasso's cached copy of this file so later loads read the new content.
        Picasso.with(this).invalidate(file);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    private File createSaferFile()
    {
        File file = null;
        File mediaStorageDir = null;
        try
        {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Safer");
        } catch (Exception e)
        {
        }
        // The file is placed in the Safer folder under public Pictures, creating the folder if
        // needed; if mkdirs fails, null is returned, so callers must handle a null file.
        if (mediaStorageDir.exists())
            file = new File(mediaStorageDir, this.fileName);
        else if (mediaStorageDir.mkdirs())
            file = new File(mediaStorageDir, this.fileName);
        return file;
    }

    public static ImageBlurGLSurfaceView getBlurView(PhotoEditActivity activity)
    {
        return activity.blurView;
    }

    public static EffectsAdapter getEffectAdapter(PhotoEditActivity activity)
    {
        return activity.effectAdapter;
    }

    public static int getPendingCount(PhotoEditActivity activity)
    {
        return activity.pendingCount;
    }

    public static void setPendingCount(PhotoEditActivity activity, int pendingCount)
    {
        activity.pendingCount = pendingCount;
    }

    public static TextView getTextView(PhotoEditActivity activity)
    {
        return activity.textView;
    }

    public static File getSavedFile(PhotoEditActivity activity)
    {
        return activity.savedFile;
    }

    public static void setSavedFile(PhotoEditActivity activity, File savedFile)
    {
        activity.savedFile = savedFile;
    }

    public static File buildOutputFile(PhotoEditActivity activity)
    {
        return activity.createSaferFile();
    }

    public static void scanFile(PhotoEditActivity activity, String path)
    {
        activity.scanMediaFile(path);
    }

    public static ProgressDialog getProgressDialog(PhotoEditActivity activity)
    {
        return activity.progressDialog;
    }

    public static void setProgressDialog(PhotoEditActivity activity, ProgressDialog progressDialog)
    {
        activity.progressDialog = progressDialog;
    }

    public void bindBlurView()
    {
        blurView = (ImageBlurGLSurfaceView) findViewById(R.id.activity_photo_edit_glSurfaceView);
    }

    public void setupEffectList()
    {
        effectAdapter = new EffectsAdapter(this, bitmap,
                new EffectSelectListener(this));
        effectAdapter.setData(this.effectList);
        final RecyclerView mRecycler = (RecyclerView) findViewById(R.id.activity_photo_edit_recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(
                this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler.setLayoutManager(layoutManager);
        // The blur view and the list share one adapter instance.
        blurView.setEffectAdapter(effectAdapter);
        mRecycler.setAdapter(effectAdapter);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        // The title feature must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.displaySize = new Point();
        // The display size is stored before decodeScaled runs, because scaling reads it.
        getWindow().getWindowManager().getDefaultDisplay().getSize(this.displaySize);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_edit);
        // The blur view must be bound before the try block, which passes it the bitmap and the
        // adapter.
        this.bindBlurView();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The extra is used as a plain file path: its last segment becomes fileName, which
        // createSaferFile reuses for the output file.
        uriString = extras.get("URI").toString();
        uri = Uri.parse(uriString);
        try
        {
            File inputFile = new File(uriString);
            this.fileName = inputFile.getName();
            this.bitmap = this.decodeScaled(inputFile);
            effectController = new EffectRenderer(this, bitmap);
            blurView.setImageSource(bitmap);
            this.setupEffectList();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        this.textView = (TextView) findViewById(R.id.activity_photo_edit_save_button);
        this.textView.setOnClickListener(new SaveClickListener(this));
        findViewById(R.id.activity_photo_edit_close_button).setOnClickListener(new CloseClickListener(this));

        if (this.pendingCount > 0)
            this.textView.setVisibility(View.VISIBLE);
        else
            this.textView.setVisibility(View.INVISIBLE);

    }

    protected void onPause()
    {
        super.onPause();
        // GLSurfaceView needs onPause and onResume forwarded so its render thread pauses and
        // restarts with the activity.
        blurView.onPause();
    }

    protected void onResume()
    {
        blurView.onResume();
        super.onResume();
    }
}
