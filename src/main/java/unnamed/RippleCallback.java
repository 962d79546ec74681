/*
 * Callback that receives the RippleView that called onRipple.
 */
package unnamed;

import com.velrolio.android.customviews.RippleView;

public interface RippleCallback
{
    void onRipple(RippleView rippleView);
}
