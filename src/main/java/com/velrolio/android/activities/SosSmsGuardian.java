/*
 * Shows a guardian where a friend's offline SOS started, on a map with profile-picture markers.
 * onCreate reads the first ongoing SosTable row; only if its internet column is "false" does it
 * load the sender's id, Friend record and start coordinates. It then renders marker bitmaps,
 * starts reverse geocoding and requests the map, and onMapReady places the friend marker and
 * centres the camera. onResume registers finishReceiver and schedules SosStatusChecker, and
 * onPause unregisters the receiver. The static mapActive flag is shared across instances through
 * isSosRunning and setSosRunning.
 */
package com.velrolio.android.activities;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velrolio.android.R;
import com.velrolio.android.customviews.TextViewRegular;
import com.velrolio.core.projections.Friend;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Locale;

import unnamed.BaseSaferActivity;
import unnamed.CallGuardianListener;
import unnamed.CancelSosListener;
import unnamed.EndSosListener;
import unnamed.FriendDbHelper;
import unnamed.OpenMapListener;
import unnamed.PreferenceStore;
import unnamed.ReverseGeocodeTask;
import unnamed.SaferUtils;
import unnamed.ShowGuardianInfoListener;
import unnamed.SosFinishedReceiver;
import unnamed.SosStatusChecker;
import unnamed.SosTable;

public class SosSmsGuardian extends BaseSaferActivity implements OnMapReadyCallback {

    SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private FloatingActionButton locateFab;
    private TextView nameText;
    private RelativeLayout infoLayout;
    private TextViewRegular addressText;
    /**
     * These stay 0 when no offline SOS row is found, so the map then centres on 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * Used once, for the camera in onMapReady.
     */
    private float zoomLevel = 17f;
    BroadcastReceiver finishReceiver = new SosFinishedReceiver(this);
    private Geocoder geocoder;
    /**
     * Each placement removes the previous marker first, so at most one friend marker is shown.
     */
    private Marker friendMarker;
    private String sosId;
    private LatLng latLng;
    /**
     * Stays null unless the first ongoing row is an offline SOS; the marker work in onCreate and
     * onMapReady is skipped while it is null.
     */
    private Friend friend;
    /**
     * Static, so the value is shared by every instance and outlives any single screen.
     */
    private static boolean mapActive = true;
    private Bitmap friendMarkerBitmap;
    private Bitmap ownMarkerBitmap;

    /**
     * Renders a view that is not attached to a window into a bitmap. Raw pixel sizes passed to
     * measure act as MeasureSpecs with UNSPECIFIED mode, so the view takes its natural size, and
     * the bitmap uses that measured size rather than the screen size. context must be an Activity
     * because of the cast.
     */
    public static Bitmap createBitmapFromView(Context context, View view) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        view.measure(width, height);
        view.layout(0, 0, width, height);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Assigning the map to global variable
        this.googleMap = googleMap;
        // The Maps API throws SecurityException here if location permission is missing.
        googleMap.setMyLocationEnabled(true);

        // Rebuilt here because onCreate sets latLng only when a friend was found.
        latLng = new LatLng(latitude, longitude);

