package unnamed;

import android.view.View;

import com.velrolio.android.Alert;
import com.velrolio.core.projections.Friend;

/**
 * Calls the guardian at the given index of the alert's guardian list.
 */
public class FriendClickListener implements View.OnClickListener {
    final Alert alert;
    final int index;

    public FriendClickListener(Alert alert, int index) {
        this.alert = alert;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Alert.dial(alert, ((Friend) Alert.getFriends(alert).get(index)).getPrimaryContact());
    }
}
