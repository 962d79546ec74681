/*
 * Runs a full-screen selfie camera screen. Above LOLLIPOP, onResume first checks the camera and
 * storage permissions, while older versions go straight to the camera. It then opens the front
 * camera when the device has one and otherwise the back camera, attaches a CameraPreview to the
 * preview frame, and registers a receiver for the "SINGLE_PRESS" action; onPause undoes all of
 * this. Captures come from the volume keys, takePhoto or the listeners, and each goes through
 * takePicture with the picture callback built in startCamera. The countdown keeps its value,
 * running flag and one Runnable on the instance, while the static ready and frontCameraActive
 * flags are shared by every instance, and static accessors expose private state to code outside
 * the class.
 */
package com.velrolio.camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrolio.AppLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.support.v4.app.ActivityCompat;

import unnamed.GalleryClickListener;
import unnamed.ShowcaseTextClickListener;
import unnamed.ShowcaseDialogClickListener;
import unnamed.PermissionDialogPositiveListener;
import unnamed.PermissionDialogNegativeListener;
import unnamed.SavePictureCallback;
import unnamed.CameraAutoFocusCallback;
import unnamed.CameraShutterCallback;
import unnamed.SwitchCameraClickListener;
import unnamed.SinglePressReceiver;
import unnamed.CaptureClickListener;
import unnamed.CountdownRunnable;
import unnamed.CameraCloseClickListener;
import unnamed.OptionsClickListener;
import unnamed.FlipClickListener;
import unnamed.PreviewTouchListener;
import unnamed.CameraPreview;
import unnamed.SaferUtils;
import unnamed.PreferenceStore;
import unnamed.BaseActivity;

public class SaferCamera extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback
{
    private static String TAG = "SaferCamera";
    private final String dialogTag = "dialog";
    private Camera camera;
    private CameraPreview preview;
    private Camera.CameraInfo cameraInfo;
    /**
     * Static, so one value is shared by every instance and outlives a recreated activity; only
     * setReady and isReady touch it.
     */
    private static boolean ready = false;
    /**
     * Static choice of lens for the next startCamera, where true asks for the front camera.
     * initViews resets it to true on each onCreate, and startCamera sets it to false when it falls
     * back to the back camera.
     */
    private static boolean frontCameraActive = true;
    /**
     * Set only when findFrontCameraId or findBackCameraId finds a match, so a failed search leaves
     * the old value in place.
     */
    private boolean usingFrontCamera;
    private Camera.PictureCallback pictureCallback;
    private File photoFile;
    private Point screenSize;
    private ImageButton captureButton;
    private ImageButton switchButton;
    private ImageButton cancelOptionsButton;
    private ImageButton flipButton;
    private ImageButton galleryButton;
    private ImageButton finishButton;
    private ProgressDialog progressDialog;
    private RelativeLayout optionsLayout;
    private RelativeLayout idleLayout;
    private RelativeLayout filterBubble;
    private TextView countdownText;
    private Animation countdownAnimation;
    /**
     * Next number that tickCountdown shows; it is shown and then decremented, ending at -1.
     */
    private int countdownValue = 0;
    /**
     * True between startCountdown and stopCountdown; refreshControls uses it to choose the options
     * layout over the idle layout.
     */
    private boolean countdownRunning = false;
    /**
     * Cleared by refreshControls whenever no countdown is running.
     */
    private boolean previewReady = false;
    private int shotCount = 0;
    private Context context;
    private Handler handler;
    private int reservedCount = 0;
    private int reservedIndex = 0;

    /**
     * A new SavePictureCallback bound to this activity is built on every startCamera call.
     */
    private Camera.PictureCallback createPictureCallback()
    {
        return new SavePictureCallback(this);
    }

