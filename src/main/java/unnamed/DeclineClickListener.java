/*
 * Handles a tap on a member row's decline action. When the disk cache reports a connection, it
 * shows the spinner and status text, hides the actions and sends the decline request for the
 * member's email, with a DeclineResponseCallback that keeps this listener. Offline, it only shows
 * a connectivity snackbar and leaves the row as it was.
 */
package unnamed;

import android.view.View;

import com.velrolio.core.projections.ComplexMemberData;

class DeclineClickListener implements View.OnClickListener {
    final ComplexMemberAdapter adapter;
    final MemberViewHolder holder;
    final ComplexMemberData member;

    DeclineClickListener(ComplexMemberAdapter adapter, MemberViewHolder viewHolder, ComplexMemberData data) {
        this.adapter = adapter;
        this.holder = viewHolder;
        this.member = data;
    }

    @Override
    public void onClick(View view) {
        String memberEmail;

        if(this.adapter.diskCache.isOnline()) {
            this.holder.progressBar.setVisibility(View.VISIBLE);
            this.member.setVisible(true);

            this.holder.statusText.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the actions' layout space, so the row keeps its size while waiting
            // for the reply.
            this.holder.actionContainer.setVisibility(View.INVISIBLE);

            memberEmail = member.getEmail();
            MemberRequests.declineRequest(this.adapter.context, memberEmail, new DeclineResponseCallback(this));
        } else {
            SaferUtils.showSnackbar((BaseActivity) this.adapter.context, this.adapter.context.getResources().getString(R.string.connectivity_fail_message));
        }
    }
}
