/*
 * Reads incoming SMS broadcasts and types the digits they carry into the fragment's five code
 * boxes.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

class SmsCodeReceiver extends BroadcastReceiver
{
    final VerificationCodeFragment fragment;

    SmsCodeReceiver( VerificationCodeFragment fragment )
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive( Context context , Intent intent )
    {
        Bundle extras = intent.getExtras();
        if ( extras != null )
        {
            try
            {
                // "pdus" holds one raw PDU per message part, and each part is decoded and run
                // through the digit fill on its own. A missing extra leaves the array null, and
                // the resulting exception is caught and logged below.
                Object[] objArr = ( Object[] ) extras.get( "pdus" );

                for ( int i = 0; i < objArr.length; i++ )
                {
                    SmsMessage sms = SmsMessage.createFromPdu( ( byte[] ) objArr[i] );

                    String senderNum = sms.getDisplayOriginatingAddress();
                    // Non-digit characters are stripped from the body next, so "Code 4821 9"
                    // becomes "48219".
                    String message = sms.getDisplayMessageBody();
                    // take only numbers from the messages
                    message = message.replaceAll( "[^0-9]" , "" );

                    Log.w( "SmsReceiver" , "senderNum: " + senderNum );

                    // fill the code digits from the message
                    fragment.otpDigit1.setText( message.charAt( 0 ) + "" );
                    // The first five digits fill boxes one to five, with box five last, so
                    // OtpTextWatcher sees all five when it fires. With fewer than five digits
                    // charAt throws, the boxes already set keep their digits, and the error is
                    // logged.
                    fragment.otpDigit2.setText( message.charAt( 1 ) + "" );
                    fragment.otpDigit3.setText( message.charAt( 2 ) + "" );
                    fragment.otpDigit4.setText( message.charAt( 3 ) + "" );
                    fragment.otpDigit5.setText( message.charAt( 4 ) + "" );

                }
            }

            catch ( Exception e )
            {
                Log.e( "SmsReceiver" , "Exception smsReceiver" + e );
            }
        }
    }
}
