/*
 * Screen where the user enters a five-digit verification code. onAttach reads the expected code,
 * contact and country code from the fragment arguments. onCreateView builds the five boxes, wires
 * the delete-key listeners, the focus watchers and OtpTextWatcher, and starts the resend
 * countdown. While resumed, an SMS receiver can fill the boxes from an incoming message. The
 * listener classes read and write the package-private fields directly, and saveUserProfile copies
 * the user fields of a successful reply into PreferenceStore.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrolio.AppLoader;
import com.velrolio.android.activities.PermissionScreenActivity;
import com.velrolio.android.customviews.EditTextOTP;
import com.velrolio.android.customviews.TextViewRegular;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodeFragment extends RalrolorSettingsSaver
{
    private String headerMessage;

    private TextView titleView;

    /**
     * The code the typed digits must match. It is set from the arguments in onAttach and replaced
     * by ResendCodeResponseListener after a resend.
     */
    String verificationCode;

    /**
     * Sent, together with countryCode, with both the verify and resend requests; a successful
     * resend also stores both in PreferenceStore.
     */
    String primaryContact;

    String countryCode;

    /**
     * Checked by OtpTextWatcher before a code is verified; resendConnectivityChecker serves the
     * resend tap instead.
     */
    ConnectionChecker connectivityChecker;

    /**
     * Hidden until five digits are entered; a tap on it clears all boxes through
     * ClearOtpClickListener.
     */
    ImageView checkIcon;

    private View rootView;

    /**
     * Box one of five. The key listeners, OtpTextWatcher, ClearOtpClickListener and
     * SmsCodeReceiver all read or write these boxes.
     */
    EditTextOTP otpDigit1;

    EditTextOTP otpDigit2;

    EditTextOTP otpDigit3;

    EditTextOTP otpDigit4;

    EditTextOTP otpDigit5;

    String mobileNumber;

    String dialCode;

    String countryName;

    /**
     * Resend label; ResendCodeClickListener turns off its clicks and focus when a resend starts.
     */
    TextView resendView;

    /**
     * Started in onCreateView and restarted by every resend tap made while online.
     */
    OtpCountdownTimer countdownTimer = new OtpCountdownTimer( this , 120000 , 1000 );

    int failedAttempts = 0;

    int pinLength = 2;

    ConnectionChecker resendConnectivityChecker;

    /**
     * Holds the last snackbar OtpTextWatcher showed, so that its action listeners can dismiss it;
     * null until the first one is shown.
     */
    Snackbar snackbar = null;

    /**
     * Registered in onResume and unregistered in onPause, so it only fills boxes while the screen
     * is in front.
     */
    BroadcastReceiver smsReceiver = new SmsCodeReceiver( this );

    @Override
    public View onCreateView( LayoutInflater inflater , ViewGroup container ,
            Bundle savedInstanceState )
    {
        // The code text is formatted with the full phone number from PreferenceStore.
        rootView = inflater.inflate( R.layout.fragment_enter_code_version_2 , container , false );
        ( ( TextViewRegular ) rootView.findViewById( R.id.codeTextView ) ).setText( String.format
                ( getString
                        ( R.string
                                .code_text ) , PreferenceStore.getFullPhoneNumber( getActivity() ) ) );
        AppLoader.getInstance().initWithId( "Verify mo.no." );
        // ALWAYS_VISIBLE keeps the soft keyboard shown when the window gains focus, so typing can
        // start without a tap.
        getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_VISIBLE );

        connectivityChecker = new ConnectionChecker( getActivity() );
        checkIcon = ( ImageView ) rootView.findViewById( R.id.verify_check );
        titleView = ( TextView ) rootView.findViewById( R.id.txt_name );
        resendView = ( TextView ) rootView.findViewById( R.id.tVresend );

        otpDigit1 = ( EditTextOTP ) rootView.findViewById( R.id.edtcode0 );
        // SRC_IN with white paints the box background white while keeping its shape; the same tint
        // is repeated for every box.
        otpDigit1.getBackground().setColorFilter( Color.WHITE , PorterDuff.Mode.SRC_IN );
        otpDigit1.requestFocus();
        otpDigit1.setTypeface( Typeface.createFromAsset( getResources().getAssets() ,
                "fonts/Roboto-Thin.ttf" ) );
        otpDigit2 = ( EditTextOTP ) rootView.findViewById( R.id.edtcode1 );
        otpDigit2.getBackground().setColorFilter( Color.WHITE , PorterDuff.Mode.SRC_IN );
        otpDigit2.setTypeface( Typeface.createFromAsset( getResources().getAssets() ,
                "fonts/Roboto-Thin.ttf" ) );
        otpDigit3 = ( EditTextOTP ) rootView.findViewById( R.id.edtcode2 );
        otpDigit3.getBackground().setColorFilter( Color.WHITE , PorterDuff.Mode.SRC_IN );
        otpDigit3.setTypeface( Typeface.createFromAsset( getResources().getAssets() ,
                "fonts/Roboto-Thin.ttf" ) );
        otpDigit4 = ( EditTextOTP ) rootView.findViewById( R.id.edtcode3 );
        otpDigit4.getBackground().setColorFilter( Color.WHITE , PorterDuff.Mode.SRC_IN );
        otpDigit4.setTypeface( Typeface.createFromAsset( getResources().getAssets() ,
                "fonts/Roboto-Thin.ttf" ) );
        otpDigit5 = ( EditTextOTP ) rootView.findViewById( R.id.edtcode4 );
        otpDigit5.getBackground().setColorFilter( Color.WHITE , PorterDuff.Mode.SRC_IN );
        otpDigit5.setTypeface( Typeface.createFromAsset( getResources().getAssets() ,
                "fonts/Roboto-Thin.ttf" ) );

        // headerMessage was built in onAttach, which runs before onCreateView, so it is ready
        // here.
        titleView.setText( headerMessage );

        checkIcon.setVisibility( View.INVISIBLE );
        checkIcon.setOnClickListener( new ClearOtpClickListener( this ) );

        resendConnectivityChecker = new ConnectionChecker( getActivity() );

        // Each box gets its own delete-key listener for stepping back through the code.
        otpDigit1.setOnKeyListener( new OtpFirstKeyListener( this ) );

        otpDigit2.setOnKeyListener( new OtpSecondKeyListener( this ) );

        otpDigit3.setOnKeyListener( new OtpThirdKeyListener( this ) );

        otpDigit4.setOnKeyListener( new OtpDigit4KeyListener( this ) );

        otpDigit5.setOnKeyListener( new OtpDigit5KeyListener( this ) );

        // Boxes one to four each get a watcher holding the next box. Only box five carries
        // OtpTextWatcher, so the code check is driven by the last box alone.
        otpDigit1.addTextChangedListener( new OtpFocusTextWatcher( otpDigit2 ) );

        otpDigit2.addTextChangedListener( new OtpFocusTextWatcher( otpDigit3 ) );

        otpDigit3.addTextChangedListener( new OtpFocusTextWatcher( otpDigit4 ) );

        otpDigit4.addTextChangedListener( new OtpFocusTextWatcher( otpDigit5 ) );

        otpDigit5.addTextChangedListener( new OtpTextWatcher( this ) );

        countdownTimer.start();

        // The resend tap is wired last, after the countdown has started.
        rootView.findViewById( R.id.tVresend ).setOnClickListener( new ResendCodeClickListener( this ) );
        return rootView;
    }

    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach( activity );
        Bundle args = getArguments();
        // Example: countryCode "44" and primaryContact "700" give "44-700", which is appended to
        // the verification message after a space.
        String mobileNumber = "";
        if ( args != null )
        {
            verificationCode = args.getString( "verificationCode" );
            primaryContact = args.getString( "primaryContact" );
            countryCode = args.getString( "countryCode" );
            mobileNumber = String.format( "%s-%s" , countryCode , primaryContact );
        }
        headerMessage = getResources().getString( R.string.verification_message ) + " " + mobileNumber;

    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        IntentFilter filter = new IntentFilter( "android.provider.Telephony.SMS_RECEIVED" );
        filter.setPriority( 1000 );
    }

    @Override
    public void onViewCreated( View view , Bundle savedInstanceState )
    {
        super.onViewCreated( view , savedInstanceState );

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Priority 1000 places this receiver early among ordered receivers of SMS_RECEIVED. It is
        // registered on every resume and removed in onPause, so the two calls must stay paired:
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        IntentFilter smsFilter = new IntentFilter( "android.provider" +
                ".Telephony.SMS_RECEIVED" );
        smsFilter.setPriority( 1000 );
        getActivity().registerReceiver( smsReceiver , smsFilter );
        // Without the needed permissions the permission screen opens and this activity finishes;
        // the receiver registered above is still removed in onPause.
        if ( !SaferUtils.hasPermissions( getActivity() , 130 ) )
        {
            startActivity( new Intent( getActivity() , PermissionScreenActivity.class ) );
            getActivity().finish();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        getActivity().unregisterReceiver( smsReceiver );
    }

    /**
     * Copies id, email, name, gender and photo from the reply's "user" object into
     * PreferenceStore, each one only when present. A reply without "user" changes nothing. Each
     * field has its own try, so a failure on one is printed and the others are still read.
     * Example: {"user":{"_id":"a1","email":"e"}} stores id and email and leaves name, gender and
     * photo as they were.
     */
    void saveUserProfile( JSONObject response )
    {
        if ( response.has( "user" ) )
        {
            try
            {
                JSONObject userObject = response.getJSONObject( "user" );
                if ( userObject.has( "_id" ) )
                {
                    try
                    {
                        String id = userObject.getString( "_id" );
                        PreferenceStore.setId( getActivity() , id );
                    }
                    catch ( JSONException e )
                    {
                        e.printStackTrace();
                    }
                }
                if ( userObject.has( "email" ) )
                {
                    try
                    {
                        String email = userObject.getString( "email" );
                        PreferenceStore.setEmail( getActivity() , email );
                    }
                    catch ( JSONException e )
                    {
                        e.printStackTrace();
                    }
                }
                if ( userObject.has( "name" ) )
                {
                    try
                    {
                        String name = userObject.getString( "name" );
                        PreferenceStore.setName( getActivity() , name );
                    }
                    catch ( JSONException e )
                    {
                        e.printStackTrace();
                    }
                }
                if ( userObject.has( "gender" ) )
                {
                    try
                    {
                        String gender = userObject.getString( "gender" );
                        PreferenceStore.setGender( getActivity() , gender );
                    }
                    catch ( JSONException e )
                    {
                        e.printStackTrace();
                    }
                }
                if ( userObject.has( "photo" ) )
                {
                    try
                    {
                        String photo = userObject.getString( "photo" );
                        PreferenceStore.setImageUrl( getActivity() , photo );
                    }
                    catch ( JSONException e )
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch ( JSONException e )
            {
                e.printStackTrace();
            }
        }
    }
}
