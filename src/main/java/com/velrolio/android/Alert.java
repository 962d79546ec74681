/*
 * Shows an ongoing SOS on a map. The user's own position appears as a marker drawn from their
 * profile picture, and a row of guardian avatars has border colours that follow each guardian's
 * status. onCreate reads the first ongoing row of SosTable, keeps its sosId, colours the avatars
 * and vibrates once for a guardian who has accepted. onChanged repeats that pass for the same
 * sosId whenever the observer registered on SosTable fires, until onDestroy unregisters it.
 * Location fixes from the base activity move the marker and start a reverse address lookup, and
 * the static accessors at the end let the separate listener and callback classes reach private
 * state and methods.
 */
package com.velrolio.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.velrolio.AppLoader;
import android.support.v4.content.ContextCompat;

import com.velrolio.core.projections.Friend;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertConfirmListener;
import unnamed.FriendDbHelper;
import unnamed.FriendSelectListener;
import unnamed.LocationActivityBase;
import unnamed.AddressCallback;
import unnamed.AddressLookup;
import unnamed.AlertCameraChangeListener;
import unnamed.AlertMarkerClickListener;
import unnamed.AlertStatusCallback;
import unnamed.ChangeListener;
import unnamed.FriendClickListener;
import unnamed.LocateAlertClickListener;
import unnamed.AddressTask;
import unnamed.ObserverFactory;
import unnamed.PlacesCallback;
import unnamed.PreferenceStore;
import unnamed.SaferUtils;
import unnamed.SaferPlacesCallback;
import unnamed.SaferWalkHttpClient;
import unnamed.SosTable;
import unnamed.ToggleAlertClickListener;
import unnamed.ToolbarBackListener;

public class Alert extends LocationActivityBase  implements View.OnClickListener, OnMapReadyCallback, ChangeListener {


    boolean mapReady = false;
    private Marker marker;
    Geocoder geocoder;
    public GoogleMap map;
    /**
     * Zoom level read and written by the listener classes through getZoom and setZoom; onMapReady
     * does not read it and zooms to 15.
     */
    private float zoom = 12f;
    /**
     * Self-marker bitmap rendered once in onCreate by captureView and used as the icon when
     * onLocationChanged creates the marker.
     */
    private Bitmap markerIcon;
    private Location currentLocation;
    private LatLng lastLatLng;
    private String logTag = "ALERT";
    private boolean active = false;
    private HashMap alertsByMarker = new HashMap();
    private boolean alertActive = false;
    SupportMapFragment mapFragment;
    public TextView addressText;
    private ImageView statusImage,emergencyButton;
    private ArrayList friends;
    /**
     * Maps a guardian's primary contact to that guardian's avatar view; both status passes find
     * avatars here by the primaryContact field of the SOS row.
     */
    HashMap guardianViews;
    private HashMap friendsMap, markerMap;
    /**
     * One inflated avatar per guardian, in the same order as friends, so the index handed to the
     * click listeners identifies the Friend.
     */
    private View[] friendViews;
    private String message;
    /**
     * Latest reverse address lookup; onLocationChanged cancels it before starting another, so only
     * the newest position's lookup is left running.
     */
    private AddressTask lookupTask;
    /**
     * sosId of the ongoing row found in onCreate; onChanged queries by it, and it stays null when
     * no ongoing row exists.
     */
    private String sosId;
    private ArrayList pendingList,doneList;

