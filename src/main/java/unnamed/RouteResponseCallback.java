/*
 * Handles a route lookup response for SaferWalkActivity. The whole response is logged and parsed
 * into the activity's lookup result. Once parsing succeeds, the loading view is hidden and the
 * results view shown for any status. On OK, with places enabled and a non-empty search text, the
 * places list gets a new adapter and becomes visible. Its height is capped when it holds more than
 * three entries.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrolio.android.saferwalk.SaferWalkActivity;

import org.json.JSONObject;

public class RouteResponseCallback implements JsonResponseCallback{
    final SaferWalkActivity activity;

    public RouteResponseCallback(SaferWalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        String logString = (String) response.toString();
        Log.d(SaferWalkActivity.getTag(activity),logString);
        try {
            // Parsing happens before the status check, so a parse failure goes to the catch block,
            // which hides the loading view but never shows the results.
            SaferWalkActivity.setLookupResult(activity,AddressLookup.parseResponse(response));
            if(response.getString("status").equals("OK")){
                SaferWalkActivity.getLoadingView(activity).setVisibility(View.GONE);
                SaferWalkActivity.getResultsView(activity).setVisibility(View.VISIBLE);

                if(SaferWalkActivity.isPlacesEnabled(activity)) {
                    if (!SaferWalkActivity.getSearchField(activity).getText().toString().equals("")) {

                        SaferWalkActivity.getPlacesList(activity).setAdapter(new PlaceListAdapter(activity, SaferWalkActivity.getPlaces(activity), false));
                        SaferWalkActivity.getPlacesHeader(activity).setVisibility(View.VISIBLE);
                        SaferWalkActivity.getPlacesList(activity).setVisibility(View.VISIBLE);
                        if (new PlaceListAdapter(activity, SaferWalkActivity.getPlaces(activity), false).getCount() > 3) {
                            PlaceListAdapter adapter = new PlaceListAdapter(activity, SaferWalkActivity.getPlaces(activity), false);
                            View listItem = adapter.getView(0, null, SaferWalkActivity.getPlacesList(activity));
                            // measure(0, 0) passes UNSPECIFIED specs, which gives the first row's
                            // natural height.
                            listItem.measure(0, 0);
                            int height = listItem.getMeasuredHeight();
                            // The list is sized to 3.1 rows so that part of a fourth row shows;
                            // for example, 100 px rows give a 310 px list. The added rule keeps
                            // the list below the places header.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (3.1 * (float) height));
                            params.addRule(RelativeLayout.BELOW, R.id.places_header);
                            SaferWalkActivity.getPlacesList(activity).setLayoutParams(params);
                        }
                    }
                }
            }else{
                SaferWalkActivity.getLoadingView(activity).setVisibility(View.GONE);
                SaferWalkActivity.getResultsView(activity).setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            SaferWalkActivity.getLoadingView(activity).setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
