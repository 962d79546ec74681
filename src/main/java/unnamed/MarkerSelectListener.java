/*
 * Marker click handler that is installed while walk mode is on. Markers without a MarkerInfo entry
 * return false, which leaves the map's default click behaviour. Other markers show a loading
 * dialog, cancel any running network lookup and start a place-id lookup; its PlaceDetailsCallback
 * receives the dialog, the info and the marker. The new lookup is stored as the activity's net
 * process, so the next click can cancel it.
 */
package unnamed;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.GoogleMap;

import android.app.ProgressDialog;
import android.util.Log;

import com.velrolio.android.saferwalk.SaferWalkActivity;

class MarkerSelectListener implements GoogleMap.OnMarkerClickListener{

    final WalkToggleListener parent;

    MarkerSelectListener(WalkToggleListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        final MarkerInfo info = (MarkerInfo) SaferWalkActivity.getMarkerInfoMap(parent.activity).get(marker);
        if(info==null){
            return false;
        }else{
            final ProgressDialog progressDialog = new ProgressDialog(parent.activity);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            if(SaferWalkActivity.getNetProcess(parent.activity)!=null && !SaferWalkActivity.getNetProcess(parent.activity).isCancelled()) {
                SaferWalkActivity.getNetProcess(parent.activity).cancel(true);
                Log.d(SaferWalkActivity.getTag(parent.activity), "netProcess cancel");
            }

            SaferWalkActivity.setNetProcess(parent.activity,AddressLookup.lookupByPlaceId(parent.activity,info.getPlaceId(),new PlaceDetailsCallback(this,progressDialog,info,marker)));

            return true;
        }
    }
}
