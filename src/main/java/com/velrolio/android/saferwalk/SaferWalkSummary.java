/*
 * Shows the summary of a finished walk. onCreate reads the route points, addresses, times and
 * start/end coordinates from the launching intent. It then requests the map and shows a
 * non-cancelable details dialog straight away. onMapReady later places labelled start and end
 * markers, fits the camera to both, draws the route polyline, and shows the overlay only when the
 * route is empty. Helper listeners built with this activity reach its private state through the
 * static getters, and leaving by back or the home arrow opens SaferActivity with FROM_FEATURE set
 * and finishes this screen.
 */
package com.velrolio.android.saferwalk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.velrolio.AppLoader;
import com.velrolio.android.R;
import com.velrolio.android.activities.SaferActivity;
import com.velrolio.android.customviews.TextViewRegular;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BaseSaferActivity;
import unnamed.SaferUtils;
import unnamed.SummaryCloseListener;
import unnamed.SummaryHideListener;
import unnamed.SummaryInfoWindowAdapter;
import unnamed.SummaryTouchListener;

public class SaferWalkSummary extends BaseSaferActivity implements GoogleMap.OnCameraChangeListener, OnMapReadyCallback {

    private GoogleMap map;

    private FrameLayout overlay;
    /**
     * Starts at 1 and is set to 0 by onBackPressed.
     */
    private int navigationState = 1;
    private double srcLat;
    private double srcLng;
    private double dstLat;
    private double dstLng;
    private LatLng startLatLng;
    private LatLng endLatLng;
    /**
     * Follows the camera: onCameraChange overwrites the initial 15 with every new zoom.
     */
    private float zoomLevel = 15.0f;
    private String startTime;
    private String endTime;
    /**
     * Raw map from the Marker instances that addMarker returned to the labels "START" and "END";
     * other classes reach it through getMarkerLabels.
     */
    private HashMap markerLabels;
    private Marker startMarker;
    private Marker endMarker;
    private String sourceAddress;
    private String destAddress;
    private Dialog dialog;
    /**
     * Filled from the "listSummary" extra; setupMap calls addAll and isEmpty on it, so it must be
     * non-null by the time the map is ready.
     */
    ArrayList<LatLng> routePoints;

    public SaferWalkSummary() {
        this.markerLabels = new HashMap();
    }

    /**
     * These static getters give helper classes built with this activity read access to its private
     * fields.
     */
    public static Dialog getDialog(SaferWalkSummary saferWalkSummary) {
        return saferWalkSummary.dialog;
    }

    public static FrameLayout getOverlay(SaferWalkSummary saferWalkSummary) {
        return saferWalkSummary.overlay;
    }

    public static HashMap getMarkerLabels(SaferWalkSummary saferWalkSummary) {
        return saferWalkSummary.markerLabels;
    }

    public static String getSourceAddress(SaferWalkSummary saferWalkSummary) {
        return saferWalkSummary.sourceAddress;
    }

    public static String getStartTime(SaferWalkSummary saferWalkSummary) {
        return saferWalkSummary.startTime;
    }

    public static String getDestAddress(SaferWalkSummary saferWalkSummary) {
        return saferWalkSummary.destAddress;
    }

    public static String getEndTime(SaferWalkSummary saferWalkSummary) {
        return saferWalkSummary.endTime;
    }

