/*
 * Single-method callback that hands an untyped result to its listener.
 */
package unnamed;

public interface ObjectCallback {

    void onObjectResult(Object result);
}
