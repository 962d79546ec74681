/*
 * Handles the server's reply to starting a new walk. On success with a walk id it records the walk
 * row, its first location point and its actors, updates recent-contact counts and adds the
 * destination to favorites unless a matching one exists. It then stores the walk id in
 * preferences, broadcasts a start intent, logs an analytics event and finishes the actor list with
 * RESULT_OK. Failure replies and exceptions dismiss the progress dialog and show a snackbar, using
 * the server's reason when one is given.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.velrolio.android.activities.SaferWalkActorList;
import com.velrolio.sdk.member.MemberProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaferWalkStartResponseHandler implements JsonResponseCallback {
    final SaferWalkActorList actorList;
    final ArrayList contacts;
    /**
     * Both points are read without null checks on success, so a null point throws and ends in the
     * catch block's error snackbar.
     */
    final LatLng destLatLng;
    final String address;
    /**
     * receivers is stored as JSON text in the walk row's receiver_id column.
     */
    final JSONArray receivers;
    final String srcAddress;
    final LatLng srcLatLng;

    /**
     * address is the destination address and srcAddress the source address.
     */
    public SaferWalkStartResponseHandler(SaferWalkActorList actorList, JSONArray receivers, LatLng srcLatLng, LatLng destLatLng, String address, String srcAddress, ArrayList contacts) {
        this.actorList = actorList;
        this.receivers = receivers;
        this.srcLatLng = srcLatLng;
        this.destLatLng = destLatLng;
        this.address = address;
        this.srcAddress = srcAddress;
        this.contacts = contacts;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        ContentValues values;
        try {
            Log.d("ContactListActivity2", "SaferWalk.start: " + jsonObject.toString());
            if (jsonObject.getString("success").equals("true")) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // The walk id, and the distance and ETA pair, are copied onto the activity only
                // when present; distance and eta are taken together or not at all.
                if (dataObject.has("saferWalkId")) {
                    this.actorList.saferWalkId = dataObject.getString("saferWalkId");
                }
                if (dataObject.has("distance") && dataObject.has("eta")) {
                    this.actorList.distance = dataObject.getString("distance");
                    this.actorList.eta = dataObject.getString("eta");
                }
                // If the reply has no walk id, any saferWalkId the activity already held is still
                // used here; with none, the reason or generic error branch runs.
                if (!TextUtils.isEmpty(this.actorList.saferWalkId)) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("saferwalk_id", this.actorList.saferWalkId);
                    contentValues.put("creator_id", PreferenceStore.getId(this.actorList));
                    contentValues.put("receiver_id", this.receivers.toString());
                    contentValues.put("srcLat", Double.valueOf(this.srcLatLng.latitude));
                    contentValues.put("srcLng", Double.valueOf(this.srcLatLng.longitude));
                    contentValues.put("destLat", Double.valueOf(this.destLatLng.latitude));
                    contentValues.put("destLng", Double.valueOf(this.destLatLng.longitude));
                    // onGoing is stored as the string "true", not as a boolean.
                    contentValues.put("onGoing", "true");
                    contentValues.put("address", this.address);
                    // startTime here and the location row's time come from two separate
                    // getCurrentTime calls.
                    contentValues.put("startTime", SaferUtils.getCurrentTime());
                    contentValues.put("src_address", this.srcAddress);
                    this.actorList.getContentResolver().insert(SaferwalkTable.contentUri, contentValues);
                    // The location row records the starting point as the walk's first position,
                    // marked as synced, with the distance and ETA from the reply.
                    values = new ContentValues();
                    values.put("saferwalk_id", this.actorList.saferWalkId);
                    values.put("lat", Double.valueOf(this.srcLatLng.latitude));
                    values.put("lng", Double.valueOf(this.srcLatLng.longitude));
                    values.put("isSync", "true");
                    values.put("address", this.address);
                    values.put("time", SaferUtils.getCurrentTime());
                    values.put("address", this.srcAddress);
                    values.put("distance", this.actorList.distance);
                    values.put("eta", this.actorList.eta);
                    this.actorList.getContentResolver().insert(SaferwalkLocationTable.contentUri, values);
                    // Unlike the edit path, actors are always inserted here, without checking for
                    // an existing row for this walk id.
                    if (dataObject.has("actors")) {
                        String actorsJson = dataObject.getJSONArray("actors").toString();
                        contentValues = new ContentValues();
                        contentValues.put("saferwalk_id", this.actorList.saferWalkId);
                        contentValues.put("actorJson", actorsJson);
                        this.actorList.getContentResolver().insert(SaferwalkActorsTable.contentUri, contentValues);
                    }
                    // The counting rule matches the edit path: existing contacts gain one, and new
                    // ones start at 1 with their name and country code.
                    for (int i = 0; i < this.contacts.size(); i++) {
                        values = new ContentValues();
                        Cursor cursor = this.actorList.getContentResolver().query(SaferwalkRecentContactTable.contentUri, null, "primaryContact=?", new String[]{((MemberProfile) this.contacts.get(i)).getPrimaryContact()}, "_id ASC");
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            values.put("count", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("count")) + 1));
                            this.actorList.getContentResolver().update(SaferwalkRecentContactTable.contentUri, values, "primaryContact=?", new String[]{((MemberProfile) this.contacts.get(i)).getPrimaryContact()});
                        } else {
                            values.put("primaryContact", ((MemberProfile) this.contacts.get(i)).getPrimaryContact());
                            values.put("contactName", ((MemberProfile) this.contacts.get(i)).getName());
                            values.put("countryCode", Integer.valueOf(((MemberProfile) this.contacts.get(i)).getCountryCode()));
                            values.put("count", Integer.valueOf(1));
                            this.actorList.getContentResolver().insert(SaferwalkRecentContactTable.contentUri, values);
                        }
                        cursor.close();
                    }
                    // The favorite candidate uses the destination address for both the address and
                    // the nickname.
                    contentValues = new ContentValues();
                    contentValues.put("lat", Double.valueOf(this.destLatLng.latitude));
                    contentValues.put("lng", Double.valueOf(this.destLatLng.longitude));
                    contentValues.put("address", this.address);
                    contentValues.put("nickname", this.address);
                    String storedLat;
                    String storedLng;
                    String formattedStoredLat;
                    String formattedStoredLng;
                    String formattedDestLat;
                    String formattedDestLng;
                    // Every stored favorite is compared with the destination after both are
                    // rounded to five decimals; for example a stored 12.345681 and a destination
                    // 12.345678 both format as 12.34568 and match.
                    Cursor favoritesCursor = this.actorList.getContentResolver().query(SaferwalkFavoritesTable.contentUri, null, null, null, "_ID DESC");
                    if (favoritesCursor.getCount() > 0) {
                        // The loop keeps going after a match, and in this code the flag only ever
                        // moves from false to true.
                        while (favoritesCursor.moveToNext()) {
                            storedLat = favoritesCursor.getString(favoritesCursor.getColumnIndex("lat"));
                            storedLng = favoritesCursor.getString(favoritesCursor.getColumnIndex("lng"));
                            // Stored lat and lng are read as strings and parsed, so a non-numeric
                            // value throws into the catch block.
                            formattedStoredLat = String.format("%.5f", new Object[]{Double.valueOf(Double.parseDouble(storedLat))});
                            formattedStoredLng = String.format("%.5f", new Object[]{Double.valueOf(Double.parseDouble(storedLng))});
                            formattedDestLat = String.format("%.5f", new Object[]{Double.valueOf(Double.parseDouble(String.valueOf(this.destLatLng.latitude)))});
                            formattedDestLng = String.format("%.5f", new Object[]{Double.valueOf(Double.parseDouble(String.valueOf(this.destLatLng.longitude)))});
                            if (formattedDestLat.equals(formattedStoredLat) && formattedDestLng.equals(formattedStoredLng)) {
                                SaferWalkActorList.setFavoriteExists(this.actorList, true);
                            }
                        }
                    }
                    favoritesCursor.close();
                    // The flag lives on the activity, so a true value set before this reply also
                    // blocks the insert.
                    if (!SaferWalkActorList.isFavoriteExists(this.actorList)) {
                        this.actorList.getContentResolver().insert(SaferwalkFavoritesTable.contentUri, contentValues);
                    }
                    // The walk id is saved to preferences before the start broadcast is sent.
                    PreferenceStore.setSaferWalkId(this.actorList, this.actorList.saferWalkId);
                    this.actorList.sendBroadcast(new Intent("com.velrolio.core.services.START_SAFER_WALK"));
                    AnalyticsAttributes analyticsAttributes = new AnalyticsAttributes();
                    analyticsAttributes.put("saferwalk_id", this.actorList.saferWalkId);
                    AnalyticsTracker.getInstance(this.actorList).trackEvent("saferwalk_start", analyticsAttributes.build());
                    // The dialog is dismissed only after all writes and the broadcast, so it stays
                    // visible during the database work.
                    if (SaferWalkActorList.getProgressDialog(this.actorList).isShowing()) {
                        SaferWalkActorList.getProgressDialog(this.actorList).dismiss();
                    }
                    // RESULT_OK is set before finish so it reaches the activity that started this
                    // one for a result.
                    this.actorList.setResult(Activity.RESULT_OK);
                    this.actorList.finish();
                    return;
                } else if (jsonObject.has("reason")) {
                    if (SaferWalkActorList.getProgressDialog(this.actorList).isShowing()) {
                        SaferWalkActorList.getProgressDialog(this.actorList).dismiss();
                    }
                    String failureMessage = jsonObject.getString("reason");
                    SaferUtils.showSnackbar(this.actorList, failureMessage);
                    return;
                } else {
                    if (SaferWalkActorList.getProgressDialog(this.actorList).isShowing()) {
                        SaferWalkActorList.getProgressDialog(this.actorList).dismiss();
                    }
                    SaferUtils.showSnackbar(this.actorList, this.actorList.getString(R.string.contact_load_error));
                    return;
                }
            }
            // Reached when success is not "true"; a missing success key throws instead and ends in
            // the catch block.
            if (SaferWalkActorList.getProgressDialog(this.actorList).isShowing()) {
                SaferWalkActorList.getProgressDialog(this.actorList).dismiss();
            }
            SaferUtils.showSnackbar(this.actorList, this.actorList.getString(R.string.contact_load_error));
        } catch (Exception e) {
            // The catch path shows the same generic error as a failed reply, after printing the
            // stack trace.
            if (SaferWalkActorList.getProgressDialog(this.actorList).isShowing()) {
                SaferWalkActorList.getProgressDialog(this.actorList).dismiss();
            }
            e.printStackTrace();
            SaferUtils.showSnackbar(this.actorList, this.actorList.getString(R.string.contact_load_error));
        }
    }
}
