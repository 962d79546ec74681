/*
 * Exercises the home screen's map page under Robolectric with a LocalServer answering its HTTP
 * calls. setUp grants the permissions, enables the GPS provider, gives the analytics service a
 * binder and stores a BLE device row before any activity starts. homeWithFix waits for the map
 * controller and then broadcasts a location fix, and searchCityHospital drives the search box to a
 * chosen destination; the tests combine these to check nearby-place markers, destination selection
 * and the hand-off into a safer walk. One further test checks that a recycled place row acts on
 * its own place.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.moe.pushlibrary.internal.MoEService;
import com.velrolio.AppTestRunner;
import com.velrolio.Start;
import com.velrolio.android.activities.SaferActivity;
import com.velrolio.android.activities.SplashRoutingTest;
import com.velrolio.android.saferwalk.SaferWalkActivity;
import com.velrolio.core.providers.SaferProvider;
import com.velrolio.sdk.saferwalk.Place;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.LocalServer;

/** The home page's map: nearby police and hospitals around a fix, and a searched destination. */
@RunWith(AppTestRunner.class)
public class HomeMapTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SaferProvider.class, "com.velrolio.android.provider");
        // The permissions are granted before any activity starts, so the screens proceed without
        // asking for them.
        shadowOf(app).grantPermissions(SplashRoutingTest.PERMISSIONS);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The analytics SDK's service gets a messenger that takes its messages.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MoEService.class),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        // One stored device row marked as the last one is added before any screen is built.
        ContentValues device = new ContentValues();
        device.put("mac", "00:11:22:33:44:55");
        device.put("isLast", "true");
        app.getContentResolver().insert(BleDeviceTable.contentUri, device);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeScreenDrawsBothPages() throws Exception {
        SaferActivity activity = Robolectric.buildActivity(SaferActivity.class).setup().get();
        // Pages 0 and 1 are each shown without animation and rendered to a PNG after the looper
        // has drained.
        for (int page = 0; page < 2; page++) {
            activity.viewPager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            Start.saveScreen(activity.getWindow().getDecorView(), new File("target/screens", "home-" + page + ".png"));
        }
    }

    @Test
    public void fixShowsNearbyPlacesAndSearchSetsDestination() throws Exception {
        SaferActivity activity = Robolectric.buildActivity(SaferActivity.class).setup().get();
        final HomeFragment home = homeWithFix(activity);

        // The safer-places toggle shows police (type 1) and hospitals/fire stations (type 0).
        home.shareIcon.performClick();
        // Five markers are expected once the nearby places have loaded.
        HttpTestSupport.waitFor(() -> home.mapController.getMarkers().size() == 5);
        List<LatLng> police = new ArrayList<>();
        int saferPlaces = 0;
        for (Marker marker : home.mapController.getMarkers()) {
            assertTrue(marker.isVisible());
            // placeMarkers maps each marker back to its place, whose type tells police (1) apart
            // from the rest.
            if (home.placeMarkers.get(marker).getType() == 1) {
                police.add(marker.getPosition());
            } else {
                saferPlaces++;
            }
        }
        // Two police markers, one exactly at the fix position, and three other places make up the
        // five markers.
        assertEquals(2, police.size());
        assertTrue(police.contains(new LatLng(12.9716, 77.5946)));
        assertEquals(3, saferPlaces);

        searchCityHospital(home);

        // The chosen suggestion becomes the destination, the camera target and the shown address,
        // and the pin becomes visible.
        assertEquals(new LatLng(12.9750, 77.6000), home.destinationLatLng);
        assertEquals(new LatLng(12.9750, 77.6000), home.mapController.getCameraPosition().target);
        assertEquals("12 Park Avenue, Central", home.selectedAddressView.getText().toString());
        assertEquals(View.VISIBLE, home.selectedPin.getVisibility());
    }

    @Test
    public void recycledRecentRowEditsItsOwnPlace() throws Exception {
        SaferActivity activity = Robolectric.buildActivity(SaferActivity.class).setup().get();
        List<Place> places = new ArrayList<>();
        for (String name : new String[]{"Home", "Office"}) {
            Place place = new Place();
            place.setId(String.valueOf(places.size() + 1));
            place.setNickname(name);
            place.setAddress(name + ", Main Street");
            places.add(place);
        }
        // Two places, Home at position 0 and Office at position 1.
        PlaceListAdapter adapter = new PlaceListAdapter(activity, places, true);
        ListView list = new ListView(activity);
        // The list hands back the first place's row to show the second, as it does on scrolling.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        ((PlaceViewHolder) row.getTag()).deleteIcon.performClick();
        ArrayList<View> shown = new ArrayList<>();
        // The delete dialog must mention Office exactly once, which shows the reused row acted on
        // the place at position 1, not the one it was first built for.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown, "Office", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    /** The home page once the map is there and a fix has centred it. */
    private HomeFragment homeWithFix(SaferActivity activity) throws Exception {
        HomeFragment home = activity.pagerAdapter.getSecondFragment();
        // The map controller is created asynchronously, so it has to exist before a fix can move
        // its camera.
        HttpTestSupport.waitFor(() -> home.mapController != null);

        Location fix = new Location("gps");
        fix.setLatitude(12.9716);
        fix.setLongitude(77.5946);
        // The fix reaches the page as an app broadcast carrying the Location as an extra. The wait
        // below ends when the camera is centred on it.
        app.sendBroadcast(new Intent("com.velrolio.core.services.LOCATION")
                .putExtra("com.velrolio.core.services.EXTRA_LOCATION", fix));
        HttpTestSupport.waitFor(() -> new LatLng(12.9716, 77.5946).equals(home.mapController.getCameraPosition().target));
        return home;
    }

    /** With the keyboard up, typed text is searched; picking the suggestion makes it the destination. */
    private static void searchCityHospital(HomeFragment home) throws Exception {
        // Clicking the prompt and then setting search mode brings the page into the state where
        // typed text is searched.
        home.searchPromptView.performClick();
        home.setSearchMode(true);
        home.searchEditText.setText("City Hospital");
        // The list is swapped to a PlaceListAdapter holding the single search result.
        HttpTestSupport.waitFor(() -> home.recentListView.getAdapter() instanceof PlaceListAdapter
                && home.recentListView.getAdapter().getCount() == 1);
        // populateItems creates the list's child views, so getChildAt(0) is not null for the
        // click.
        shadowOf(home.recentListView).populateItems();
        home.recentListView.performItemClick(home.recentListView.getChildAt(0), 0, 0);
        HttpTestSupport.waitFor(() -> home.inWalkMode);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void walkStartedFromTheHomeSearchFencesItsDestination() throws Exception {
        // A signed-in user with two contacts, so that both can be picked as guardians.
        new HttpTestSupport().signIn(app, "9810000101", "walker@example.org");
        SaferWalkScreenTest.addContact("1", "Asha Rao", "9810000102");
        SaferWalkScreenTest.addContact("2", "Ravi Kumar", "9810000103");
        SaferActivity activity = Robolectric.buildActivity(SaferActivity.class).setup().get();
        HomeFragment home = homeWithFix(activity);
        searchCityHospital(home);

        // The start pin opens the guardian picker for request 203; its result opens the walk screen.
        home.dismissPin.performClick();
        // The start pin starts the picker for a result asynchronously, so the test waits for the
        // request to appear.
        HttpTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        SaferWalkScreenTest.startWithBothGuardians(pick);
        // Returning RESULT_OK with the prepared picker intent makes the home activity start the
        // walk screen.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        Intent walkScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaferWalkActivity.class.getName(), walkScreen.getComponent().getClassName());
        Robolectric.buildActivity(SaferWalkActivity.class, walkScreen).setup();

        // The walk id is read from PreferenceStore, where starting the walk stored it.
        SaferWalkScreenTest.arrivalAsksIfHomeSafe(PreferenceStore.getSaferWalkId(app));
    }
}
