/*
 * Runs when the start button's ripple completes. It converts the selected ContactInfo set into
 * MemberProfile objects, then takes one of two paths depending on edit mode. Outside edit mode it
 * gathers both addresses and the start and destination coordinates from the intent and submits a
 * new walk. In edit mode with a known walk id it shows a progress dialog and sends the updated
 * receivers to the API, and SaferWalkContactsResponseHandler handles the reply. An empty selection
 * does nothing.
 */
package unnamed;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.velrolio.android.activities.SaferWalkActorList;
import com.velrolio.android.customviews.RippleView;
import com.velrolio.sdk.member.MemberProfile;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaferWalkStartClickListener implements RippleCallback {
    final SaferWalkActorList actorList;

    public SaferWalkStartClickListener(SaferWalkActorList saferWalkActorList) {
        this.actorList = saferWalkActorList;
    }

    @Override
    public void onRipple(RippleView rippleView) {
        String address;
        String currentAddress;
        LatLng src_latLng;
        LatLng dest_latLng;
        ArrayList<MemberProfile> contactsList = new ArrayList();
        // The list order follows the set's iteration order, not the order of selection; a country
        // code that is not an integer makes parseInt throw out of onRipple.
        for (ContactInfo contact : (HashSet<ContactInfo>) this.actorList.selectedActors) {
            contactsList.add(new MemberProfile(contact.getName(), contact.getPrimaryContact(), Integer.parseInt(contact.getCountryCode())));
        }
        if (contactsList.size() > 0 && !SaferWalkActorList.isEditMode(this.actorList)) {
            address = "";
            currentAddress = "";
            if (this.actorList.getIntent().hasExtra("ADDRESS")) {
                address = this.actorList.getIntent().getStringExtra("ADDRESS");
            }
            if (this.actorList.getIntent().hasExtra("CURRENT_ADDRESS")) {
                currentAddress = this.actorList.getIntent().getStringExtra("CURRENT_ADDRESS");
            }
            src_latLng = null;
            // Both extras of a point must be present; the 0.0 defaults are never used because
            // hasExtra is checked first.
            if (this.actorList.getIntent().hasExtra("strt_Lat") && this.actorList.getIntent().hasExtra("strt_lng")) {
                src_latLng = new LatLng(this.actorList.getIntent().getDoubleExtra("strt_Lat", 0.0d), this.actorList.getIntent().getDoubleExtra("strt_lng", 0.0d));
            }
            dest_latLng = null;
            if (this.actorList.getIntent().hasExtra("dest_lat") && this.actorList.getIntent().hasExtra("dest_lng")) {
                dest_latLng = new LatLng(this.actorList.getIntent().getDoubleExtra("dest_lat", 0.0d), this.actorList.getIntent().getDoubleExtra("dest_lng", 0.0d));
            }
            // The walk is submitted only when both points and both addresses are present;
            // otherwise this path does nothing.
            if (!(src_latLng == null || dest_latLng == null || TextUtils.isEmpty(currentAddress) || TextUtils.isEmpty(address))) {
                // submitActors takes the source address before the destination address.
                SaferWalkActorList.submitActors(this.actorList, contactsList, src_latLng, dest_latLng, currentAddress, address);
            }
        }
        // This path needs edit mode and a non-empty walk id; in edit mode with an empty walk id
        // the tap does nothing.
        if (contactsList.size() > 0 && SaferWalkActorList.isEditMode(this.actorList) && !TextUtils.isEmpty(this.actorList.saferWalkId)) {
            // A new dialog is shown only when none exists or the current one is hidden, so
            // repeated taps do not stack dialogs.
            if (SaferWalkActorList.getProgressDialog(this.actorList) == null || !SaferWalkActorList.getProgressDialog(this.actorList).isShowing()) {
                SaferWalkActorList.setProgressDialog(this.actorList, ProgressDialog.show(this.actorList, "", this.actorList.getString(R.string.loader_msg)));
            }
            try {
                JSONArray receivers = new JSONArray();
                // Each receiver becomes a JSON object with primaryContact, countryCode and name
                // keys.
                for (int k = 0; k < contactsList.size(); k++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("primaryContact", ((MemberProfile) contactsList.get(k)).getPrimaryContact());
                    jsonObject.put("countryCode", ((MemberProfile) contactsList.get(k)).getCountryCode());
                    jsonObject.put("name", ((MemberProfile) contactsList.get(k)).getName());
                    receivers.put(jsonObject);
                }
                SaferWalkApi.updateActors(this.actorList, receivers, this.actorList.saferWalkId, new SaferWalkContactsResponseHandler(this, contactsList));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