        // Removes a marker placed in onCreate, if the map already existed then, to avoid a
        // duplicate.
        if (friendMarker != null) {
            friendMarker.remove();
        }
        try {
            if (this.googleMap != null && friend != null) {
                friendMarker = this.googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title(friend.getImageUrl())
                        .icon(BitmapDescriptorFactory.fromBitmap(friendMarkerBitmap)));
            }
        } catch (Exception e) {
            // On any exception the marker is added again with getAvatarUrl as its title; a second
            // failure is not caught here.
            friendMarker = this.googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(friend.getAvatarUrl())
                    .icon(BitmapDescriptorFactory.fromBitmap(friendMarkerBitmap)));
        }

        // The FAB gets its listener only once the map exists.
        locateFab.setOnClickListener(new OpenMapListener(this));

        CameraPosition position = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoomLevel)
                .build();

        // moveCamera jumps to the position without animation.
        this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
    }

    @Override
    public void onBackPressed() {
        // Back only asks for confirmation; EndSosListener handles the answer.
        SaferUtils.showAlertDialog(this, getString(R.string.end_sos_guardian_message), new EndSosListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_sms_guardian);

        // Uses the device locale; exposed to the address task through getGeocoder.
        geocoder = new Geocoder(this, Locale.getDefault());

        locateFab = (FloatingActionButton) findViewById(R.id.sosLocateFab);
        nameText = (TextView) findViewById(R.id.userName);
        infoLayout = (RelativeLayout) findViewById(R.id.infoLayout);
        addressText = (TextViewRegular) findViewById(R.id.address);
        ImageView imgInfo = (ImageView) findViewById(R.id.imgInfo);
        imgInfo.setOnClickListener(new ShowGuardianInfoListener(this));
        String[] PROJECTION = null;
        String orderBy = "_id ASC";

        TextView txtMapTitle = (TextView) findViewById(R.id.txtSosGuardian);

        String selection = "onGoing=?";
        String[] selectionArgs = new String[]{"true"};
        Cursor CursorSos = getContentResolver().query(SosTable.contentUri, PROJECTION, selection, selectionArgs, orderBy);
        // With no ongoing row nothing is set up: no map request and no button listeners.
        if (CursorSos.getCount() > 0) {
            CursorSos.moveToFirst();
            // Only the first row, the lowest _id, is read; a value other than "false" leaves
            // friend null.
            if (CursorSos.getString(CursorSos.getColumnIndex("internet")).equals("false")) {
                sosId = CursorSos.getString(CursorSos.getColumnIndex("sosId"));
                String userId = CursorSos.getString(CursorSos.getColumnIndex("creatorId"));
                FriendDbHelper helper = FriendDbHelper.create(this);
                friend = helper.getFriend(userId);
                latitude = CursorSos.getDouble(CursorSos.getColumnIndex("srcLat"));
                longitude = CursorSos.getDouble(CursorSos.getColumnIndex("srcLng"));

                // Setting it as the titlebar of the map
                txtMapTitle.setText(friend.getAvatarUrl() + "'s Location");
                addressText.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.VISIBLE);
            }
            // Creating friend's marker bitmap
            View friendMarkerView = getLayoutInflater().inflate(R.layout.custom_marker_layout, null);
            CircleImageView imgFriendProfile = (CircleImageView) friendMarkerView.findViewById(R.id.marker_image);
            if (friend != null) {
                // The profile image file in the profiles folder is named by the friend's phone number.
                imgFriendProfile.setImageURI(Uri.fromFile(new File(SaferUtils.getProfilesDir(this), friend.getPhone())));
                friendMarkerBitmap = SosSmsGuardian.createBitmapFromView(this, friendMarkerView);
                latLng = new LatLng(latitude, longitude);

                if (friendMarker != null) {
                    friendMarker.remove();
                }

                // googleMap is null here on a first onCreate, since getMapAsync is only called
                // below; onMapReady then places the marker.
                if (googleMap != null) {
                    friendMarker = googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(friend.getImageUrl())
                            .icon(BitmapDescriptorFactory.fromBitmap(friendMarkerBitmap)));
                }
                View ownMarker = getLayoutInflater().inflate(R.layout.custom_own_marker_layout, null);
                CircleImageView ownMarkerImage = (CircleImageView) ownMarker.findViewById(R.id.marker_image);
                // The own marker image is the file in the same folder named by the stored primary
                // contact value.
                ownMarkerImage.setImageURI(Uri.fromFile(new File(SaferUtils.getProfilesDir(this), PreferenceStore.getPrimaryContact(this))));
                ownMarkerBitmap = SosSmsGuardian.createBitmapFromView(this, ownMarker);
                // Address lookup is started with a new LatLng built from the same coordinates.
                new ReverseGeocodeTask(this).execute(new LatLng(latitude, longitude));
            }
            // google maps
            mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.sosMap));
            // onMapReady is called back later, once the map is ready.
            mapFragment.getMapAsync(this);

            /* Adding actions for callAlertButtons */
            View callAlertButton = findViewById(R.id.call_alert);
            View cancelAlertButton = findViewById(R.id.cancel_alert);
            callAlertButton.setOnClickListener(new CallGuardianListener(this));
            cancelAlertButton.setOnClickListener(new CancelSosListener(this));
        }
        // The cursor is closed whether or not a row was found.
        CursorSos.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause sets the static flag back to true, whatever setSosRunning stored.
        mapActive = true;
        try {
            unregisterReceiver(finishReceiver);
        } catch (IllegalArgumentException e) {
            // the receiver is only registered once the permissions are granted
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean hasPermission = SaferUtils.hasPermissions(this, 130);
        if (!hasPermission) {
            startActivity(new Intent(this, PermissionScreenActivity.class));
            finish();
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.velrolio.guardian.SOS_FINISHED");
            // Registered on every resume and unregistered on every pause, which keeps the pair
            // balanced while permissions hold.
            registerReceiver(finishReceiver, filter);

            // A new status check is scheduled 700 ms after every resume, on a Handler bound to the
            // main thread.
            new Handler().postDelayed(new SosStatusChecker(this), 700);
        }
    }

    private void dialNumber(String number) {
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        if (ContextCompat.checkSelfPermission((Context) this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        }
    }

    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the notification with id 88888888 is cancelled.
        manager.cancel(88888888);
    }

    // Accessors used by the listener, task and receiver classes.

    public static Geocoder getGeocoder(SosSmsGuardian guardian) {
        return guardian.geocoder;
    }

    public static TextViewRegular getAddressView(SosSmsGuardian guardian) {
        return guardian.addressText;
    }

    public static Friend getGuardian(SosSmsGuardian guardian) {
        return guardian.friend;
    }

    public static LatLng getLatLng(SosSmsGuardian guardian) {
        // Null until the marker step of onCreate or onMapReady sets it.
        return guardian.latLng;
    }

    public static String getSosId(SosSmsGuardian guardian) {
        // Null unless onCreate found an offline SOS row.
        return guardian.sosId;
    }

    public static void callNumber(SosSmsGuardian guardian, String number) {
        guardian.dialNumber(number);
    }

    public static void resetSosState(SosSmsGuardian guardian) {
        guardian.cancelNotification();
    }

    public static boolean isSosRunning() {
        return mapActive;
    }

    public static boolean setSosRunning(boolean running) {
        mapActive = running;
        return running;
    }
}
