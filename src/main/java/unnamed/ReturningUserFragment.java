/*
 * Welcome-back screen for a known user. It shows a greeting, a "not you" link that goes to
 * LoginActivity's network check, a continue button labelled with the stored name in title case,
 * and the profile picture. The continue button starts a profile update through
 * SaveNameClickListener. progressDialog and profileImage are package fields because that
 * listener's callback and ImageDownloadCallback update them.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;

import com.velrolio.AppLoader;
import com.velrolio.android.customviews.TextViewRegular;
import com.velrolio.core.CircularImageView;

public class ReturningUserFragment extends Fragment {

    /**
     * Shared by the image load and SaveNameClickListener; each assignment replaces the earlier
     * dialog reference.
     */
    ProgressDialog progressDialog;
    TextViewRegular nameText;
    CircularImageView profileImage;
    /**
     * Stays empty unless a stored URL exists, in which case no download is started.
     */
    private String profileImageUrl = "";
    private View rootView;
    private TextViewRegular emailText;
    private Button actionButton;

    private void loadProfileImage() {
        // Only a non-empty stored URL replaces the field.
        if (!PreferenceStore.getImageUrl(getActivity()).equals("")) {
            profileImageUrl = PreferenceStore.getImageUrl(getActivity());
        }
        // Only a valid URL starts the fetch. The dialog is shown before the request, and
        // ImageDownloadCallback closes it on either outcome.
        if (!TextUtils.isEmpty(profileImageUrl)  && URLUtil.isValidUrl(profileImageUrl)) {
            // Load Profile Image
            progressDialog = ProgressDialog.show(getActivity(), "",
                    getString(R.string.loading_short));
            ApiRequests.fetchImage(getActivity(), profileImageUrl, PreferenceStore.getPrimaryContact(getActivity()), "profiles", new ImageDownloadCallback(this));

        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_returning_user, container, false);
        // Each time the view is created, an AppLoader session is started and a
        // "saferv3_user_returned" event with UserReturned true is tracked.
        AppLoader.getInstance().initWithId("Returning User");
        AnalyticsAttributes attributes = new AnalyticsAttributes();
        attributes.put("UserReturned", true);
        AnalyticsTracker.getInstance((Context) getActivity()).trackEvent("saferv3_user_returned", attributes.build());
        nameText = (TextViewRegular) rootView.findViewById(R.id.passenger_name_text);
        nameText.setText(getActivity().getResources().getString(R.string.welcome_back));
        emailText = (TextViewRegular) rootView.findViewById(R.id.passenger_email_text);
        emailText.setText(getActivity().getResources().getString(R.string.not_you));
        emailText.setOnClickListener(new LoginClickListener(this));
        actionButton = (Button) rootView.findViewById(R.id.action_button);
        actionButton.setText(getActivity().getResources().getString(R.string.continue_text) + " " +
                SaferUtils.toTitleCase(PreferenceStore.getName(getActivity())));
        actionButton.setOnClickListener(new SaveNameClickListener(this));
        profileImage = (CircularImageView) rootView.findViewById(R.id.passenger_image);
        // Runs after profileImage is bound, because ImageDownloadCallback writes into that view.
        loadProfileImage();
        return rootView;
    }
}
