package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches one code box (1 to 4): once it holds its digit, focus moves on to the next box. The
 * fifth box has OtpTextWatcher, which checks the whole code.
 */
class OtpFocusTextWatcher implements TextWatcher
{
    final EditText nextDigit;

    OtpFocusTextWatcher( EditText nextDigit )
    {
        this.nextDigit = nextDigit;
    }

    @Override
    public void beforeTextChanged( CharSequence charSequence , int i , int i1 , int i2 )
    {
    }

    @Override
    public void onTextChanged( CharSequence charSequence , int i , int i1 , int i2 )
    {
        if ( charSequence.length() == 1 )
        {
            nextDigit.requestFocus();
        }
    }

    @Override
    public void afterTextChanged( Editable editable )
    {
    }
}
