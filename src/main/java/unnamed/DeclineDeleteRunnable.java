/*
 * Runs one second after a successful decline. It deletes the friends row whose memberId equals the
 * member's email, then removes the member from the adapter's list and refreshes the list view.
 */
package unnamed;

class DeclineDeleteRunnable implements Runnable {
    final DeclineResponseCallback callback;

    DeclineDeleteRunnable(DeclineResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.parent.adapter.context.getContentResolver().delete(
                FriendsTable.contentUri,
                "memberId=?", new String[]{this.callback.parent.member.getEmail()});

        this.callback.parent.adapter.members.remove(this.callback.parent.member.getCount());
        this.callback.parent.adapter.notifyDataSetChanged();
    }
}