    /**
     * Joins manufacturer and model unless the model already starts with the manufacturer. For
     * example, manufacturer "maker" with model "maker m1" gives "Maker M1", and with model "x1" it
     * gives "Maker x1", because only the manufacturer part is capitalized there.
     */
    public static String getDeviceName()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive, so a model whose prefix differs from the manufacturer only
        // in case still gets the manufacturer prepended.
        if ( model.startsWith( manufacturer ) )
        {
            return capitalize( model );
        }
        else
        {
            return capitalize( manufacturer ) + " " + model;
        }
    }

    // Upper-cases the first letter of every word
    private static String capitalize(String str)
    {
        // Empty or null input is returned unchanged.
        if ( TextUtils.isEmpty( str ) )
        {
            return str;
        }
        // Builds the result one char at a time. capitalizeNext turns on after any whitespace and
        // turns off only at the next letter, so digits in between keep it waiting: "1st run"
        // becomes "1St Run".
        String result = "";
        boolean capitalizeNext = true;
        char[] charArray;
        for (int length = ( charArray = str.toCharArray() ).length, i = 0; i < length; ++i )
        {
            char c = charArray[i];
            if ( capitalizeNext && Character.isLetter( c ) )
            {
                result = result + Character.toUpperCase( c );
                capitalizeNext = false;
            }
            else
            {
                if ( Character.isWhitespace( c ) )
                {
                    capitalizeNext = true;
                }
                result = result + c;
            }
        }
        return result;
    }

    /**
     * Always re-enables capture. With a countdown running it shows the options layout and stops
     * the capture button's animation; otherwise it shows the idle layout and clears previewReady.
     */
    private void refreshControls()
    {
        this.captureButton.setEnabled( true );
        if ( this.countdownRunning )
        {
            this.optionsLayout.setVisibility( View.VISIBLE );
            this.idleLayout.setVisibility( View.GONE );
            this.captureButton.clearAnimation();
        }
        else
        {
            this.previewReady = false;
            this.optionsLayout.setVisibility( View.GONE );
            this.idleLayout.setVisibility( View.VISIBLE );
        }
    }

    /**
     * Must run after setContentView because it looks up every control; onCreate calls it right
     * after. Five buttons are made square at one fifth of the display width, so a 1080 px wide
     * display gives 216 by 216 px buttons, while the finish button keeps its layout size.
     */
    public void initViews()
    {
        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize( point );
        final int x = point.x;
        this.captureButton = (ImageButton) this.findViewById( R.id.capture_btn );
        final ViewGroup.LayoutParams captureParams = this.captureButton.getLayoutParams();
        captureParams.width = x / 5;
        captureParams.height = x / 5;
        this.captureButton.setLayoutParams( captureParams );
        this.captureButton.setOnClickListener( this.captureClickListener );
        this.switchButton = (ImageButton) this.findViewById( R.id.idle_settings_btn );
        final ViewGroup.LayoutParams switchParams = this.switchButton.getLayoutParams();
        switchParams.width = x / 5;
        switchParams.height = x / 5;
        this.switchButton.setLayoutParams( switchParams );
        this.switchButton.setOnClickListener( this.switchClickListener );
        this.cancelOptionsButton = (ImageButton) this.findViewById( R.id.cancel_camera_options_btn );
        final ViewGroup.LayoutParams cancelParams = this.cancelOptionsButton.getLayoutParams();
        cancelParams.width = x / 5;
        cancelParams.height = x / 5;
        this.cancelOptionsButton.setLayoutParams( cancelParams );
        this.cancelOptionsButton.setOnClickListener( this.optionClickListener );
        this.flipButton = (ImageButton) this.findViewById( R.id.camera_settings_btn );
        final ViewGroup.LayoutParams flipParams = this.flipButton.getLayoutParams();
        flipParams.width = x / 5;
        flipParams.height = x / 5;
        this.flipButton.setLayoutParams( flipParams );
        this.flipButton.setOnClickListener( this.flipClickListener );
        this.galleryButton = (ImageButton) this.findViewById( R.id.gallery_btn );
        final ViewGroup.LayoutParams galleryParams = this.galleryButton.getLayoutParams();
        galleryParams.width = x / 5;
        galleryParams.height = x / 5;
        this.galleryButton.setLayoutParams( galleryParams );
        this.galleryButton.setOnClickListener( this.galleryClickListener );
        ( this.finishButton = (ImageButton) this.findViewById( R.id.camera_finish_btn ) ).setOnClickListener( this.closeClickListener );
        this.optionsLayout = (RelativeLayout) this.findViewById( R.id.camera_options_layout );
        // The options layout starts hidden; refreshControls switches between it and the idle
        // layout afterwards.
        this.optionsLayout.setVisibility( View.GONE );
        this.idleLayout = (RelativeLayout) this.findViewById( R.id.camera_idle_layout );
        // Each new activity starts by asking for the front camera, whatever the static flag held
        // from an earlier instance.
        frontCameraActive = true;
    }

    /**
     * Returns the first id whose camera faces front, or -1 when none does. One CameraInfo is
     * reused across the scan and is left holding the last camera queried.
     */
    private int findFrontCameraId()
    {
        int numberOfCameras = 0;
        numberOfCameras = Camera.getNumberOfCameras();
        this.cameraInfo = new Camera.CameraInfo();
        for ( int i = 0; i < numberOfCameras; ++i )
        {
            Camera.getCameraInfo( i, this.cameraInfo );
            if ( this.cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT )
            {
                this.usingFrontCamera = true;
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan for a back-facing camera, returning -1 when there is none; a fresh CameraInfo is
     * made for each id.
     */
    private int findBackCameraId()
    {
        int numberOfCameras = 0;
        numberOfCameras = Camera.getNumberOfCameras();
        for ( int i = 0; i < numberOfCameras; ++i )
        {
            this.cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo( i, this.cameraInfo );
            if ( this.cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK )
            {
                this.usingFrontCamera = false;
                return i;
            }
        }
        return -1;
    }

    /**
     * If the device reports no camera, it shows a long toast and closes the screen.
     * The flip button is enabled only while the back camera is in use.
     */
    private void startCamera()
    {
        if ( !hasCameraFeature(this.context))
        {
            Toast.makeText(this.context, R.string.no_camera, Toast.LENGTH_LONG).show();
            this.finish();
        }
        else
        {
            // A camera that is already open is kept. onPause releases it and sets the field to
            // null, so the next resume opens it again.
            if ( this.camera == null )
            {
                // The static frontCameraActive picks the lens, and the branch that runs also
                // decides whether the flip button is usable: enabled for the back camera, dimmed
                // to 0.3 alpha and disabled for the front one.
                if ( !frontCameraActive )
                {
                    this.camera = openCamera( this.findBackCameraId() );//Camera.open
                    frontCameraActive = false;
                    setCameraDisplayOrientation( this, 0, this.camera );
                    this.flipButton.setEnabled( true);
                    this.flipButton.setAlpha( 1.0f);
                }
                else
                {
                    if ( !this.context.getPackageManager().hasSystemFeature( PackageManager.FEATURE_CAMERA_FRONT ) )
                    {
                        // No front camera: fall back to the back camera and disable switching
                    	SaferUtils.showMessage(this, getString(R.string.no_chnage_camera));
                        this.switchButton.setAlpha( 0.3f);
                        this.switchButton.setEnabled( false);
                        this.camera = openCamera( this.findBackCameraId() );
                        frontCameraActive = false;
                        setCameraDisplayOrientation( this, 0, this.camera );
                        this.flipButton.setEnabled( true);
                        this.flipButton.setAlpha( 1.0f);
                    }
                    else
                    {
                        // When no camera can be opened, openCamera gives null and
                        // setCameraDisplayOrientation returns without doing anything.
                        this.camera = openCamera( this.findFrontCameraId() );
                        setCameraDisplayOrientation( this, 1, this.camera );
                        frontCameraActive = true;
                        this.flipButton.setEnabled( false);
                        this.flipButton.setAlpha( 0.3f);
                    }
                }
            }
            // The picture callback and a fresh CameraPreview are created on every call, even when
            // the camera was already open. The preview is added to the camera_preview frame, which
            // onPause empties again.
            this.pictureCallback = createPictureCallback();
            this.preview = new CameraPreview( this, this.context, this.camera );
            ( (FrameLayout) this.findViewById( R.id.camera_preview ) ).addView( this.preview );
        }
    }

    public Camera.ShutterCallback shutterCallback = new CameraShutterCallback( this );

    public Camera.AutoFocusCallback autoFocusCallback = new CameraAutoFocusCallback( this );

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent intent)
    {
        // For request 1 the same result intent is forwarded, so its data
        // URI reaches ShareSelfie.
        if ( resultCode == Activity.RESULT_OK )
        {
            // Any other request code, or any result other than RESULT_OK, is ignored.
            switch ( requestCode )
            {
            case 1:
                // The result intent is reused: setClass only redirects it to ShareSelfie and keeps
                // its data and extras.
                if ( intent.getExtras() != null )
                {
                    startActivity( intent.setClass( this, ShareSelfie.class ) );
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onCreate(final Bundle bundle)
    {
        // A window feature must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        this.requestWindowFeature( Window.FEATURE_NO_TITLE );
        super.onCreate( bundle );
        AppLoader.init("Safer Camera");
        // Filled once at creation and not updated here on rotation.
        this.screenSize = new Point();
        this.getWindowManager().getDefaultDisplay().getSize( this.screenSize );
        this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        this.setContentView( R.layout.activity_sbf_camera);
        this.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        this.context = this;
        this.countdownText = (TextView) this.findViewById( R.id.countdown_text );
        this.countdownText.setVisibility( View.GONE );
        this.countdownAnimation = AnimationUtils.loadAnimation( this, R.anim.countdown_text_anim );
        // initViews looks up views, so it must follow setContentView.
        this.initViews();
        // Created in onCreate on the main thread, so it posts to that thread's looper.
        this.handler = new Handler();
        this.findViewById( R.id.camera_preview ).setOnTouchListener( new PreviewTouchListener( this ) );
        this.findViewById( R.id.camera_showcase_text ).setOnClickListener( new ShowcaseTextClickListener( this ) );
        this.filterBubble = (RelativeLayout) this.findViewById(R.id.camera_life_filter_bubble);
        // The shortcut dialog appears only once: the flag is saved right after show is called, not
        // when the user taps OK.
        if (!PreferenceStore.isCameraShowcaseShown(this)) {
            new android.support.v7.app.AlertDialog.Builder( this).setTitle(this.getString(R.string.comera_filters_text)).setMessage(this.getString(R.string.camera_shortcut)).setPositiveButton(this.getString(R.string.ok), new ShowcaseDialogClickListener(this)).show();
            PreferenceStore.setCameraShowcaseShown(this, true);
        }
    }

    @Override
    public boolean onKeyUp( final int keyCode, final KeyEvent keyEvent)
    {
        // After the volume branch the method returns false, so the key is not reported as handled.
        // Back returns true, and every other key goes to the superclass.
        if ( keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN )
        {
            // Volume keys take a picture once the camera is open
            if ( this.camera != null )
            {
                takePicture( this.camera, null, this.pictureCallback );
            }
        }
        else if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            this.onBackPressed();
            return true;
        }
        else
        {
            return super.onKeyUp( keyCode, keyEvent );
        }
        return false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Only when a camera is open. The preview callback is cleared and the preview is detached
        // from its surface holder before release, so the preview stops getting surface events for
        // a camera that is released right after.
        if ( this.camera != null )
        {
            this.camera.setPreviewCallback( null );
            final SurfaceHolder holder = this.preview.getHolder();
            holder.removeCallback( this.preview );
            this.camera.release();
            this.camera = null;
            ( (FrameLayout) this.findViewById( R.id.camera_preview ) ).removeView( this.preview );
            this.preview = null;
        }
        // Pairs with registerReceiver at the end of onResume, so each pause must follow a resume.
        this.unregisterReceiver( this.singlePressReceiver );
        // Drops any pending countdown tick so none fires after the pause.
        this.handler.removeCallbacks( this.countdownRunnable );
    }

    @Override
    public void onRequestPermissionsResult( final int requestCode, final String[] permissions, final int[] grantResults)
    {
        // 1 is the request code used by requestCameraPermission.
        if ( requestCode == 1 )
        {
            Log.i(TAG, "Received response for Camera permission request.");
            // Success needs both results, in request order CAMERA then WRITE_EXTERNAL_STORAGE; a
            // partial grant counts as a denial.
            if ( grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED )
            {
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                this.captureButton.setEnabled( true);
                this.refreshControls();
                this.captureButton.clearAnimation();
                this.startCamera();
                // Clearing PERMISSION means a permission missing later is requested again instead
                // of being sent to the manual dialog.
                this.getSharedPreferences("CAMERA", MODE_PRIVATE).edit().putBoolean("PERMISSION", false).commit();
            }
            else
            {
                Log.i(TAG, "CAMERA permission was NOT granted.");
                // Setting PERMISSION makes the next onResume show the manual-grant dialog instead
                // of requesting again.
                this.getSharedPreferences("CAMERA", MODE_PRIVATE).edit().putBoolean( "PERMISSION", true ).commit();
            }
        }
        else
        {
            super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // These system UI flags give sticky immersive fullscreen, which hides the
        // status and navigation bars.
        this.getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );
        // Checks run only above LOLLIPOP, meaning API 22 and up; older versions start the camera
        // at once.
        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP )
        {
            // Both camera and storage must be granted. If either is missing, the user is
            // prompted again.
            if (ActivityCompat.checkSelfPermission( this, Manifest.permission.CAMERA ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED )
            {
                // PERMISSION defaults to false, so the first missing grant leads to a request, and
                // only a recorded denial leads to the dialog.
                if ( !this.getSharedPreferences( "CAMERA", MODE_PRIVATE ).getBoolean( "PERMISSION", false ))
                {
                    this.requestCameraPermission();
                }
                else
                {
                    // Permission was denied before; ask the user to grant it manually
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( this );
                    alertDialogBuilder.setMessage( this.getResources().getString( R.string.sbf_camera_permission_manually_message_wordings ) );
                    alertDialogBuilder.setPositiveButton( "Permission", new PermissionDialogPositiveListener( this ) );
                    alertDialogBuilder.setNegativeButton( "Cancel", new PermissionDialogNegativeListener( this ) );
                    alertDialogBuilder.show();
                }
            }
            else
            {
                this.captureButton.setEnabled( true);
                this.refreshControls();
                this.captureButton.clearAnimation();
                this.startCamera();
                Log.i(TAG, "CAMERA permission has already been granted. Displaying camera preview.");
            }
        }
        else
        {
            this.captureButton.setEnabled( true);
            this.refreshControls();
            this.captureButton.clearAnimation();
            this.startCamera();
        }
        // Registered on every resume, whichever permission path ran, so onPause can always
        // unregister it.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction( "SINGLE_PRESS" );
        this.registerReceiver( this.singlePressReceiver, intentFilter );
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Both branches request the same two permissions with request code 1, which
     * onRequestPermissionsResult checks for; the rationale check does not change what is
     * requested.
     */
    private void requestCameraPermission()
    {
        Log.i(TAG, "CAMERA permission has NOT been granted. Requesting permission.");
        if ( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.CAMERA ) )
        {
            ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1 );
        }
        else
        {
            ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1 );
        }
    }



    /**
     * Stops the countdown first so no pending tick runs after the shot. It then captures with the
     * current picture callback and resets the countdown text and value to 0.
     */
    public void takePhoto()
    {
    	stopCountdown();
        takePicture( this.camera, null, this.pictureCallback );
        this.countdownText.setVisibility( View.GONE );
        this.countdownValue = 0;
    }

    /**
     * Every capture goes through here: a picture asked for while a capture still runs is refused
     * by the camera with a RuntimeException, and is dropped instead of closing the screen.
     */
    public static void takePicture( Camera camera, Camera.ShutterCallback shutterCallback, Camera.PictureCallback pictureCallback )
    {
        try
        {
            camera.takePicture( shutterCallback, null, pictureCallback );
        }
        catch ( RuntimeException ex )
        {
            Log.w( TAG, "takePicture failed", ex );
        }
    }

    /**
     * These listener and receiver fields are built when the object is constructed, before
     * onCreate; initViews and onResume attach them.
     */
    View.OnClickListener galleryClickListener   = new GalleryClickListener(this);

    View.OnClickListener switchClickListener = new SwitchCameraClickListener(this);

    BroadcastReceiver singlePressReceiver = new SinglePressReceiver( this );

    View.OnClickListener captureClickListener   = new CaptureClickListener(this);

    /**
     * Static setter that takes the instance and sets the next countdown number; it returns the
     * stored value.
     */
    public static int setCountdown( final SaferCamera saferCamera, final int countdownValue) {
        saferCamera.countdownValue = countdownValue;
        return countdownValue;
    }

    /**
     * Converts the display rotation to degrees and combines it with the sensor's mounting angle.
     * It looks up info by the id passed in, and returns early for a null camera.
     */
    public static void setCameraDisplayOrientation( final Activity activity, final int cameraId, final Camera camera)
    {
        if ( camera == null )
        {
            return;
        }
        final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo( cameraId, cameraInfo );
        final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch ( rotation )
        {
            case Surface.ROTATION_0: {
                degrees = 0;
                break;
            }
            case Surface.ROTATION_90: {
                degrees = 90;
                break;
            }
            case Surface.ROTATION_180: {
                degrees = 180;
                break;
            }
            case Surface.ROTATION_270: {
                degrees = 270;
                break;
            }
        }
        // For example, a front camera with orientation 270 at rotation 90 gives (360 - 360 % 360)
        // % 360 = 0, and a back camera with orientation 90 at rotation 270 gives (90 - 270 + 360)
        // % 360 = 180.
        int result = 0;
        if ( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT )
        {
            // Front camera preview is mirrored
            result = ( 360 - (cameraInfo.orientation + degrees) % 360 ) % 360;
        }
        else {
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation( result );
    }

    /**
     * Marks the countdown as running, hides the filter bubble, and runs the first tick directly on
     * the calling thread instead of posting it; stopCountdown reverses all three.
     */
    public void startCountdown()
    {
        this.countdownRunning = true;
        this.filterBubble.setVisibility( View.GONE );
        this.countdownRunnable.run();
    }

    public static ProgressDialog setProgressDialog( final SaferCamera saferCamera, final ProgressDialog progressDialog) {
        saferCamera.progressDialog = progressDialog;
        return progressDialog;
    }

    /**
     * Asks the media scanner to index one saved file so gallery apps can see it; the path is
     * turned into a file URI.
     */
    private void notifyMediaScanner( final String path)
    {
        final Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
        intent.setData( Uri.fromFile( new File( path ) ) );
        this.sendBroadcast( intent );
    }

    /**
     * Builds a File in a "Safer" folder under the public Pictures directory, creating the folder
     * if needed, and returns null when the folder is neither there nor creatable. Names follow the
     * yyyyMMdd_HHmmss pattern, so two shots in the same second get the same name. The file itself
     * is not created here.
     */
    private static File createOutputFile() {
        File externalStoragePublicDirectory = null;
        File file = null;
        try {
            externalStoragePublicDirectory = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ), "Safer" );
        }
        catch (Exception ex) {
            externalStoragePublicDirectory = null;
        }
        // mkdirs runs only when the folder does not exist yet.
        if ( externalStoragePublicDirectory.exists() || externalStoragePublicDirectory.mkdirs() ) {
            final String fileName = "Safer" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
            file = new File( externalStoragePublicDirectory, fileName );
        }
        return file;
    }

    /**
     * The static accessors from here on take the instance and read or write its private fields,
     * with no checks of their own.
     */
    public static TextView getCountdownText(SaferCamera saferCamera) {
        return saferCamera.countdownText;
    }

    public static Context getContext(SaferCamera saferCamera) {
        return saferCamera.context;
    }

    public static Camera.PictureCallback getPictureCallback(SaferCamera saferCamera) {
        return saferCamera.pictureCallback;
    }

    public static ImageButton getCaptureButton(SaferCamera saferCamera) {
        return saferCamera.captureButton;
    }

    public static ImageButton getFlipButton(SaferCamera saferCamera) {
        return saferCamera.flipButton;
    }

    public static CameraPreview setPreview(SaferCamera saferCamera, CameraPreview preview) {
        saferCamera.preview = preview;
        return preview;
    }

    public static int getCountdownValue(SaferCamera saferCamera) {
        return saferCamera.countdownValue;
    }

    public static void notifyMediaScanner(SaferCamera saferCamera, String path) {
        saferCamera.notifyMediaScanner(path);
    }

    public static Point getScreenSize(SaferCamera saferCamera) {
        return saferCamera.screenSize;
    }

    private boolean hasCameraFeature(final Context context) {
        return context.getPackageManager().hasSystemFeature( PackageManager.FEATURE_CAMERA );
    }

    public static CameraPreview getPreview(SaferCamera saferCamera) {
        return saferCamera.preview;
    }

    public static ProgressDialog getProgressDialog(SaferCamera saferCamera) {
        return saferCamera.progressDialog;
    }

    public static Handler getHandler(SaferCamera saferCamera) {
        return saferCamera.handler;
    }

    /**
     * Post-increment returns the old count: with shotCount 2 it returns 2 and stores 3.
     */
    public static int incrementShotCount(SaferCamera saferCamera) {
        return saferCamera.shotCount ++;
    }

    public static void refreshControls(SaferCamera saferCamera) {
        saferCamera.refreshControls();
    }

    public static File setPhotoFile(SaferCamera saferCamera, File file) {
        saferCamera.photoFile = file;
        return file;
    }

    /**
     * Each call builds a new timestamped File, or null when the folder is unavailable.
     */
    public static File getOutputFile() {
        return createOutputFile();
    }

    public static boolean setReady(boolean value) {
        ready = value;
        return ready;
    }

    public static boolean isPreviewReady(SaferCamera saferCamera) {
        return saferCamera.previewReady;
    }

    public static boolean isUsingFrontCamera(SaferCamera saferCamera) {
        return saferCamera.usingFrontCamera;
    }

    /**
     * Runs startCamera, which adds another preview view on every call.
     */
    public static void startCameraPreview(SaferCamera saferCamera) {
        saferCamera.startCamera();
    }

    /**
     * Only changes which lens the next startCamera opens; the camera that is currently open is
     * left as it is.
     */
    public static boolean setFrontCameraActive(boolean value) {
        frontCameraActive = value;
        return value;
    }

    public static int setShotCount(SaferCamera saferCamera, int shotCount) {
        saferCamera.shotCount = shotCount;
        return shotCount;
    }

    public static File getPhotoFile(SaferCamera saferCamera) {
        return saferCamera.photoFile;
    }

    public static int getShotCount(SaferCamera saferCamera) {
        return saferCamera.shotCount;
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean setPreviewReady(SaferCamera saferCamera, boolean previewReady) {
        saferCamera.previewReady = previewReady;
        return previewReady;
    }

    /**
     * Returns null instead of throwing when Camera.open fails, for example for id -1 or a camera
     * held elsewhere.
     */
    public static Camera openCamera(int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
        }
        catch (Exception ex) {}
        return camera;
    }

    public static Camera getCamera(SaferCamera saferCamera) {
        return saferCamera.camera;
    }

    /**
     * Replaces the field only. The old camera is not released here, and onPause releases whatever
     * the field holds at that point.
     */
    public static Camera setCamera(SaferCamera saferCamera, Camera camera) {
        saferCamera.camera = camera;
        return camera;
    }

    public static boolean isFrontCameraActive() {
        return frontCameraActive;
    }

    /**
     * Clears the running flag, shows the filter bubble again and removes any pending post of
     * countdownRunnable.
     */
    public void stopCountdown() {
        this.countdownRunning = false;
        this.filterBubble.setVisibility( View.VISIBLE );
        this.handler.removeCallbacks( this.countdownRunnable );
    }

    /**
     * Shows the current value and then decrements it. Starting from 3, four calls show 3, 2, 1 and
     * 0, and any call after the value reaches -1 does nothing.
     */
    public void tickCountdown() {
        if ( countdownValue >= 0 ) {
            this.countdownText.setText(String.valueOf(this.countdownValue));
            this.countdownText.startAnimation(this.countdownAnimation);
            countdownValue --;
        }
    }

    /**
     * One Runnable per instance, used by startCountdown, stopCountdown and onPause, so
     * removeCallbacks matches any pending post of it.
     */
    public Runnable countdownRunnable = new CountdownRunnable( this );

    View.OnClickListener closeClickListener   = new CameraCloseClickListener(this);

    View.OnClickListener optionClickListener   = new OptionsClickListener(this);

    View.OnClickListener flipClickListener   = new FlipClickListener( this);

}
