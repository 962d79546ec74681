package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.velrolio.sdk.saferwalk.Place;

import java.util.ArrayList;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Place and address lookups on the Google web APIs (nearby search, place details, autocomplete,
 * geocoding). Replies reach the callback in Google's JSON shape, or as
 * {"status":"failure","reason":...} when the request fails. No authorization header is sent.
 */
public class AddressLookup {
    private static final String MAPS_API = "https://maps.googleapis.com/maps/api/";
    private static final int NEARBY_RADIUS = 5000;

    static JsonRequestTask get(Context context, HttpUrl url, JsonResponseCallback callback) {
        Request request = new Request.Builder().get().url(url).build();
        JsonRequestTask task = new JsonRequestTask(context, request, callback);
        task.execute();
        return task;
    }

    private static HttpUrl.Builder api(String path) {
        return HttpUrl.parse(MAPS_API + path).newBuilder();
    }

    private static JsonRequestTask nearby(Context context, String types, LatLng latLng, JsonResponseCallback callback) {
        return get(context, api("place/nearbysearch/json")
                .addQueryParameter("location", latLng.latitude + "," + latLng.longitude)
                .addQueryParameter("radius", String.valueOf(NEARBY_RADIUS))
                .addQueryParameter("types", types)
                .build(), callback);
    }

    /** Police stations near the point. */
    public static void fetchNearbyPlaces(Context context, JsonResponseCallback callback, LatLng latLng) {
        nearby(context, "police", latLng, callback);
    }

    /** Hospitals and fire stations near the point. */
    public static void fetchSaferPlaces(Context context, JsonResponseCallback callback, LatLng latLng) {
        nearby(context, "hospital|fire_station", latLng, callback);
    }

    public static void lookupPlaces(Context context, JsonResponseCallback callback, LatLng latLng) {
        fetchNearbyPlaces(context, callback, latLng);
    }

    public static void lookupLocation(Context context, JsonResponseCallback callback, LatLng latLng) {
        fetchSaferPlaces(context, callback, latLng);
    }

    /** Place details: {status, result{name, formatted_address, geometry.location}}. */
    public static JsonRequestTask lookupByPlaceId(Context context, String placeId, JsonResponseCallback callback) {
        return get(context, api("place/details/json").addQueryParameter("placeid", placeId).build(), callback);
    }

    public static JsonRequestTask lookupPlaceDetails(Context context, String placeId, JsonResponseCallback callback) {
        return lookupByPlaceId(context, placeId, callback);
    }

    public static JsonRequestTask fetchPlaceDetails(Context context, String placeId, JsonResponseCallback callback) {
        return lookupByPlaceId(context, placeId, callback);
    }

    /** Geocodes a text address: {status, results[{formatted_address, geometry.location}]}. */
    public static void lookupGeocode(Context context, String address, JsonResponseCallback callback) {
        get(context, api("geocode/json").addQueryParameter("address", address).build(), callback);
    }

    public static void lookupFallback(Context context, String address, JsonResponseCallback callback) {
        lookupGeocode(context, address, callback);
    }

    /** Place suggestions for typed text, biased to "lat,lng" when one is given. */
    public static JsonRequestTask searchPlaces(Context context, String query, String locationBias, JsonResponseCallback callback) {
        HttpUrl.Builder url = api("place/autocomplete/json").addQueryParameter("input", query);
        if (!TextUtils.isEmpty(locationBias)) {
            url.addQueryParameter("location", locationBias);
        }
        return get(context, url.build(), callback);
    }

    /**
     * Turns autocomplete predictions into places that still need their details fetched (placeId
     * set, no coordinates). A reply without predictions gives an empty list.
     */
    public static ArrayList<Place> parsePlaces(JSONObject response) {
        ArrayList<Place> places = new ArrayList<>();
        JSONArray predictions = response.optJSONArray("predictions");
        if (predictions == null) {
            return places;
        }
        for (int i = 0; i < predictions.length(); i++) {
            try {
                JSONObject prediction = predictions.getJSONObject(i);
                Place place = new Place();
                place.setPlaceId(prediction.getString("place_id"));
                place.setNickname(prediction.getString("description"));
                place.setAddress(prediction.getString("description"));
                places.add(place);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return places;
    }

    public static ArrayList<Place> parseResponse(JSONObject response) {
        return parsePlaces(response);
    }

    /** Address text for a point, delivered as a String to the callback. */
    public static AddressTask fetchAddress(Context context, LatLng latLng, ResultCallback callback) {
        AddressTask task = new AddressTask(context, latLng, callback);
        task.execute();
        return task;
    }

    public static AddressTask reverseGeocode(Context context, LatLng latLng, ResultCallback callback) {
        return fetchAddress(context, latLng, callback);
    }

    public static AddressTask lookupAddress(Context context, LatLng latLng, ResultCallback callback) {
        return fetchAddress(context, latLng, callback);
    }
}
