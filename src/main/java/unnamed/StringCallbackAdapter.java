/*
 * Bridges a lookup result to a caller's StringCallback for BaseFragment's two-argument
 * updateAddress, casting the result to String first.
 */
package unnamed;

class StringCallbackAdapter implements ResultCallback {
    final BaseFragment fragment;
    final StringCallback callback;

    StringCallbackAdapter(BaseFragment baseFragment, StringCallback stringCallback) {
        this.fragment = baseFragment;
        this.callback = stringCallback;
    }

    @Override
    public void onResult(Object result) {
        this.callback.onStringResult((String) result);
    }
}
