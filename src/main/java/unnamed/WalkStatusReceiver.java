/*
 * Receives walk progress broadcasts carrying an sw_id and shows the matching stored location on
 * the map. It looks up that row in the location table and extends the route overlay to the point
 * if the overlay exists. It then drops a walk-point marker there, animates the camera to it at
 * zoom 17, and updates the distance and ETA text.
 */
package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.CameraUpdateFactory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velrolio.android.saferwalk.SaferWalkActivity;

public class WalkStatusReceiver
  extends BroadcastReceiver
{
  final SaferWalkActivity activity;
  
  public WalkStatusReceiver(SaferWalkActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent.hasExtra("sw_id"))
    {
      String id = intent.getStringExtra("sw_id");
      // The sw_id extra is matched against the location table's _id column.
      Cursor cursor = activity.getContentResolver().query(SaferwalkLocationTable.contentUri, null, "_id=?", new String[] { id }, "_id");
      // The finally block closes the cursor even when parsing throws, as it would for a
      // non-numeric lat or lng.
      try {
      if (cursor.getCount() > 0)
      {
        cursor.moveToFirst();
        String lat = cursor.getString(cursor.getColumnIndex("lat"));
        String lng = cursor.getString(cursor.getColumnIndex("lng"));
        String distance = cursor.getString(cursor.getColumnIndex("distance"));
        String eta = cursor.getString(cursor.getColumnIndex("eta"));
        if (SaferWalkActivity.getRouteOverlay(activity) != null) {
          SaferWalkActivity.drawRouteTo(activity, SaferWalkActivity.getMap(activity), SaferWalkActivity.getRouteOverlay(activity), new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)), false);
        }
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_walk_point));
        SaferWalkActivity.getMap(activity).addMarker(markerOptions);
        CameraPosition cameraPosition = new CameraPosition.Builder().target(markerOptions.getPosition()).zoom(17.0F).build();
        SaferWalkActivity.getMap(activity).animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // Both views are updated when either value is non-empty, so an empty value overwrites the
        // old text with blank. When both are empty, the previous text stays.
        if ((!TextUtils.isEmpty(distance)) || (!TextUtils.isEmpty(eta)))
        {
          SaferWalkActivity.getDistanceView(activity).setText(distance);
          SaferWalkActivity.getEtaView(activity).setText(eta);
        }
      }
      } finally {
        cursor.close();
      }
    }
  }
}
