/*
 * Map-based home screen fragment with a search bar, a recent-places list and a walk mode, in which
 * the user picks a destination and then starts a walk screen. Location fixes reach
 * onLocationReceived and trigger reverse geocoding. onMapReady stores the map and registers this
 * fragment as camera listener, and onCameraChange then either loads nearby places or tracks the
 * destination under the pin. Picking a recent place in onItemClick enters walk mode, and tapping
 * dismissPin launches SaferWalkActorList with start and destination coordinates. Helper listeners
 * and runnables share state through the package-private fields, chiefly searchActive, inWalkMode,
 * destinationChosen and cameraMovePending.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.github.amlcurran.showcaseview.MaterialShowcaseDrawer;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.ViewHelper;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.velrolio.android.SlidingTabLayout;
import com.velrolio.android.activities.SaferActivity;
import com.velrolio.android.activities.SaferWalkActorList;
import com.velrolio.android.activities.SosAlertActivity;
import com.velrolio.android.customviews.RippleView;
import com.velrolio.android.customviews.TextViewRegular;
import com.velrolio.android.saferwalk.MySupportMapFragment;
import com.velrolio.core.CircularImageView;
import com.velrolio.sdk.saferwalk.Place;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment registers itself as the text watcher, as the click listener for several views, as
 * the item listener of the recent list, as the camera listener and as the map-ready callback, so
 * each callback dispatches on the source view or on the mode flags.
 */
