/*
 * Receives a finished address lookup for BaseFragment, logs the address under BaseFragment.TAG,
 * then hands it to the fragment's onAddressResult hook.
 */
package unnamed;

import android.util.Log;

class AddressResultCallback implements ResultCallback {
    final BaseFragment fragment;

    AddressResultCallback(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public void onResult(Object result) {
        String address = (String) result;
        Log.d(BaseFragment.TAG, address);
        this.fragment.onAddressResult(address);
    }
}
