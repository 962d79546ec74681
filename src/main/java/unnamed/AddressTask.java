/*
 * Made and started by AddressLookup.fetchAddress. doInBackground asks the geocode endpoint through
 * the shared plain client and reads the first result's formatted address. onPostExecute then
 * passes that string to the ResultCallback on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reverse-geocodes one point off the main thread and hands the address text to the callback, or
 * "No address found" when there is none or the lookup fails. A cancelled task delivers nothing.
 */
public class AddressTask extends AsyncTask<Void, Void, String> {
    static final String NO_ADDRESS = "No address found";

    private final Context context;
    private final LatLng latLng;
    private final ResultCallback callback;

    AddressTask(Context context, LatLng latLng, ResultCallback callback) {
        this.context = context;
        this.latLng = latLng;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // The point goes out as "lat,lng", built by string concatenation; for example 52.5 and
            // 13.4 give "52.5,13.4".
            HttpUrl url = HttpUrl.parse("https://maps.googleapis.com/maps/api/geocode/json").newBuilder()
                    .addQueryParameter("latlng", latLng.latitude + "," + latLng.longitude)
                    .build();
            Response response = ApiClient2.getPlainClient().newCall(new Request.Builder().get().url(url).build()).execute();
            try {
                if (response.isSuccessful()) {
                    JSONArray results = new JSONObject(response.body().string()).optJSONArray("results");
                    // A non-2xx reply, a missing "results" array or an empty one falls through to
                    // NO_ADDRESS.
                    if (results != null && results.length() > 0) {
                        return results.getJSONObject(0).getString("formatted_address");
                    }
                }
            } finally {
                // Closing in finally releases the response when the method returns early with an
                // address and when parsing throws.
                response.close();
            }
        } catch (Exception e) {
            // Every failure, whether network, JSON or a missing "formatted_address", is logged and
            // ends in NO_ADDRESS, so the callback still gets a string.
            e.printStackTrace();
        }
        return NO_ADDRESS;
    }

    @Override
    protected void onPostExecute(String address) {
        // Runs on the main thread, so the callback may touch views directly.
        callback.onResult(address);
    }
}
