/*
 * Handles the backend's answer to adding members. On success, it turns each returned member into a
 * database row with the local contact name and contact photo, inserts all rows at once and logs an
 * analytics event. It then closes the contact screen, first reopening SaferActivity if the screen
 * was opened to add a member. On failure, it shows the server's reason or a generic error; the
 * progress dialog is dismissed in every outcome.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.velrolio.android.activities.SaferActivity;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback to handle member sync response from backend
 */
class MemberSyncCallback implements JsonResponseCallback {

	final AddMembersClickHandler owner;
	/**
	 * Shown by AddMembersClickHandler before the request and dismissed here whatever the outcome.
	 */
	final ProgressDialog progressDialog;

	MemberSyncCallback(AddMembersClickHandler addMembersClickHandler, ProgressDialog progressDialog) {
		this.owner = addMembersClickHandler;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onResponse(JSONObject res) {
		try {
			Log.d("ContactListActivity2", res.toString());
			if (res.has("status") && res.getString("status").equals("success")) {
				/**
				 * Insert fetched members into database
				 */
				JSONArray result = res.getJSONArray("result");
				// One slot per returned member, filled in order, so the array has no empty slots
				// once the loop completes.
				ContentValues[] contentValues = new ContentValues[result.length()];
				for (int i = 0; i < result.length(); i++) {

					ContentValues contentValue = new ContentValues();
					// Stays empty when the user has no primaryContact, and is still used for the
					// local name and photo lookups.
					String primaryContact = "";
					// Top-level fields are optional and copied only when present; pending is
					// stored as the text "true" or "false".
					if (result.getJSONObject(i).has("id")) {
						contentValue.put("memberId", result.getJSONObject(i).getString("id"));
					}
					if (result.getJSONObject(i).has("category")) {
						contentValue.put("category", result.getJSONObject(i).getString("category"));
					}
					if (result.getJSONObject(i).has("countrycode")) {
						contentValue.put("countryCode", result.getJSONObject(i).getString("countrycode"));
					}
					if (result.getJSONObject(i).has("pending")) {
						contentValue.put("isPending", result.getJSONObject(i).getBoolean("pending")?"true":"false");
					}

					// The nested user object is required: if it is missing, getJSONObject throws,
					// the catch below dismisses the dialog and nothing is inserted.
					if (result.getJSONObject(i).getJSONObject("user").has("name")) {
						contentValue.put("name",result.getJSONObject(i).getJSONObject("user").getString("name"));
					}
					if (result.getJSONObject(i).getJSONObject("user").has("primaryContact")) {
						primaryContact = result.getJSONObject(i).getJSONObject("user").getString("primaryContact");
						contentValue.put("primaryContact",primaryContact);
					}
					if (result.getJSONObject(i).getJSONObject("user").has("email")) {
						contentValue.put("email",result.getJSONObject(i).getJSONObject("user").getString("email"));
					}
					if (result.getJSONObject(i).getJSONObject("user").has("photo")) {
						contentValue.put("photo",result.getJSONObject(i).getJSONObject("user").getString("photo"));
					}
					if (result.getJSONObject(i).getJSONObject("user").has("gender")) {
						contentValue.put("gender",result.getJSONObject(i).getJSONObject("user").getString("gender"));
					}

					/**
					 * store local contact name for the fetched member
					 */
					contentValue.put("localName",SaferUtils.getContactName(owner.activity, primaryContact));
					contentValue.put("isImageSynced", "false");

					String photoUri = "";
					// Reads the phone rows of the device contact matched to primaryContact. The
					// first row's thumbnail URI becomes photoUri, or an empty string if it has
					// none. With no rows, photoUri is left out of the row.
					Cursor phonesCursor = owner.activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{String.valueOf(ContactLookup.lookupContactId(primaryContact, owner.activity))}, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

					if (phonesCursor.getCount() > 0) {
						phonesCursor.moveToFirst();
						photoUri = phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
						if (!TextUtils.isEmpty(photoUri)) {
							contentValue.put("photoUri",photoUri);
						}
						else{
							contentValue.put("photoUri", "");
						}
					}
					// Closed for each member, so cursors do not pile up across the loop.
					phonesCursor.close();
					
					/*
					 * Queue up guardians for batch insertion
					 */
					contentValues[i] = contentValue;

				}
				
				/*
				 * bulk insert guardians into database
				 */
				owner.activity.getContentResolver().bulkInsert(FriendsTable.contentUri, contentValues);
				
				/**
				 * log guardian added event
				 * 
				 */
				AnalyticsAttributes attributes = new AnalyticsAttributes();
				attributes.put("guardians",Arrays.toString(contentValues));
				AnalyticsTracker.getInstance(owner.activity).trackEvent("member_added", attributes.build());

				/**
				 * redirect to safer activity on guardians added, from safer notification
				 */
				if(owner.activity.getIntent().hasExtra("safer") && owner.activity.getIntent().getExtras().getString("safer").equals("add_member"))
					owner.activity.startActivity(new Intent(owner.activity,SaferActivity.class).putExtra("sw_from_notification", true));

				// Finishing closes the contact screen after every successful sync, whether or not
				// SaferActivity was started just before.
				owner.activity.finish();
			} 
			
			else {
				// A reason supplied by the server is shown as it is; otherwise a generic server
				// error is shown and the screen stays open.
				if (res.has("reason")) {
					String reason = res.getString("reason");
					
					SaferUtils.showSnackbarWithAction(owner.activity,reason, owner.activity.getString(R.string.action_close));
				} else {

					SaferUtils.showSnackbarWithAction(owner.activity, owner.activity.getString(R.string.error_server_error), owner.activity.getString(R.string.action_close));
				}
			}
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();

			// Any exception, including one from a malformed response, still dismisses the dialog
			// so the screen is not left blocked.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
}
