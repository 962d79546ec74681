package com.velrolio.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.widget.LoginButton;
import com.velrolio.android.R;

import unnamed.ApiRequests;
import unnamed.BaseSaferActivity;
import unnamed.ConnectionChecker;
import unnamed.ContinueClickListener;
import unnamed.EmailRegisterClickListener;
import unnamed.FacebookLoginCallback;
import unnamed.PreferenceStore;
import unnamed.ResetLoadingRunnable;
import unnamed.ReturningUserFragment;
import unnamed.SaferUtils;
import unnamed.SignupResponseListener;

/**
 * Completes the profile after phone verification: with Facebook (name, email, gender and photo
 * from the Graph profile) or by email (EmailRegisterFragment). A user the server already knows
 * gets ReturningUserFragment. Both fragments go into R.id.sign_up_fragment_container.
 */
public class LoginActivity extends BaseSaferActivity {

    // The four profile values keep the names their callers use: phone holds the full name, pin
    // the email, name the gender and email the Facebook photo URL.
    private String phone = "";
    private String pin = "";
    private String name = "";
    private String email = "";

    private ProgressDialog progressDialog;
    private CallbackManager callbackManager;
    private LoginButton facebookButton;
    private View facebookLayout;
    private View googleLayout;
    private View headerText;
    private View footerText;
    private Fragment previousFragment;
    private boolean fragmentShown = false;
    private boolean backPressedOnce = false;

    public static String getPhone(LoginActivity activity) {
        return activity.phone;
    }

    public static void setPhone(LoginActivity activity, String phone) {
        activity.phone = phone;
    }

    public static String getPin(LoginActivity activity) {
        return activity.pin;
    }

    public static void setPin(LoginActivity activity, String pin) {
        activity.pin = pin;
    }

    public static String getName(LoginActivity activity) {
        return activity.name;
    }

    public static void setName(LoginActivity activity, String name) {
        activity.name = name;
    }

    public static String getEmail(LoginActivity activity) {
        return activity.email;
    }

    public static void setEmail(LoginActivity activity, String email) {
        activity.email = email;
    }

    public static ProgressDialog getProgressDialog(LoginActivity activity) {
        return activity.progressDialog;
    }

    public static View getFacebookButton(LoginActivity activity) {
        return activity.facebookButton;
    }

    public static View getFacebookLayout(LoginActivity activity) {
        return activity.facebookLayout;
    }

    public static View getGoogleLayout(LoginActivity activity) {
        return activity.googleLayout;
    }

    public static View getHeaderText(LoginActivity activity) {
        return activity.headerText;
    }

    public static View getFooterText(LoginActivity activity) {
        return activity.footerText;
    }

    public static Fragment getPreviousFragment(LoginActivity activity) {
        return activity.previousFragment;
    }

    public static void setPreviousFragment(LoginActivity activity, Fragment fragment) {
        activity.previousFragment = fragment;
    }

    public static void setFragmentShown(LoginActivity activity, boolean shown) {
        activity.fragmentShown = shown;
    }

    public static void setBackPressedOnce(LoginActivity activity, boolean pressed) {
        activity.backPressedOnce = pressed;
    }

    /**
     * After the Facebook profile is read: downloads its photo into the profiles directory under
     * the primary contact; SignupResponseListener then registers the user.
     */
    public static void triggerSaveProfile(LoginActivity activity) {
        ApiRequests.fetchUrlWithCallback(activity, activity.email,
                PreferenceStore.getPrimaryContact(activity), "profiles",
                new SignupResponseListener(activity));
    }

    public boolean isNetworkAvailable() {
        boolean connected = new ConnectionChecker(this).isConnected();
        if (!connected) {
            SaferUtils.showSnackbar(this, getString(R.string.no_connectivity));
        }
        return connected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook button needs the SDK before the layout is inflated.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_login);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        facebookButton = (LoginButton) findViewById(R.id.login_button);
        facebookButton.setReadPermissions("public_profile", "email");
        facebookButton.registerCallback(callbackManager, new FacebookLoginCallback(this));

        headerText = findViewById(R.id.header_text);
        footerText = findViewById(R.id.footer_text);
        facebookLayout = findViewById(R.id.facebook_layout);
        facebookLayout.setOnClickListener(new ContinueClickListener(this));
        googleLayout = findViewById(R.id.google_layout);
        googleLayout.setOnClickListener(new EmailRegisterClickListener(this));

        // A user the server already knows (its profile came back with the verification) is
        // welcomed back instead of signing up again.
        if (savedInstanceState == null && !PreferenceStore.getName(this).equals("")) {
            previousFragment = new ReturningUserFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.sign_up_fragment_container, previousFragment)
                    .commit();
            fragmentShown = true;
            headerText.setVisibility(View.GONE);
            facebookLayout.setVisibility(View.GONE);
            googleLayout.setVisibility(View.GONE);
            footerText.setVisibility(View.GONE);
        } else if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager()
                    .findFragmentById(R.id.sign_up_fragment_container);
            if (restored != null) {
                previousFragment = restored;
                fragmentShown = true;
                headerText.setVisibility(View.GONE);
                facebookLayout.setVisibility(View.GONE);
                googleLayout.setVisibility(View.GONE);
                footerText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceStore.setCurrentState(this, "LoginActivity");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // EmailRegisterFragment starts the crop screen through this activity.
        if (previousFragment != null) {
            previousFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back closes a shown sign-up fragment first; otherwise a second back within two seconds
     * leaves.
     */
    @Override
    public void onBackPressed() {
        if (fragmentShown && previousFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(previousFragment).commit();
            fragmentShown = false;
            headerText.setVisibility(View.VISIBLE);
            facebookLayout.setVisibility(View.VISIBLE);
            googleLayout.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.VISIBLE);
        } else if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new ResetLoadingRunnable(this), 2000);
        }
    }
}
