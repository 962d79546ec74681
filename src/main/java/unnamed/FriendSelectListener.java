package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.velrolio.android.Alert;
import com.velrolio.core.projections.Friend;

/**
 * Tapping a guardian's avatar on the alert map asks whether to call that guardian; the positive
 * button of the dialog places the call.
 */
public class FriendSelectListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final Alert alert;
    final int index;

    public FriendSelectListener(Alert alert, int index) {
        this.alert = alert;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Friend friend = (Friend) Alert.getFriends(alert).get(index);
        String name = SaferUtils.capitalizeFirstWord(SaferUtils.getFriendDisplayName(alert, friend));
        SaferUtils.showAlertDialog(alert, alert.getString(R.string.call) + " " + name + "?", this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Alert.dial(alert, ((Friend) Alert.getFriends(alert).get(index)).getPrimaryContact());
    }
}
