/*
 * Onboarding screen that gathers a phone number and country and asks the server to send a
 * verification code. onCreateView loads the stored country. Tapping the country opens
 * ChooseCountry for a result, which onActivityResult writes back. Tapping the action button runs
 * sendCode, which parses and validates the number, checks connectivity, shows a non-cancelable
 * progress dialog and calls ApiClient3 with a VerificationCodeRequestListener. showCodeEntry then
 * swaps in VerificationCodeFragment with the code, number and country code. countryCode,
 * countryIso and primaryContact are shared state that these steps read and overwrite, and
 * progressDialog is kept in a field rather than a local.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.velrolio.AppLoader;
import com.velrolio.android.activities.ChooseCountry;
import com.velrolio.android.support.CountryJson;

/**
 * Onboarding step after the slides: the user's phone number and country. The server sends a
 * verification code for it, and VerificationCodeFragment takes over in R.id.contents.
 */
public class PhoneVerificationFragment extends Fragment implements View.OnClickListener
{
    /**
     * Request code that onActivityResult matches to recognise the country picker's answer.
     */
    static final int REQUEST_COUNTRY = 1001;

    /** Dialling code without "+", e.g. "91". */
    String countryCode;

    /** ISO code of the chosen country, e.g. "IN", used to read a national number. */
    String countryIso;

    /**
     * National number set by sendCode, then sent to the server and passed on to the code-entry
     * screen.
     */
    String primaryContact;

    TextView countryView;

    EditText phoneField;

    ProgressDialog progressDialog;

    @Override
    public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
    {
        View rootView = inflater.inflate( R.layout.fragment_phone_verification , container , false );
        AppLoader.getInstance().initWithId( "Phone Verification" );

        // Starts with the stored country code (91 until one is saved).
        countryCode = PreferenceStore.getCountryCode( getActivity() );
        // The ISO code is the region used to parse the typed number.
        countryIso = CountryCodes.getCountryIsoByDialCode( getActivity() , countryCode );

        countryView = ( TextView ) rootView.findViewById( R.id.country_picker );
        phoneField = ( EditText ) rootView.findViewById( R.id.phone_number );
        showCountry();
        countryView.setOnClickListener( this );
        rootView.findViewById( R.id.action_button ).setOnClickListener( this );
        return rootView;
    }

    void showCountry()
    {
        // Example: "IN +91".
        countryView.setText( countryIso + " +" + countryCode );
    }

    @Override
    public void onClick( View view )
    {
        // Any other clicked view, which is the action button, sends the code.
        if ( view == countryView )
        {
            startActivityForResult( new Intent( getActivity() , ChooseCountry.class ) , REQUEST_COUNTRY );
        }
        else
        {
            sendCode();
        }
    }

    /**
     * Reads the number in the chosen country; an invalid number is refused before any request.
     */
    void sendCode()
    {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try
        {
            // A number without "+" is read in countryIso's region. A leading "+44" is read as
            // country code 44, whatever the picker shows.
            Phonenumber.PhoneNumber number = phoneNumberUtil.parse( phoneField.getText().toString() , countryIso );
            if ( !phoneNumberUtil.isValidNumber( number ) )
            {
                SaferUtils.showSnackbar( getActivity() , getString( R.string.invalid_phone_number ) );
                return;
            }
            // The national number is a long, so its string has no formatting and no leading zero.
            primaryContact = String.valueOf( number.getNationalNumber() );
            // Overwrites the picker's dial code with the parsed one. countryIso is left as it was.
            countryCode = String.valueOf( number.getCountryCode() );
        }
        catch ( NumberParseException e )
        {
            SaferUtils.showSnackbar( getActivity() , getString( R.string.invalid_phone_number ) );
            return;
        }

        // Connectivity is checked only after validation, so a bad number always gets the
        // invalid-number message first.
        if ( !new ConnectionChecker( getActivity() ).isConnected() )
        {
            SaferUtils.showSnackbar( getActivity() , getString( R.string.no_internet_message ) );
            return;
        }

        progressDialog = new ProgressDialog( getActivity() );
        progressDialog.setMessage( getString( R.string.please_wait ) );
        // The user cannot dismiss the dialog with back while the request runs.
        progressDialog.setCancelable( false );
        progressDialog.show();
        ApiClient3.sendVerificationCode( getActivity() , primaryContact , countryCode ,
                new VerificationCodeRequestListener( this ) );
    }

    /**
     * Shows VerificationCodeFragment in place of this one, with the code the server sent.
     */
    void showCodeEntry( String verificationCode )
    {
        Bundle args = new Bundle();
        args.putString( "verificationCode" , verificationCode );
        args.putString( "primaryContact" , primaryContact );
        args.putString( "countryCode" , countryCode );
        VerificationCodeFragment fragment = new VerificationCodeFragment();
        fragment.setArguments( args );
        // The code-entry fragment replaces this one in R.id.contents. With no back-stack entry,
        // pressing back does not return here.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations( R.anim.fade_in , 0 )
                .replace( R.id.contents , fragment )
                .commit();
    }

    @Override
    public void onActivityResult( int requestCode , int resultCode , Intent data )
    {
        super.onActivityResult( requestCode , resultCode , data );
        // A cancelled pick or missing data keeps the current country.
        if ( requestCode == REQUEST_COUNTRY && resultCode == Activity.RESULT_OK && data != null )
        {
            CountryJson country = data.getParcelableExtra( "COUNTRY" );
            // Example: "+44" becomes "44", the same form as countryCode.
            countryCode = country.getDialCode().replace( "+" , "" );
            countryIso = country.getCode();
            showCountry();
        }
    }
}
