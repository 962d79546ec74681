/*
 * Single-method callback that delivers a String result to its listener.
 */
package unnamed;

public interface StringCallback {

    void onStringResult(String result);
}
