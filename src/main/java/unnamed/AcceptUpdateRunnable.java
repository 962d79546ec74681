/*
 * Runs after a successful accept. It marks the member as not subscribed and writes that flag as
 * the "isPending" column of the friends row whose memberId is the member's email. It then removes
 * the member from the adapter's list and redraws the list.
 */
package unnamed;

import android.content.ContentValues;

class AcceptUpdateRunnable implements Runnable {
    final AcceptResponseCallback callback;

    AcceptUpdateRunnable(AcceptResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.parent.member.setSubscribed(false);
        ContentValues values = new ContentValues();
        // Stored as the text "true" or "false", taken from the flag set on the line above.
        values.put("isPending", this.callback.parent.member.getSubscribed() ? "true" : "false");

        this.callback.parent.adapter.context.getContentResolver().update(
                FriendsTable.contentUri, values,
                "memberId=?", new String[]{this.callback.parent.member.getEmail()});

        this.callback.parent.adapter.members.remove(this.callback.parent.member.getCount());
        this.callback.parent.adapter.notifyDataSetChanged();
    }
}
