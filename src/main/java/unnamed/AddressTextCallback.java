/*
 * Receives a finished address lookup for FindSaferFragment, logs it, and writes the text straight
 * into the fragment's addressView; a result that is not a String fails the cast.
 */
package unnamed;

import android.util.Log;

class AddressTextCallback implements ResultCallback {
    final FindSaferFragment fragment;

    AddressTextCallback(FindSaferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        Log.d("FindSaferFragment", (String) result);
        String addressText = (String) result;
        this.fragment.addressView.setText(addressText);
    }
}