    private ContentObserver observer;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alerts);
        findViewById(R.id.exitBtn).setOnClickListener(this);
        message = getString(R.string.str_alert_map_message);
        findViewById(R.id.okBtn).setOnClickListener(new ToolbarBackListener(this));
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.guardians);
        statusImage = (ImageView)findViewById(R.id.statusBtn);
        // The guardians list fixes how many avatars are built and the index each avatar's
        // listeners receive.
        friends = FriendDbHelper.create(this).getGuardians();
        friendViews = new View[friends.size()];

        guardianViews = new HashMap();

        for(int c=0;c<friendViews.length;c++) {
            friendViews[c] = getLayoutInflater().inflate(R.layout.custom_profile_pic, null);
            CircleImageView profileImageView = (CircleImageView)friendViews[c].findViewById(R.id.custom_profile_image);
            try {
                // The picture file is named after the guardian's primary contact inside the
                // profiles directory. A missing file leaves the layout's default image, and any
                // error is only printed, so the avatar is still added.
                File pf = new File(SaferUtils.getProfilesDir(this), ((Friend) friends.get(c)).getPrimaryContact());
                if (pf.exists()) {
                    // Clearing the URI first makes the ImageView load the file again even when it
                    // already holds the same URI.
                    profileImageView.setImageURI(null);
                    profileImageView.setImageURI(Uri.fromFile(pf));
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // Keyed by primary contact, so two guardians sharing one leave only the later view in
            // the map.
            guardianViews.put(((Friend)friends.get(c)).getPrimaryContact(),friendViews[c]);
            profileImageView.setOnClickListener(new FriendClickListener(this, c));
            TextView textView = (TextView)friendViews[c].findViewById(R.id.friendName);
            String displayName = SaferUtils.getFriendDisplayName(this, (Friend) friends.get(c));
            textView.setText(SaferUtils.capitalizeFirstWord(displayName));
            linearLayout.addView(friendViews[c]);
            // A view keeps a single click listener, so this FriendSelectListener replaces the
            // FriendClickListener set a few lines above.
            profileImageView.setOnClickListener(new FriendSelectListener(this, c));

            //set tag for vibration
            try {
                // The tag records the guardian's primary contact and whether the accept vibration
                // has been given. Both status passes read it back by parsing its toString form.
                JSONObject feedbackTag = new JSONObject();
                feedbackTag.put("primaryContact", ((Friend) friends.get(c)).getPrimaryContact());
                feedbackTag.put("isFeedbackDone", false);
                friendViews[c].setTag(feedbackTag);
            }
            catch(Exception e){
                e.printStackTrace();
            }

        }

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        geocoder = new Geocoder(this, Locale.getDefault());
        addressText = (TextView)findViewById(R.id.mapAddressText);


        mapFragment.getMapAsync(this);

        // Full-screen translucent dialog whose three buttons route to onClick, where each one only
        // dismisses it.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.custom_alert);
        dialog.findViewById(R.id.cancelText).setOnClickListener(this);
        dialog.findViewById(R.id.cancelImageBtn).setOnClickListener(this);
        dialog.findViewById(R.id.okText).setOnClickListener(this);

        // The self marker comes from a layout that is never attached. The user's own picture, if
        // the file exists, is put into it, and captureView turns it into a bitmap.
        View currentLocationMarkerView = getLayoutInflater().inflate(R.layout.custom_profile_pic_selftrans, null);
        CircleImageView profileImageView = (CircleImageView)currentLocationMarkerView.findViewById(R.id.self_profile_image);
        try {
            File pf = new File(SaferUtils.getProfilesDir(this), PreferenceStore.getPrimaryContact(this));
            if (pf.exists()){
                profileImageView.setImageURI(Uri.fromFile(pf));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        markerIcon = Alert.captureView(this,currentLocationMarkerView);

        //set colour of guardian
        String activityId;
        // Only rows whose onGoing column holds the string "true" count. With several such rows,
        // the ascending _id sort plus moveToFirst picks the lowest _id.
        Cursor c = this.getContentResolver().query(SosTable.contentUri, null, "onGoing=?", new String[]{"true"}, "_id ASC");
        if(c.getCount() > 0) {
            c.moveToFirst();
            activityId = c.getString(c.getColumnIndex("sosId"));
            sosId = activityId;

            // guardiansJSONArray holds one object per guardian with primaryContact, status and
            // isFeedbackDone. A parse error or a missing key ends the whole loop, leaving later
            // avatars uncoloured.
            String guardianJsonArray = c.getString(c.getColumnIndex("guardiansJSONArray"));
            try {
                JSONArray guardianArray = new JSONArray(guardianJsonArray);
                for (int d = 0; d < guardianArray.length(); d++) {
                    JSONObject guardian = guardianArray.getJSONObject(d);
                    String primaryContact = guardian.getString("primaryContact");
                    String status = guardian.getString("status");
                    if (guardianViews.containsKey(primaryContact)) {
                        View v = (View) guardianViews.get(primaryContact);
                        CircleImageView civ = (CircleImageView) v.findViewById(R.id.custom_profile_image);
                        // Any status other than exactly "accepted" gets the waiting colour.
                        if (!status.equals("accepted")) {
                            civ.setBorderColor(ContextCompat.getColor(this, R.color.still_waiting));
                        } else {
                            civ.setBorderColor(ContextCompat.getColor(this, R.color.accepted));
                            JSONObject tag = new JSONObject(v.getTag().toString());
                            String tagPc = tag.getString("primaryContact");
                            // Vibrates for 500 ms only while the row still says isFeedbackDone is
                            // false. The guardian object, now marked true, then becomes the view's
                            // tag so onChanged treats the feedback as given. For example, a row
                            // entry {status:"accepted", isFeedbackDone:false} turns the border to
                            // the accepted colour, vibrates once, and leaves a tag with
                            // isFeedbackDone true; the database row itself is not written.
                            if(tagPc.equals(primaryContact) && guardian.getBoolean("isFeedbackDone")==false){
                                Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                v1.vibrate(500);
                                guardian.put("isFeedbackDone",true);
                                v.setTag(guardian);
                            }
                        }
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }

        }

        c.close();

        statusImage.setOnClickListener(new LocateAlertClickListener(this));

        markerMap = new HashMap();
        pendingList = new ArrayList();
        doneList = new ArrayList();
        emergencyButton = (ImageView)findViewById(R.id.emergencyBtn);
        emergencyButton.setOnClickListener(new ToggleAlertClickListener(this));

        // The observer is built around this activity and watches the SosTable URI only, not its
        // descendants; onDestroy unregisters it.
        observer = ObserverFactory.create().createFinalObserver(this);
        getContentResolver().registerContentObserver(SosTable.contentUri, false, observer);
    }


    @Override
    public void onChanged(boolean selfChange, Uri uri) {
        // Reloads the row for the sosId chosen in onCreate and applies the same colouring and
        // vibration rules; keep the two blocks in step. A guardian whose view tag already says
        // isFeedbackDone is not vibrated for again.
        Cursor c = this.getContentResolver().query(SosTable.contentUri, null, "sosId=?", new String[]{sosId}, null);
        // When no row has this sosId, nothing changes and the cursor is just closed.
        if(c.getCount() > 0){
            c.moveToFirst();
            String guardiansJsonArray = c.getString(c.getColumnIndex("guardiansJSONArray"));
            try{
                JSONArray guardianJSONArray = new JSONArray(guardiansJsonArray);
                for(int d=0;d<guardianJSONArray.length();d++) {
                    JSONObject guardianJSONObject = guardianJSONArray.getJSONObject(d);
                    String primaryContact = guardianJSONObject.getString("primaryContact");
                    String status = guardianJSONObject.getString("status");
                    if (guardianViews.containsKey(primaryContact)){
                        View view = (View) guardianViews.get(primaryContact);
                        CircleImageView civ = (CircleImageView) view.findViewById(R.id.custom_profile_image);
                        if (!status.equals("accepted")) {
                            civ.setBorderColor(ContextCompat.getColor(this, R.color.still_waiting));
                        } else {
                            civ.setBorderColor(ContextCompat.getColor(this, R.color.accepted));
                            JSONObject tag = new JSONObject(view.getTag().toString());
                            String tagPc = tag.getString("primaryContact");
                            // Both flags must be false: the view's tag, set in onCreate or by an
                            // earlier pass, and the row's own isFeedbackDone. If either is true,
                            // the vibration for this guardian was already given.
                            if(tagPc.equals(primaryContact) && !tag.optBoolean("isFeedbackDone") && guardianJSONObject.getBoolean("isFeedbackDone")==false) {
                                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                    v.vibrate(500);
                                    guardianJSONObject.put("isFeedbackDone", true);
                                    view.setTag(guardianJSONObject);
                            }
                        }
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        c.close();
    }

    public void startLocationUpdates() {
        // Both lookups start from lastLatLng, which in this class only setLastLatLng assigns;
        // before that call it is null.
        AddressLookup.lookupPlaces(this, new PlacesCallback(this), lastLatLng);
        AddressLookup.lookupLocation(this, new SaferPlacesCallback(this), lastLatLng);
    }

    @Override
    public void onBackPressed() {
        // Back asks for the same confirmation as the exit button instead of finishing at once.
        SaferUtils.showAlertDialog(this, getString(R.string.str_exit_alert), new AlertConfirmListener(this));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.exitBtn:
                SaferUtils.showAlertDialog(this, getString(R.string.str_exit_alert), new AlertConfirmListener(this));
                break;
            // Each of the three buttons of the custom dialog only closes it.
            case R.id.okText:
                dialog.dismiss();
                break;
            case R.id.cancelText:
                dialog.dismiss();
                break;
            case R.id.cancelImageBtn:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void callNumber(String number) {
        // ACTION_CALL places the call directly without showing the dialler, which Android allows
        // only when the CALL_PHONE permission is granted.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        startActivity(intent);
    }

    private void updateStatusIcon(Marker marker) {
        if (map == null) {
            return;
        }

        // Picks the icon by whether the marker lies inside the visible map bounds: outside shows
        // the navigation icon, inside shows the GPS icon.
        if (!map.getProjection().getVisibleRegion().latLngBounds.contains(marker.getPosition())) {
            statusImage.setImageResource(R.drawable.directionnav);
        } else {
            statusImage.setImageResource(R.drawable.gpswork);
        }
    }

    @Override
    protected void onLocationChanged(Location location) {
        super.onLocationChanged(location);

        currentLocation = location;
        try {
            if (currentLocation != null) {
                // The first fix creates the self marker titled with R.string.you. Later fixes
                // animate that same marker to the new position instead of adding another.
                if(marker==null){
                    marker = map.addMarker(new MarkerOptions().position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())).title(getString(R.string.you)).icon(BitmapDescriptorFactory.fromBitmap(markerIcon)));
                }
                else {
                    animateMarker(map, marker, new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), false);
                }
                if (map != null) {
                    // A lookup still running for an older position is cancelled, so only the
                    // newest position gets resolved.
                    if (lookupTask != null && !lookupTask.isCancelled()) {
                        lookupTask.cancel(true);
                    }

                    lookupTask = AddressLookup.lookupAddress(this, new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), new AddressCallback(this));

                }
            }
        } catch (Exception e) {
            // Any exception is logged with this activity's tag and swallowed, so later location
            // updates are still handled.
            AppLoader.logEvent(logTag, "onLocationChange");
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnCameraChangeListener(new AlertCameraChangeListener(this));
        // The camera moves only if a fix arrived before the map was ready; otherwise it keeps the
        // map's initial position.
        if(currentLocation != null) {
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())).zoom(15).build();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
        map.setOnMarkerClickListener(new AlertMarkerClickListener(this));
    }
    
    private void sendAlert() {
        // The progress dialog is shown before the network check. With no network it is dismissed
        // at once and a message is shown; otherwise it goes to AlertStatusCallback along with the
        // request for the activity id stored in PreferenceStore.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.str_changing_a_status));

        if (SaferUtils.isNetworkAvailable(this)) {
            SaferWalkHttpClient.sendAlertStatus(this, PreferenceStore.getActivityId(this), new AlertStatusCallback(this, progressDialog));
        } else {
            progressDialog.dismiss();
            SaferUtils.showMessage(this, getString(R.string.str_allyourbase));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so SosTable changes stop reaching this activity
        // once it is destroyed.
        getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * Renders a view that is not attached into a bitmap. The view is laid out over the screen
     * size, and the ARGB_8888 bitmap takes the view's measured width and height. The context must
     * be an Activity, since the display metrics come from its window manager.
     */
    public static Bitmap captureView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    // Accessors used by the listener and callback classes.

    public static float setZoom(Alert alert, float zoom) {
        // Each static setter here stores the value and returns it, so a caller can assign and use
        // it in one expression.
        alert.zoom = zoom;
        return zoom;
    }

    public static LatLng setLastLatLng(Alert alert, LatLng latLng) {
        alert.lastLatLng = latLng;
        return latLng;
    }

    public static ArrayList getFriends(Alert alert) {
        return alert.friends;
    }

    public static void refreshStatusIcon(Alert alert, Marker marker) {
        alert.updateStatusIcon(marker);
    }

    public static void dial(Alert alert, String number) {
        alert.callNumber(number);
    }

    public static boolean setAlertActive(Alert alert, boolean alertActive) {
        alert.alertActive = alertActive;
        return alertActive;
    }

    public static String setMessage(Alert alert, String message) {
        alert.message = message;
        return message;
    }

    public static HashMap getFriendsMap(Alert alert) {
        return alert.friendsMap;
    }

    public static float getZoom(Alert alert) {
        return alert.zoom;
    }

    public static Location getCurrentLocation(Alert alert) {
        return alert.currentLocation;
    }

    public static ImageView getStatusImage(Alert alert) {
        return alert.statusImage;
    }

    public static void triggerLocationRefresh(Alert alert) {
        // triggerLocationRefresh and repeatLocationRefresh both call the base activity's
        // refreshLocation.
        alert.refreshLocation();
    }

    public static boolean checkLocationEnabled(Alert alert) {
        // Reports the GPS state as given by the base activity's isGpsEnabled.
        return alert.isGpsEnabled();
    }

    public static void repeatLocationRefresh(Alert alert) {
        alert.refreshLocation();
    }

    public static boolean isAlertActive(Alert alert) {
        return alert.alertActive;
    }

    public static ArrayList getPendingList(Alert alert) {
        // Returns the activity's own list, not a copy, so changes made through it are seen by
        // every other holder.
        return alert.pendingList;
    }

    public static ArrayList getDoneList(Alert alert) {
        return alert.doneList;
    }

    public static ImageView getEmergencyButton(Alert alert) {
        return alert.emergencyButton;
    }

    public static Marker getMarker(Alert alert) {
        return alert.marker;
    }

    public static String getMessage(Alert alert) {
        return alert.message;
    }

    public static HashMap getMarkerMap(Alert alert) {
        return alert.markerMap;
    }

    public static void requestSendAlert(Alert alert) {
        // sendAlert shows a ProgressDialog, so this must be called on the UI thread.
        alert.sendAlert();
    }

    public static String getLogTag(Alert alert) {
        return alert.logTag;
    }

    public static HashMap getAlertsByMarker(Alert alert) {
        return alert.alertsByMarker;
    }
}
