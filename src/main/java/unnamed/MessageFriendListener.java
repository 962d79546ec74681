/*
 * Click handler for a friend row's message button. It opens the device's SMS app addressed to the
 * friend's phone number, using an ACTION_SENDTO intent with an smsto URI.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.velrolio.core.projections.Friend;

class MessageFriendListener implements View.OnClickListener {
    final FriendListAdapter adapter;
    final Friend friend;

    MessageFriendListener(FriendListAdapter adapter, Friend friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        Log.d("SosSMSActivity", "onMessage");
        Uri uri = Uri.parse("smsto:" + friend.getPhone());
        Intent smsSIntent = new Intent(Intent.ACTION_SENDTO, uri);
        adapter.activity.startActivity(smsSIntent);
    }
}
