package unnamed;

import android.util.Log;

class AddressTextCallback implements ResultCallback {
    final FindSaferFragment fragment;

    AddressTextCallback(FindSaferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object obj) {
        Log.d("FindSaferFragment", (String) obj);
        String addressText = (String) obj;
        // Shows the looked-up address. The result must be a String, or the cast fails.
        this.fragment.addressView.setText(addressText);
    }
}