public class HomeFragment extends LocationFragment implements TextWatcher,
        android.view.View.OnClickListener, AdapterView.OnItemClickListener, GoogleMap.OnCameraChangeListener, OnMapReadyCallback {

    private static boolean sShowingTutorial = false;
    private static boolean sTutorialShown = false;
    View rootView;
    private ImageView closeButton;


    TextViewRegular backButtonView;
    CardView cardContainer;
    FrameLayout searchPanel;
    RelativeLayout selectedPlacePanel;
    RelativeLayout searchHeader;
    EditText searchEditText;

    private ImageView menuButton;
    GoogleMap mapController;
    HashMap<String, Marker> markerCache;
    HashMap<Marker, MarkerInfo> placeMarkers = new HashMap<>();
    String selectedAddress = "";
    /**
     * Set when a recent place with coordinates is picked and cleared by resetToSearchState. While
     * it is set, onLocationReceived no longer moves the camera and setSearchMode keeps the
     * suggestions state.
     */
    boolean destinationChosen = false;

    TextViewRegular searchPromptView;
    TextViewRegular selectedAddressView;
    TextViewRegular nextView;
    TextViewRegular cancelView;

    ListView recentListView;
    /**
     * Raw list holding Place objects. It is rebuilt from scratch on every loadRecentPlaces call,
     * and onItemClick reads it by click position.
     */
    ArrayList recentPlaces;

    /**
     * Created in onCreate. This class only hides these markers, in clearSelections and in
     * onCameraChange below zoom 12.
     */
    ArrayList<Marker> savedMarkers;
    ArrayList<Marker> recentMarkers;

    private LatLng currentLatLng;
    /**
     * Starts at 13 and follows the camera zoom outside walk mode. onLocationReceived builds its
     * camera position with this value.
     */
    float currentZoom;
    /**
     * Assigned in onMapReady before the camera listener is registered, so onCameraChange sees it
     * set. This class never refreshes it afterwards.
     */
    private LatLngBounds visibleBounds;

    InputMethodManager inputMethodManager;
    boolean viewCreated;

    /**
     * Empty until an address is known. onClick and onLocationReceived both treat an empty value as
     * not yet resolved.
     */
    String currentAddress = "";
    private RippleView rippleView;
    /**
     * PanelAnimationListener reads this to choose between collapsing back to the prompt (true) and
     * opening the text field (false). The back button and picking a recent place both set it.
     */
    boolean searchActive = false;
    /**
     * Cleared by clearSelections. While it is set, restoreResultsView keeps the suggestions
     * hidden.
     */
    boolean selectionActive = false;
    ProgressBar addressProgress;

    private Marker locationOverlay;
    Location currentLocation;

    /**
     * True while the user is placing a destination. onCameraChange then takes the map centre as
     * the destination, and handleBackPress resets to the search state instead of exiting.
     */
    public boolean inWalkMode = false;
    private Marker pendingOverlay = null;
    /**
     * Lets the next or back button open the results panel only once. Both clear it after calling
     * showResultsPanel, and this class never sets it back to true.
     */
    boolean firstBackPending = true;
    /**
     * Written only by setSearchMode. onTextChanged shows the clear button only while it is true.
     */
    boolean suggestionsVisible = false;
    /**
     * Makes onLocationReceived move the camera for at most one fix.
     */
    private boolean cameraInitialised;
    /**
     * Destination of the walk. It comes either from a picked place's coordinates or from the
     * camera target when a pan ends in walk mode. onAddressResolved updates the selected address
     * only while this is non-null.
     */
    LatLng destinationLatLng;
    /**
     * Set just before the camera move in onItemClick, so the onCameraChange that move triggers
     * hides the pin instead of taking the target as a new destination. That onCameraChange call
     * clears it again.
     */
    boolean cameraMovePending = false;
    /**
     * While true, the next handleBackPress leaves via getActivity().onBackPressed() instead of showing the
     * exit toast again.
     */
    boolean exitPending = false;
    LinearLayout resultsPanel;

    private SaferActivity hostActivity;
    ProgressDialog progressDialog;
    ImageView saveIcon;
    ImageView selectedPin;
    ImageView dismissPin;
    ImageView clearTextButton;
    ImageView shareIcon;
    SlidingTabLayout tabLayout;
    MySupportMapFragment mapFragment;
    ProgressBar searchProgress;
    RelativeLayout suggestionsPanel;
    String logTag = "SaferWalk Home Fragment";
    /**
     * Kept so that onTextChanged can cancel a running search before it starts the next one.
     */
    JsonRequestTask placesSearchTask;
    JsonRequestTask reverseGeocodeTask;
    private boolean firstRun = true;

    /**
     * The starting zoom of 13 matches the zoom that onMapReady and onItemClick use for their
     * camera moves.
     */
    public HomeFragment() {
        locationOverlay = null;
        currentLocation = null;
        cameraInitialised = false;
        currentZoom = 13;
    }

    private CircularImageView profileImage;
    final Handler uiHandler = new Handler();

    /**
     * Does nothing until onMapReady has set mapController. The icon chosen depends on whether
     * marker.getPosition() is inside the map's visible bounds.
     */
    private void updateSaveIcon(Marker marker) {
        if (mapController != null) {
            if (mapController.getProjection().getVisibleRegion().latLngBounds.contains(marker.getPosition())) {
                saveIcon.setImageResource(R.drawable.location_icon);
            } else {
                saveIcon.setImageResource(R.drawable.saved_marker_icon);
            }
        }
    }

    /**
     * Rebuilds recentPlaces from the favorites content provider, newest id first. It then sizes
     * the list view so that more than three entries show about 3.1 rows and scroll, while fewer
     * entries wrap their content.
     */
    final void loadRecentPlaces() {
        recentPlaces = new ArrayList();
        Uri uri = SaferwalkFavoritesTable.contentUri;

        // at most five rows are read, newest first
        int resultsCount = 5;

        Cursor cursor = getActivity().getContentResolver()
                .query(uri, null, null, null, "_ID DESC");
        // With no rows, the list and the suggestions panel keep their current visibility and
        // layout, and only the cursor is closed.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext() && resultsCount != 0) {


                Place place = new Place();
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String lattitude = cursor.getString(cursor.getColumnIndex("lat"));
                String longitude = cursor.getString(cursor.getColumnIndex("lng"));
                String address = cursor.getString(cursor.getColumnIndex("address"));
                String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                place.setAddress(address);
                place.setLatitude(lattitude);
                place.setLongitude(longitude);
                place.setNickname(nickname);
                place.setId(id);
                // Rows with a null or empty address still use up one of the five reads. For
                // example, if two of the first five rows lack an address, only three places are
                // listed even when more rows exist.
                if (address != null && !address.equals("")) {
                    recentPlaces.add(place);
                }
                resultsCount--;
            }
            recentListView.setVisibility(View.VISIBLE);
            suggestionsPanel.setVisibility(View.VISIBLE);
            PlaceListAdapter adapter = new PlaceListAdapter(getActivity(), recentPlaces, true);
            recentListView.setAdapter(adapter);
            // Counts with the adapter built with false. Above three entries, the first item is
            // measured with unspecified constraints and its height is scaled.
            if (new PlaceListAdapter(getActivity(), recentPlaces, false).getCount() > 3) {
                View listItem = new PlaceListAdapter(getActivity(), recentPlaces, false).getView(0
                        , null, recentListView);
                listItem.measure(0, 0);
                // For example, a 60 px row gives 186 px, which is three full rows plus a slice of
                // the fourth.
                double listHeight = 3.1 * listItem.getMeasuredHeight();
                RelativeLayout.LayoutParams params = new RelativeLayout
                        .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) listHeight);
                recentListView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout
                        .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                        .LayoutParams.WRAP_CONTENT);
                recentListView.setLayoutParams(params);

            }
        }
        cursor.close();
    }

    /**
     * Only acts while selectionActive is set. It hides every saved and recent
     * marker, sets a null MarkerClickListener and restores the share icon.
     */
    final void clearSelections() {
        if (selectionActive) {
            selectionActive = false;
            for (int i = savedMarkers.size(); i > 0; i--) {
                Marker marker = (Marker) savedMarkers.get(i - 1);
                marker.setVisible(false);
            }
            for (int i = recentMarkers.size(); i > 0; i--) {
                Marker marker = (Marker) recentMarkers.get(i - 1);
                marker.setVisible(false);
            }
            mapController.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) null);
            shareIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.saferplaces_showfriends_icon));
        }
    }

    /**
     * Returns every search view to the idle prompt and leaves walk mode. It clears the chosen
     * destination and the pending camera move, hides the pins, slides the card and header in and
     * the search panel out, and finally reloads recent places. The close button and back in walk
     * mode both lead here.
     */
    private void resetToSearchState() {
        searchHeader.setVisibility(View.VISIBLE);
        // Keeps the panel's current pixel size but applies the 20 px side and top margins that
        // PanelAnimationListener uses when search is not active.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                resultsPanel.getWidth(), resultsPanel.getHeight());
        params.setMargins(20, 20, 20, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        resultsPanel.setLayoutParams(params);
        cameraMovePending = false;
        destinationChosen = false;
        selectedPlacePanel.setVisibility(View.GONE);
        resultsPanel.setVisibility(View.VISIBLE);
        selectedPin.setVisibility(View.GONE);
        dismissPin.setVisibility(View.GONE);
        searchEditText.setText("");
        animateViewIn(cardContainer);
        animateViewIn(searchHeader);
        hideSearchPanel();
        backButtonView.setVisibility(View.GONE);
        cancelView.setVisibility(View.INVISIBLE);
        nextView.setVisibility(View.GONE);
        searchPromptView.setVisibility(View.VISIBLE);
        searchEditText.setVisibility(View.GONE);
        clearTextButton.setVisibility(View.GONE);
        suggestionsPanel.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        saveIcon.setVisibility(View.VISIBLE);
        shareIcon.setVisibility(View.VISIBLE);
        inWalkMode = false;
        addressProgress.setVisibility(View.GONE);
        // Runs after the suggestions panel is hidden above, and shows that panel again when any
        // recent rows exist.
        loadRecentPlaces();
    }

    /**
     * Shows a rectangular material showcase around the activity's search bar, with
     * ShowcaseEventListener receiving its events. singleShot with the given id makes the library
     * show it only once. PanelAnimationListener calls this when the results panel closes back to
     * the prompt.
     */
    final void showTutorialForSearch() {
        int radius = SaferUtils.dpToPx(getActivity(), 1);
        ViewHelper viewHelper =
                new ViewHelper.Builder().setType(MaterialShowcaseDrawer.TYPE.RECTANGLE)
                        .setRadius(radius).setText(getString(R.string
                        .home_fragment_tutorial_search_bar_content))
                        .setPadding(getResources().getDimensionPixelSize(R.dimen.spacing_3a)).build();
        new ShowcaseView.Builder(getActivity())
                .setTarget(new ViewTarget(getActivity().findViewById(R.id.searchBar)))
                .withMaterialShowcase().setViewHelper(getActivity().findViewById(R.id.searchBar), viewHelper)
                .replaceEndButton(R.layout.showcase_button)
                .setStyle(R.style.CustomShowcaseTheme)
                .singleShot(20160628L).setShowcaseEventListener(new ShowcaseEventListener(this)).build()
                .setButtonText(getString(R.string.tutorials_guide_link));
    }

    /**
     * One-time showcase for the share icon, drawn with a circular highlight. Any exception raised
     * while building it is printed and ignored.
     */
    final void showTutorialForShare() {
        try {
            new ShowcaseView.Builder(getActivity())
                    .setTarget(new ViewTarget(shareIcon))
                    .setContentText(getString(R.string
                            .home_fragment_tutorial_share_icon_content))
                    .withMaterialShowcase().replaceEndButton(R.layout.showcase_button)
                    .setStyle(R.style.CustomShowcaseTheme)
                    .setShowcaseRadius((getResources().getDimension(R.dimen.spacing_7a))).singleShot(20160629L)
                    .build().setButtonText(getString(R.string.tutorials_guide_link));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is attached after startAnimation. This works because the animation only begins
     * running when the view next draws.
     */
    public void animateViewIn(View view) {
        Animation slideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in);
        view.startAnimation(slideIn);
        slideIn.setAnimationListener(new ViewInAnimationListener(this, view));
    }

    /**
     * Slides the view out, and HideViewOnAnimEndListener makes it GONE once the slide ends.
     */
    public void animateViewOut(View view) {
        Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out);
        view.startAnimation(slideOut);
        slideOut.setAnimationListener(new HideViewOnAnimEndListener(this, view));
    }

    /**
     * Uses the same slide_out animation as animateViewOut, but its listener also makes the panel
     * unclickable.
     */
    public void hideSearchPanel() {
        Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out);
        searchPanel.startAnimation(slideDown);
        slideDown.setAnimationListener(new HideSearchPanelListener(this));
    }

    /**
     * PanelAnimationListener performs the state switch at the start and at the end of this slide,
     * depending on searchActive.
     */
    public void showResultsPanel() {
        Animation slideHalfPanel = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_half);
        resultsPanel.startAnimation(slideHalfPanel);
        slideHalfPanel.setAnimationListener(new PanelAnimationListener(this));
    }

    public void hideResultsPanel() {
        Animation slideMapPanel = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_map_panel);
        resultsPanel.startAnimation(slideMapPanel);
        slideMapPanel.setAnimationListener(new MapAnimationListener(this));
    }

    /**
     * PinAnimationListener handles the end of the fade.
     */
    public void hidePinAnimated() {
        Animation fadeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pin_disappear);
        dismissPin.startAnimation(fadeAnim);
        fadeAnim.setAnimationListener(new PinAnimationListener(this));
    }

    /**
     * Starts two separate lookups around currentLatLng, the camera target stored by
     * onCameraChange, and each lookup reports to its own handler.
     */
    public void loadNearbyPlaces() {
        NearbyPlacesResultHandler responseHandler = new NearbyPlacesResultHandler(this);
        AddressLookup.fetchNearbyPlaces(getActivity(), responseHandler, currentLatLng);
        SaferPlacesResultHandler saferPlacesResultHandler = new SaferPlacesResultHandler(this);
        AddressLookup.fetchSaferPlaces(getActivity(), saferPlacesResultHandler, currentLatLng);
    }

    /**
     * In walk mode, back returns to the search state. Otherwise the first press shows an exit
     * toast, sets exitPending and posts ClearFlagRunnable to run 2000 ms later. A press made while
     * exitPending is set goes to the activity's own back handling.
     */
    public void handleBackPress() {
        if (inWalkMode) {
            resetToSearchState();
        } else if (exitPending) {
            getActivity().onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(getActivity(), R.string.exit_toast_text,
                    Toast.LENGTH_SHORT).show();
            Handler handler = new Handler();
            handler.postDelayed(new ClearFlagRunnable(this), 2000);
        }
    }

    /**
     * Suggestions show only when there is at least one recent place and no marker selection is
     * active. The back button reappears only when search is not active.
     */
    public void restoreResultsView() {
        resultsPanel.setVisibility(View.VISIBLE);
        if (recentPlaces != null && recentPlaces.size() > 0 && !selectionActive) {
            suggestionsPanel.setVisibility(View.VISIBLE);
        } else {
            suggestionsPanel.setVisibility(View.GONE);
        }
        if (!searchActive) {
            backButtonView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The Handler is bound to the calling thread's Looper, so ShowcaseRunnable runs after the
     * current callback returns, not inside it.
     */
    public void delayedPostHandler() {
        try {
            Handler handler = new Handler();
            Runnable myRunnable = new ShowcaseRunnable(this, handler);
            handler.post(myRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same search-bar view helper as showTutorialForSearch. Instead of showing it at
     * once, it hands the helper to ShowcaseHelperRunnable, posted to the calling thread's queue.
     */
    public void showSearchTutorialDelayed() {
        int radius = SaferUtils.dpToPx(getActivity(), 1);
        ViewHelper viewHelper =
                new ViewHelper.Builder().setType(MaterialShowcaseDrawer.TYPE.RECTANGLE)
                        .setRadius(radius).setText(getString(R.string
                        .home_fragment_tutorial_search_bar_content))
                        .setPadding(getResources().getDimensionPixelSize(R.dimen.spacing_3a)).build();
        Handler handler = new Handler();
        Runnable myRunnable = new ShowcaseHelperRunnable(this, viewHelper, handler);
        handler.post(myRunnable);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Most views below are found via getActivity().findViewById, not in rootView, so those ids must
        // already exist there when this runs.
        rootView = inflater.inflate(R.layout.fragment_root_home, container, false);

        // The map fragment must be declared in fragment_root_home. onMapReady arrives later, so
        // mapController stays null until then.
        mapFragment = (MySupportMapFragment)
                getChildFragmentManager().findFragmentById(R.id.map_fragment);
        mapFragment.getMapAsync(this);

        tabLayout = (SlidingTabLayout) getActivity().findViewById(R.id.tabBar);
        searchEditText = (EditText) getActivity().findViewById(R.id.searchEditText);
        // Every edit in the search field goes to onTextChanged, which drives the places search.
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnClickListener(this);
        backButtonView = (TextViewRegular) getActivity().findViewById(R.id.backButton);
        selectedAddressView = (TextViewRegular) rootView.findViewById(R.id.addressTextView);
        cancelView = (TextViewRegular) getActivity().findViewById(R.id.cancelButton);
        backButtonView.setOnClickListener(this);
        menuButton = (ImageView) getActivity().findViewById(R.id.menuButton);
        menuButton.setOnClickListener(this);
        clearTextButton = (ImageView) getActivity().findViewById(R.id.clearTextButton);
        selectedPin = (ImageView) rootView.findViewById(R.id.mapMarkerOverlay);
        dismissPin = (ImageView) rootView.findViewById(R.id.micButton);
        closeButton = (ImageView) rootView.findViewById(R.id.closeSearchPanel);
        searchProgress = (ProgressBar) getActivity().findViewById(R.id.searchProgressBar);
        addressProgress = (ProgressBar) rootView.findViewById(R.id.addressProgressBar);
        closeButton.setOnClickListener(this);
        dismissPin.setOnClickListener(this);
        clearTextButton.setOnClickListener(this);
        searchPanel = (FrameLayout) rootView.findViewById(R.id.searchPanel);
        rippleView = (RippleView) getActivity().findViewById(R.id.profileRipple);
        resultsPanel = (LinearLayout) getActivity().findViewById(R.id.resultsPanel);
        suggestionsPanel = (RelativeLayout) getActivity().findViewById(R.id.recentSelectedPanel);
        selectedPlacePanel = (RelativeLayout) rootView.findViewById(R.id.pinnedPlacePanel);
        searchHeader = (RelativeLayout) getActivity().findViewById(R.id.searchHeaderLayout);
        searchPromptView = (TextViewRegular) getActivity().findViewById(R.id.selectPlaceTextView);
        searchPromptView.setOnClickListener(this);
        nextView = (TextViewRegular) getActivity().findViewById(R.id.nextButton);
        nextView.setOnClickListener(this);
        cardContainer = (CardView) getActivity().findViewById(R.id.resultsCard);
        recentListView = (ListView) getActivity().findViewById(R.id.recentPlacesListView);
        recentListView.setOnItemClickListener(this);
        profileImage = (CircularImageView) getActivity().findViewById(R.id.ProfileImageView);

        //set profile picture for the saved one in preferences
        try {
            // The profile image file is named by the stored primary contact inside the profiles
            // directory. Any failure is printed and the current image stays.
            File myImage = new File(SaferUtils.getProfilesDir(getActivity()), PreferenceStore.getPrimaryContact(getActivity()));
            if (myImage.exists()) {
                Bitmap bmp = SaferUtils.decodeScaledBitmap(myImage);
                profileImage.setImageBitmap(bmp);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        profileImage.setClickable(true);
        profileImage.setBorderWidth(2);
        profileImage.setBackground(null);
        profileImage.setBorderColor(ContextCompat.getColor(getActivity(), R.color.light_teal_color));
        profileImage.setVisibility(View.VISIBLE);
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        saveIcon = (ImageView) rootView.findViewById(R.id.saveIconImage);
        markerCache = new HashMap();
        shareIcon = (ImageView) rootView.findViewById(R.id.friendsIconImage);
        // The share icon toggles through its own listener rather than through onClick.
        shareIcon.setOnClickListener(new SaferPlacesToggleClickListener(this));
        // Fills the recent list right away, so the content provider is queried each time the view
        // is created.
        loadRecentPlaces();
        return rootView;
    }

    /**
     * Requests an address for the first fix and for any fix while the address is still empty.
     * Otherwise it requests one only when the device has moved more than 10 m since the previous
     * fix; for example, a 4 m jitter with a known address triggers no request.
     */
    @Override
    protected void onLocationReceived(Location location) {
        super.onLocationReceived(location);
        Log.d(logTag, "onLocationChange:" + location);
        if (location != null) {
            PreferenceStore.saveLastLocation(getActivity(), location);
            if (currentLocation == null) {
                LatLng sourceLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                requestAddress(sourceLatLng, new AddressTextListener(this));
            } else {
                if (!TextUtils.isEmpty(currentAddress)) {
                    if (CoreUtils.distanceMeters(currentLocation.getLatitude(), currentLocation
                            .getLongitude(), location.getLatitude(), location.getLongitude())
                            > 10f) {
                        LatLng sourceLatLng = new LatLng(location.getLatitude(),
                                location.getLongitude());
                        requestAddress(sourceLatLng, new AddressTextListener(this));
                    }
                } else {
                    LatLng sourceLatLng = new LatLng(location.getLatitude(), location
                            .getLongitude());
                    requestAddress(sourceLatLng, new AddressTextListener(this));
                }
            }
            // Updated only after the distance check, so that the check compares against the
            // previous fix.
            currentLocation = location;
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (locationOverlay != null) {
                locationOverlay.remove();
            }
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng).zoom(currentZoom).build();
            // The camera follows only the first fix once the map is ready, and not at all once a
            // destination has been chosen.
            if (!cameraInitialised && !destinationChosen && mapController != null) {
                mapController.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                cameraInitialised = true;
            }
        }
    }

    /**
     * The marker lists are created here, before the view and the map exist, so clearSelections and
     * onCameraChange can iterate them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedMarkers = new ArrayList();
        recentMarkers = new ArrayList();
        hostActivity = (SaferActivity) getActivity();
    }

    /**
     * rippleView and mapFragment were assigned in onCreateView, which runs before this method.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        rippleView.setOnRippleCompleteListener(new ProfileOpenListener(this));
        mapFragment.setTouchListener(new MapTouchListener(this));
    }

    /**
     * In walk mode the tab bar hides. A user-driven move makes the new centre the destination and
     * posts DelayedShowRunnable 300 ms later, while a move flagged by cameraMovePending only hides
     * the pin. Outside walk mode the method records zoom and centre, then either loads places or
     * hides markers.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        if (inWalkMode) {
            tabLayout.setVisibility(View.GONE);
            if (!cameraMovePending) {
                destinationLatLng = position.target;
                Handler handler = new Handler();
                handler.postDelayed(new DelayedShowRunnable(this), 300);
            } else {
                hidePinAnimated();
                cameraMovePending = false;
            }

        } else {
            currentZoom = position.zoom;
            if (locationOverlay != null) {
                updateSaveIcon(locationOverlay);
            }

            currentLatLng = position.target;
            // At zoom 12 or closer, places are reloaded only when the target leaves the bounds
            // captured in onMapReady. Below 12, every marker is hidden.
            if (currentZoom >= 12) {
                if (!visibleBounds.contains(currentLatLng)) {
                    loadNearbyPlaces();
                }
            } else {
                for (int i = savedMarkers.size(); i > 0; i--) {
                    Marker marker = (Marker) savedMarkers.get(i - 1);
                    marker.setVisible(false);
                }
                for (int i = recentMarkers.size(); i > 0; i--) {
                    Marker marker = (Marker) recentMarkers.get(i - 1);
                    marker.setVisible(false);
                }
            }
        }
    }

    /**
     * Stores the map and captures the initial visible bounds. Only when either location permission
     * is granted does it enable the my-location layer, register the camera and save-icon
     * listeners, and jump to the last stored location at zoom 13. Without permission, none of
     * these listeners is attached.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        mapController = map;
        visibleBounds = mapController.getProjection().getVisibleRegion().latLngBounds;
        if (ContextCompat.checkSelfPermission((Context) getActivity(), "android.permission.ACCESS_FINE_LOCATION") ==
                PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission((Context) getActivity(), "android.permission.ACCESS_COARSE_LOCATION")
                == PackageManager.PERMISSION_GRANTED) {
            mapController.setMyLocationEnabled(true);
            mapController.getUiSettings().setMyLocationButtonEnabled(false);
            mapController.getUiSettings().setMapToolbarEnabled(false);
            mapController.setOnCameraChangeListener(HomeFragment.this);
            // The fix that onLocationReceived saved centres the first view.
            Location location = PreferenceStore.getLastLocation(getActivity());
            LatLng lastKnownLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            CameraPosition cameraPosition = new CameraPosition.Builder().target(lastKnownLatLng)
                    .zoom(13.0f).build();
            mapController.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            saveIcon.setOnClickListener(new LocateClickListener(this));
        }
    }

    /**
     * A chosen destination forces the suggestions state even when state is false. The UI changes
     * go through runOnUiThread, so callers may be on any thread.
     */
    public void setSearchMode(boolean state) {
        if (state || destinationChosen) {
            suggestionsVisible = true;
            getActivity().runOnUiThread(new HideLoadingRunnable(this));
        } else {
            suggestionsVisible = false;
            getActivity().runOnUiThread(new ResetViewRunnable(this));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * A resolved address becomes the selected address shown in the panel only once a destination
     * exists. Before that, the method only hides the address progress bar.
     */
    @Override
    protected void onAddressResolved(String address) {
        super.onAddressResolved(address);
        addressProgress.setVisibility(View.GONE);
        if (destinationLatLng != null) {
            String latString = String.format("%.4f", Double.parseDouble(String.valueOf(destinationLatLng
                    .latitude)));
            selectedAddress = address;
            selectedAddressView.setText(address);
        }
    }

    /**
     * One handler serves all the registered views. The checks are independent ifs, each comparing
     * v to a field by identity.
     */
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            resetToSearchState();
        }

        // Starting a walk needs location access, a fix, a known current address, a selected
        // address and a destination. With a fix but no address, it shows a progress dialog and
        // retries the reverse geocode. Without a fix, it shows the GPS-loss alert.
        if (v == dismissPin) {
            if (hasLocationAccess()) {
                if (this.currentLocation != null
                        && !TextUtils.isEmpty(this.currentAddress)) {
                    if (!this.selectedAddress.equals("")
                            && this.currentLocation != null
                            && this.destinationLatLng != null) {

                        // start safer-walk screen ...
                        dismissPin.setClickable(false);
                        Intent intent = new Intent(getActivity(), SaferWalkActorList.class);
                        intent.putExtra("ADDRESS", this.selectedAddress);
                        intent.putExtra("CURRENT_ADDRESS", this.currentAddress);
                        intent.putExtra("strt_Lat", this.currentLocation.getLatitude());
                        intent.putExtra("dest_lat", this.destinationLatLng.latitude);
                        intent.putExtra("strt_lng", this.currentLocation.getLongitude());
                        intent.putExtra("dest_lng", this.destinationLatLng.longitude);
                        // Started through the activity with request code 203, so the result
                        // reaches the activity's onActivityResult rather than this fragment's.
                        getActivity().startActivityForResult(
                                intent, 203);
                    } else {
                        SaferUtils.showAlert((BaseActivity) getActivity(), getActivity().getString(R.string.gps_signal_loss_alert_dialog));
                    }
                } else {
                    if (this.currentLocation != null) {
                        if (TextUtils.isEmpty(this.currentAddress)) {
                            //retry
                            if (progressDialog == null || !progressDialog.isShowing()) {
                                progressDialog = ProgressDialog.show(getActivity(), "",
                                        getString(R.string.loading_please_wait));
                            }
                            dismissPin.setClickable(false);
                            AddressLookup.reverseGeocode(getActivity(), new LatLng(this
                                    .currentLocation.getLatitude(), this
                                    .currentLocation.getLongitude()), new AddressLookupHandler(this
                            ));
                        }
                    } else {
                        SaferUtils.showAlert((BaseActivity) getActivity(), getActivity().getString(R.string.gps_signal_loss_alert_dialog));
                    }
                }

            } else {
                requestLocationAccess();
            }
        }
        // Opens the results panel only while firstBackPending is still set.
        if (v == nextView && firstBackPending) {
            showResultsPanel();
            firstBackPending = false;
        }
        if (v == clearTextButton) {
            searchEditText.setText("");
            recentListView.setVisibility(View.GONE);
        }
        // The prompt swaps to edit mode: the search panel slides in, the header and card slide
        // out, and the text field takes focus with the keyboard.
        if (v == searchPromptView) {
            searchPanel.setClickable(true);
            animateViewIn(searchPanel);
            animateViewOut(searchHeader);
            animateViewOut(cardContainer);
            suggestionsPanel.setVisibility(View.GONE);
            searchPromptView.setVisibility(View.GONE);
            searchEditText.setVisibility(View.VISIBLE);
            searchEditText.setText("");
            backButtonView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);
            searchEditText.requestFocus();
            inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        }

        if (v == backButtonView) {
            searchEditText.clearAnimation();
            searchActive = true;
            // The first back press opens the results panel. Later presses only hide the keyboard,
            // using the window token of the focused view.
            if (firstBackPending) {
                showResultsPanel();
                firstBackPending = false;

            } else {
                inputMethodManager.hideSoftInputFromWindow(
                        getActivity().getCurrentFocus().getWindowToken(), InputMethodManager
                                .HIDE_NOT_ALWAYS);
            }
        }
        // With no guardian and no stored SOS contact, it asks the user to add one. Otherwise it
        // opens the SOS alert screen kept out of history and finishes the current activity.
        if (v == menuButton) {
            if (FriendDbHelper.create(getActivity()).getGuardians().isEmpty()
                    && TextUtils.isEmpty(PreferenceStore.getSosContact(getActivity())))
            {
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string
                                .needs_sos_contact))
                        .setPositiveButton(getString(R.string.add),
                                new OpenContactsListListener(this))
                        .setNegativeButton(getString(R.string.not_now),
                                new DismissDialogListener(this)).show();

            } else {
                Intent intent = new Intent(getActivity(), SosAlertActivity.class);
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("from_activity", true);
                startActivity(intent);
                getActivity().finish();
            }
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view1, final int position, long id) {

        // position is used as an index into recentPlaces, the list the adapter was built from.
        Place place = new Place();
        if (recentPlaces != null && recentPlaces.size() > 0) {
            place = (Place) recentPlaces.get(position);

            // places with id "-1" already carry their coordinates
            if (place.getPlaceId().equals("-1")) {
                // Coordinates are stored as strings and parsed here. Picking the place enters walk
                // mode: the panel shows its address, the search views hide, the pin appears and
                // the camera jumps there at zoom 13.
                double latitude = Double.parseDouble(place.getLatitude());
                double longitude = Double.parseDouble(place.getLongitude());
                destinationLatLng = new LatLng(latitude, longitude);
                destinationChosen = true;
                selectedAddress = place.getAddress();
                selectedAddressView.setText(selectedAddress);
                selectedPlacePanel.setVisibility(View.VISIBLE);
                inWalkMode = true;
                hideSearchPanel();
                suggestionsPanel.setVisibility(View.GONE);
                resultsPanel.setVisibility(View.GONE);
                // Set before moveCamera, so the onCameraChange that the move triggers hides the
                // pin rather than overwriting destinationLatLng.
                cameraMovePending = true;
                selectedPin.setVisibility(View.VISIBLE);
                saveIcon.setVisibility(View.GONE);
                shareIcon.setVisibility(View.GONE);
                searchActive = true;
                dismissPin.setVisibility(View.VISIBLE);
                CameraPosition cameraPosition = new CameraPosition.Builder().target(destinationLatLng)
                        .zoom(13.0f).build();
                mapController.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                clearSelections();
            } else {
                // Other places need a details lookup first. GeocodeResponseHandler receives the
                // progress dialog and the clicked row view.
                final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null,
                        getString(R.string.loading_address));
                GeocodeResponseHandler responseHandler = new GeocodeResponseHandler(this,
                        progressDialog, view1);
                AddressLookup.fetchPlaceDetails(getActivity(), ((Place) recentPlaces.get(position)).getPlaceId(),
                        responseHandler);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text while suggestions are visible hides the header and shows the clear
        // button. Starting a search below hides the clear button again.
        if ((!s.toString().equals("")) && (!s.toString().isEmpty()) && suggestionsVisible) {
            searchHeader.setVisibility(View.GONE);
            clearTextButton.setVisibility(View.VISIBLE);
        } else {
            suggestionsPanel.setVisibility(View.GONE);
            clearTextButton.setVisibility(View.GONE);
        }
        // Cancels any search still running before deciding whether to start a new one.
        if (placesSearchTask != null && (!placesSearchTask.isCancelled())) {
            placesSearchTask.cancel(true);
            Log.d(logTag, "netProcess cancel");
            searchProgress.setVisibility(View.GONE);
        }
        // Searches start at three characters: typing "caf" starts one, while "ca" only cancels the
        // previous search.
        if (s.length() > 2) {
            searchProgress.setVisibility(View.VISIBLE);
            clearTextButton.setVisibility(View.GONE);
            String llt = "";

            llt = PreferenceStore.getSearchLocation(getActivity());

            placesSearchTask = AddressLookup.searchPlaces(getActivity(), s.toString(), llt, new
                    SearchResultsHandler(this));
        }
        // Runs after the search start, so empty text or a hidden suggestions state hides the
        // progress bar that was just shown.
        if (s.toString().equals("") || s.toString().isEmpty() || !suggestionsVisible) {
            suggestionsPanel.setVisibility(View.GONE);
            clearTextButton.setVisibility(View.GONE);
            searchProgress.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the keyboard, reloads the profile image from its file and re-enables dismissPin, which
     * onClick disables when it starts a walk or a retry.
     */
    @Override
    public void onResume() {
        super.onResume();
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        //set profile picture for the saved one in preferences
        try {
            File myImage = new File(SaferUtils.getProfilesDir(getActivity()), PreferenceStore.getPrimaryContact(getActivity()));

            if (myImage.exists()) {
                // Clearing the URI first forces a reload, because ImageView ignores setImageURI
                // with the URI it already shows.
                profileImage.setImageURI(null);
                Uri uri = Uri.fromFile(new File(SaferUtils.getProfilesDir(getActivity()), PreferenceStore.getPrimaryContact(getActivity())));
                profileImage.setImageURI(uri);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        dismissPin.setClickable(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopLocationService is skipped while a walk id is stored.
        if (TextUtils.isEmpty(PreferenceStore.getSaferWalkId(getActivity())))
            stopLocationService();
    }
}