    // Places start/end markers, fits the camera to both and draws the walked route.
    private void setupMap() {
        // Markers are keys in markerLabels, so a lookup must use the exact instance map.addMarker
        // returned, not an equal-looking marker.
        this.endMarker = this.map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_destination)).visible(true).position(this.endLatLng));
        this.markerLabels.put(this.endMarker, "END");
        this.startMarker = this.map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_start)).visible(true).position(this.startLatLng));
        this.markerLabels.put(this.startMarker, "START");
        // The overload taking width and height can be used before the map view has been laid out,
        // unlike the padding-only one. Padding is 100 dp on each side via dpToPx, for example 200
        // px at an xdpi of 320.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(this.startLatLng).include(this.endLatLng).build(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, dpToPx(100));
        this.map.moveCamera(cameraUpdate);
        this.endMarker.showInfoWindow();
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(ContextCompat.getColor(this, R.color.walk_path));
        polylineOptions.width((float) SaferUtils.dpToPx(this, 3));
        polylineOptions.addAll(this.routePoints);
        // Geodesic segments follow great-circle paths between the recorded points.
        polylineOptions.geodesic(true);
        this.map.addPolyline(polylineOptions);
        this.overlay = (FrameLayout) findViewById(R.id.summary_overlay);
        // The overlay is shown only when no route points were recorded; with at least one point it
        // is removed from layout.
        if (this.routePoints.isEmpty()) {
            this.overlay.setVisibility(View.VISIBLE);
        } else {
            this.overlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Only recorded; nothing in this class moves the camera back to it.
        this.zoomLevel = cameraPosition.zoom;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // Hides the map toolbar that otherwise appears when a marker is tapped.
        this.map.getUiSettings().setMapToolbarEnabled(false);
        this.map.setOnCameraChangeListener(this);
        // setupMap needs map assigned first, since it adds the markers and the polyline through
        // it.
        setupMap();
        this.map.setInfoWindowAdapter(new SummaryInfoWindowAdapter(this));
    }

    public int dpToPx(int dp) {
        // Uses the horizontal physical dpi over 160 rather than the display's density bucket, so
        // the result tracks the actual screen; for example dp 100 at xdpi 480 gives round(100 ×
        // 3.0) = 300.
        return Math.round(((float) dp) * (getResources().getDisplayMetrics().xdpi / 160.0f));
    }

    @Override
    public void onBackPressed() {
        // Rather than plain back navigation, starts SaferActivity with FROM_FEATURE set to true
        // and finishes, so this summary does not stay on the back stack.
        navigationState = 0;
        Intent intent = new Intent(this, SaferActivity.class);
        intent.putExtra("FROM_FEATURE", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Toolbar toolbar;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saferwalk_summary);

        AppLoader.init("SaferWalk Summary");

        this.routePoints = getIntent().getParcelableArrayListExtra("listSummary");
        this.sourceAddress = getIntent().getStringExtra("SOURCE_ADDRESS");
        this.destAddress = getIntent().getStringExtra("DEST_ADDRESS");
        this.startTime = getIntent().getStringExtra("START_TIME");
        this.endTime = getIntent().getStringExtra("END_TIME");
        // Each coordinate arrives as a String; a missing extra makes parseDouble throw
        // NullPointerException and a malformed one NumberFormatException, which ends onCreate.
        this.srcLat = Double.parseDouble(getIntent().getStringExtra("SRC_LAT"));
        this.srcLng = Double.parseDouble(getIntent().getStringExtra("SRC_LNG"));
        this.dstLat = Double.parseDouble(getIntent().getStringExtra("DST_LAT"));
        this.dstLng = Double.parseDouble(getIntent().getStringExtra("DST_LNG"));
        this.startLatLng = new LatLng(this.srcLat, this.srcLng);
        this.endLatLng = new LatLng(this.dstLat, this.dstLng);
        toolbar = (Toolbar) findViewById(R.id.walk_toolbar);
        toolbar.setTitle(getResources().getString(R.string.saferwalk_summary));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The cast requires the layout's summary_map fragment to be a MySupportMapFragment, and
        // setTouchListener below requires that fragment's view to exist already, which relies on
        // setContentView having inflated it.
        MySupportMapFragment mapFragment = (MySupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.summary_map);
        // onMapReady, and with it setupMap, runs later, so nothing here may depend on the markers
        // or the polyline.
        mapFragment.getMapAsync(this);
        mapFragment.setTouchListener(new SummaryTouchListener(this));
        this.overlay = (FrameLayout) findViewById(R.id.summary_overlay);
        // The translucent no-title theme lets the map stay visible around the dialog content.
        this.dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        View dialogView = View.inflate(this, R.layout.dialog_walk_summary, null);
        TextViewRegular tvSourceAdd = (TextViewRegular) dialogView.findViewById(R.id.summary_source_address);
        final TextViewRegular tvDestAdd = (TextViewRegular) dialogView.findViewById(R.id.summary_distance);
        final TextViewRegular tvStartTime = (TextViewRegular) dialogView.findViewById(R.id.summary_start_time);
        final TextViewRegular tvEndTime = (TextViewRegular) dialogView.findViewById(R.id.summary_end_time);
        tvSourceAdd.setText(this.sourceAddress);
        tvDestAdd.setText(this.destAddress);
        tvStartTime.setText(this.startTime);
        tvEndTime.setText(this.endTime);
        ((Button) dialogView.findViewById(R.id.summary_close)).setOnClickListener(new SummaryCloseListener(this));
        this.dialog.setTitle(getString(R.string.walk_details));
        this.dialog.setContentView(dialogView);
        // Not cancelable, so the back key does not dismiss it; the close button's listener is the
        // way out.
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs: getIntent still returns the first intent, so the extras of a new one are not
        // shown.
        Log.d("SaferWalkSummary", "onNewIntent");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow goes through onBackPressed, which finishes the activity; the call
            // still falls through to super.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on each resume, replacing the previous listener; overlay was assigned in
        // onCreate, so it is non-null here.
        overlay.setOnClickListener(new SummaryHideListener(this));
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog before the activity goes away avoids a leaked window.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        super.onDestroy();
    }
}
