/*
 * Feeds a RecyclerView of contacts from an untyped list of Actors. The final position is drawn as
 * an add-contact row whose button opens the actor picker, and every other position as an actor row
 * with a name, a phone line and a status-colored initials circle. Row height is a 60dp value
 * converted to pixels once in the constructor.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrolio.android.activities.SaferWalkContactListActivity;
import com.velrolio.core.projections.Actors;

import java.util.ArrayList;

public class ActorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final SaferWalkContactListActivity activity;
    private ArrayList actors;
    SaferWalkContactListActivity context;
    private final int headerHeight;
    private int itemHeight = 0;

    public ActorsAdapter(SaferWalkContactListActivity activity, SaferWalkContactListActivity context, ArrayList actors) {
        this.activity = activity;
        this.context = context;
        this.actors = actors;
        this.itemHeight = SaferUtils.dpToPx(this.context, 60);
        this.headerHeight = SaferUtils.dpToPx(this.context, 0);
    }

    @Override
    public int getItemCount() {
        return this.actors.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to size minus one gets type 1, the add-contact row; with three
        // items, positions 0 and 1 are type 0 and position 2 is type 1.
        return position == this.actors.size() + -1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder baseViewHolder;
        if (viewType == 1) {
            baseViewHolder = new AddContactViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_contact, parent, false));
        } else {
            baseViewHolder = new ActorViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actor, parent, false));
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        if (baseViewHolder instanceof AddContactViewHolder) {
            ((AddContactViewHolder) baseViewHolder).addButton.setOnClickListener(new AddContactClickListener(this));
            return;
        }
        ActorViewHolder actorViewHolder = (ActorViewHolder) baseViewHolder;
        // Each element is cast to Actors; a null element leaves the recycled row's views as they
        // were.
        Actors currentActor = (Actors) this.actors.get(i);
        if (currentActor != null) {
            actorViewHolder.setItemHeight(this.itemHeight);
            actorViewHolder.bindName(currentActor.getName());
            actorViewHolder.setPhone("+" + currentActor.getProfileImage() + " " + currentActor.getRole());
            actorViewHolder.statusIcon.setVisibility(View.GONE);
            // Only the exact biography string "accepted" gives a green circle, and any other value
            // gives gray.
            if (currentActor.getBiography().equals("accepted")) {
                actorViewHolder.initialsText.setBackground(this.context.getResources().getDrawable(R.drawable.circle_green));
            } else {
                actorViewHolder.initialsText.setBackground(this.context.getResources().getDrawable(R.drawable.circle_gray));
            }
        }
    }
}
