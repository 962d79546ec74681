/*
 * On a tap, turns the activity's selected contacts into member profiles and sends them to the
 * backend in one request, showing a progress dialog that MemberSyncCallback later dismisses;
 * without a connection it only shows a no-internet snackbar.
 */
package unnamed;

import android.app.ProgressDialog;

import com.velrolio.android.activities.ContactListActivity2;
import com.velrolio.android.customviews.RippleView;
import com.velrolio.sdk.member.MemberProfile;

import java.util.ArrayList;

/**
 * Click handler for add members button
 */
public class AddMembersClickHandler implements RippleCallback{

	final ContactListActivity2 activity;

	public AddMembersClickHandler(ContactListActivity2 contactListActivity2) {
		this.activity = contactListActivity2;
	}

	@Override
	public void onRipple(RippleView rippleView) {
		ConnectionChecker prefs = new ConnectionChecker(activity);
		if(prefs.isConnected()){
			// sync guardians with backend
			final ProgressDialog progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.saving_info));
			ArrayList<MemberProfile> memberProfiles = new ArrayList<MemberProfile>();
			
			for(ContactInfo contactInfo:activity.selectedContacts){
				// Each contact's country code must parse as an integer; otherwise parseInt throws
				// NumberFormatException and no request is sent.
				memberProfiles.add(new MemberProfile(contactInfo.getName(), contactInfo.getPrimaryContact(), Integer.parseInt(contactInfo.getCountryCode())));
			}
			MemberRequests.addMembers(activity, memberProfiles, new MemberSyncCallback(this, progressDialog));
		}
		else{
			SaferUtils.showSnackbar(activity, activity.getString(R.string.error_no_internet));
		}
	}
}
