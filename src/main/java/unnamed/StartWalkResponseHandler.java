/*
 * Handles the server reply to starting a walk toward a chosen address and point. On success it
 * hides the keyboard and planning views, shows the walking panels with the reply's ETA and
 * distance, and saves the destination as a favourite unless one with the same coordinates exists.
 * It also writes the destination into this walk's row, enables the overlays and adds a destination
 * marker. If success is not the string true, a start-failed dialog appears; any exception is only
 * logged.
 */
package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velrolio.android.saferwalk.SaferWalkActivity;

import org.json.JSONObject;

public class StartWalkResponseHandler
  implements JsonResponseCallback
{
  final SaferWalkActivity activity;
  /**
   * The address text is shown as the destination label and stored as both the address and the
   * nickname of the favourite.
   */
  final String address;
  final LatLng destination;
  
  public StartWalkResponseHandler(SaferWalkActivity activity, String address, LatLng destination)
  {
    this.activity = activity;
    this.address = address;
    this.destination = destination;
  }
  
  @Override
  public void onResponse(JSONObject response)
  {
    try
    {
      Log.d(SaferWalkActivity.getTag(this.activity), "SaferWalk.start: " + response.toString());
      // The dialog is closed before the reply is checked, so it also closes on failure replies.
      if ((SaferWalkActivity.getProgressDialog(this.activity) != null) && (SaferWalkActivity.getProgressDialog(this.activity).isShowing())) {
        SaferWalkActivity.getProgressDialog(this.activity).dismiss();
      }
      // success is compared as a string: getString returns "true" for a boolean true, while a
      // missing key throws and lands in the catch.
      if (response.getString("success").equals("true"))
      {
        String eta = response.getJSONObject("data").getString("eta");
        String distance = response.getJSONObject("data").getString("distance");
        SaferWalkActivity.getInputMethodManager(this.activity).hideSoftInputFromWindow(this.activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        SaferWalkActivity.getPlanningPanel(this.activity).setVisibility(View.GONE);
        SaferWalkActivity.getEmptyPanel(this.activity).setVisibility(View.GONE);
        SaferWalkActivity.getWalkingPanel(this.activity).setVisibility(View.VISIBLE);
        SaferWalkActivity.getSummaryPanel(this.activity).setVisibility(View.VISIBLE);
        SaferWalkActivity.getActionPanel(this.activity).setVisibility(View.VISIBLE);
        SaferWalkActivity.getDestinationInput(this.activity).setText("");
        SaferWalkActivity.getDestinationLabel(this.activity).setText(this.address);
        SaferWalkActivity.setMapCenter(this.activity, destination);
        SaferWalkActivity.getEtaView(this.activity).setText(eta);
        SaferWalkActivity.getDistanceView(this.activity).setText(distance);
        ContentValues favoriteValues = new ContentValues();
        favoriteValues.put("lat", Double.valueOf(destination.latitude));
        favoriteValues.put("lng", Double.valueOf(destination.longitude));
        favoriteValues.put("address", this.address);
        favoriteValues.put("nickname", this.address);
        // All favourites are read and compared here in Java, with each row's lat and lng read as
        // strings and parsed back to double.
        Cursor cursor = this.activity.getContentResolver().query(SaferwalkFavoritesTable.contentUri, null, null, null, "_ID DESC");
        // A destination already stored (same coordinates to 5 decimals) is not saved again
        if (cursor.getCount() > 0) {
          // Values are compared after rounding with %.5f. For example, 51.500004 and 51.499996
          // both give 51.50000 and count as a match, while 51.50001 does not.
          while (cursor.moveToNext())
          {
            String lat = cursor.getString(cursor.getColumnIndex("lat"));
            String lng = cursor.getString(cursor.getColumnIndex("lng"));
            String formattedLat = String.format("%.5f", new Object[] { Double.valueOf(Double.parseDouble(lat)) });
            String formattedLng = String.format("%.5f", new Object[] { Double.valueOf(Double.parseDouble(lng)) });
            if ((String.format("%.5f", new Object[] { Double.valueOf(Double.parseDouble(String.valueOf(destination.latitude))) }).equals(formattedLat)) && (String.format("%.5f", new Object[] { Double.valueOf(Double.parseDouble(String.valueOf(destination.longitude))) }).equals(formattedLng))) {
              SaferWalkActivity.setFavoriteSaved(this.activity, true);
            }
          }
        }
        cursor.close();
        // The match is carried in a flag held on the activity rather than in a local variable, so
        // its value here also depends on what it held before this reply.
        if (!SaferWalkActivity.isFavoriteSaved(this.activity)) {
          this.activity.getContentResolver().insert(SaferwalkFavoritesTable.contentUri, favoriteValues);
        }
        ContentValues walkValues = new ContentValues();
        walkValues.put("address", this.address);
        walkValues.put("destLat", Double.valueOf(destination.latitude));
        walkValues.put("destLng", Double.valueOf(destination.longitude));
        // Only this walk's row, chosen by the walk id, receives the destination address and
        // coordinates.
        this.activity.getContentResolver().update(SaferwalkTable.contentUri, walkValues, "saferwalk_id=?", new String[] { SaferWalkActivity.getWalkId(this.activity) });
        if (SaferWalkActivity.getDestinationOverlay(this.activity) != null) {
          SaferWalkActivity.getDestinationOverlay(this.activity).clear();
        }
        // The source overlay is enabled without a null check, unlike the destination overlay, so
        // it must already exist at this point.
        SaferWalkActivity.getSourceOverlay(this.activity).setEnabled(true);
        if (SaferWalkActivity.getDestinationOverlay(this.activity) != null) {
          SaferWalkActivity.getDestinationOverlay(this.activity).setEnabled(true);
        }
        // The destination marker is placed at the destination.
        SaferWalkActivity.setDestinationMarker(this.activity, SaferWalkActivity.getMap(this.activity).addMarker(new MarkerOptions().position(destination).title(this.activity.getString(R.string.destination)).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_destination))));
      }
      else
      {
        SaferUtils.showMessageDialog(this.activity, this.activity.getString(R.string.walk_start_failed), this.activity.getString(R.string.ok));
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
