/*
 * Map screen that shows where the current device was last seen and makes the device alert while
 * the screen is visible. onCreate picks the stored location, falling back to a saved last location
 * when the stored one is exactly 0,0, and renders the marker view to a bitmap; onCreateView then
 * looks up the address for that location into addressView and requests the map, and onMapReady
 * places the marker and centres the camera. onStart starts the device alert when the device is
 * connected and onStop stops it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velrolio.android.customviews.TextViewRegular;
import com.velrolio.android.saferwalk.MySupportMapFragment;
import com.velrolio.bleconnection.services.ConnectionService;

public class FindSaferFragment extends Fragment implements OnMapReadyCallback {
    BaseActivity activity;
    TextViewRegular addressView;
    private GoogleMap googleMap;
    private String markerTitle;
    private Bitmap markerIcon;
    private Location lastLocation;
    private AddressTask addressTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_safer, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.phrase_find_locket));
        toolbar.findViewById(R.id.back_button).setOnClickListener(new BackButtonClickListener(this));

        addressView = (TextViewRegular) view.findViewById(R.id.address_view);

        // A recreated view starts a new lookup, so any unfinished earlier one is cancelled first.
        if (addressTask != null && !addressTask.isCancelled()) {
            addressTask.cancel(true);
        }

        // Needs lastLocation from onCreate; the address text arrives through AddressTextCallback.
        addressTask = AddressLookup.fetchAddress(getActivity(),
                new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),
                new AddressTextCallback(this));

        // The map fragment is found among child fragments by R.id.map; onMapReady runs once the
        // map is available.
        MySupportMapFragment mapFragment = (MySupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();

        // From Lollipop on, the status bar is made opaque black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        // Inflated without a parent only so it can be captured as the marker bitmap below.
        View snippetView = LayoutInflater.from(getActivity()).inflate(R.layout.grp_map_marker, null);
        markerTitle = ConnectionService.getDeviceName(getActivity());
        lastLocation = ConnectionService.getStoredLocation(getActivity());

        // Exactly 0.0,0.0 counts as no stored location: a stored 0,0 switches to PreferenceStore's
        // last location, while 0,5 is kept.
        if (lastLocation.getLatitude() == 0.0 && lastLocation.getLongitude() == 0.0) {
            lastLocation = PreferenceStore.getLastLocation(getActivity());
        }

        markerIcon = SaferUtils.captureViewCopy(getActivity(), snippetView);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        if (lastLocation != null) {
            LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());

            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(markerIcon))
                    .title(markerTitle);

            // Zoom 13 centres on the marker, and moveCamera jumps there without animating.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(13.0F)
                    .build();

            map.addMarker(options);
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The device's alert (beeping to be found) starts only while it is connected, but onStop
        // always stops it.
        if (NotificationHelper.isCurrentDeviceConnected(getActivity())) {
            ConnectionService.startDeviceAlert(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ConnectionService.stopDeviceAlert(getActivity());
    }
}
