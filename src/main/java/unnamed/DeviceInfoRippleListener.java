/*
 * Ripple callback that opens the first device-info screen, passing the fragment's activity field
 * rather than getActivity().
 */
package unnamed;

import com.velrolio.android.activities.SaferDeviceInfoActivity;
import com.velrolio.android.customviews.RippleView;

class DeviceInfoRippleListener implements RippleCallback
{
    final DeviceSettingsFragment fragment;

    DeviceInfoRippleListener( DeviceSettingsFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onRipple( RippleView rippleView )
    {
        SaferDeviceInfoActivity.showFragmentOne( fragment.activity );
    }
}
