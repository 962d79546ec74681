/*
 * Binds each RecyclerView row to the ContactInfo that RecentContactList returns for that position,
 * and takes the row count from its total count. A row whose contact has no phone number is drawn
 * as a title that cannot be clicked, with avatar and initials hidden. Other rows show the phone
 * number with its country code, then a Picasso-loaded image or the contact's initials. Their click
 * listener adds or removes the contact through the activity's selectActor or deselectActor. Every
 * bind path that has a contact ends by passing the holder and contact to activity.updateActorRow.
 */
package unnamed;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.velrolio.android.activities.SaferWalkActorList;

import java.util.ArrayList;

/**
 * The guardian picker's list: recent walk contacts, then the phone's contacts (RecentContactList
 * puts them in order, with a "RECENT" and a "CONTACT" title row). Tapping a contact picks it or
 * drops it; the activity keeps the picks.
 */
public class ActorRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final SaferWalkActorList activity;
    private final RecentContactList contacts;
    private final ArrayList recentContacts;
    private final boolean searchActive;

    public ActorRecyclerAdapter(SaferWalkActorList activity, RecentContactList contacts, ArrayList recentContacts, boolean searchActive) {
        this.activity = activity;
        this.contacts = contacts;
        this.recentContacts = recentContacts;
        this.searchActive = searchActive;
    }

    @Override
    public int getItemCount() {
        return contacts.getTotalCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.contact_card_item, parent, false);
        return new ContactViewHolder(activity, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ContactViewHolder holder = (ContactViewHolder) viewHolder;
        final ContactInfo contact = contacts.getItem(position);
        if (contact == null) {
            return;
        }
        holder.setName(contact.getName());
        // Title rows carry no number and cannot be picked.
        if (TextUtils.isEmpty(contact.getPrimaryContact())) {
            holder.setPhone("");
            // Cancelling any pending Picasso load stops an image requested for an earlier contact
            // from appearing in this recycled title row.
            Picasso.with(activity).cancelRequest(holder.showAvatar());
            holder.showAvatar().setVisibility(View.INVISIBLE);
            holder.getInitialsView().setVisibility(View.INVISIBLE);
            holder.setClickable(false);
            activity.updateActorRow(holder, contact);
            return;
        }
        // A country code of 44 and number 7700 give "+44 7700".
        holder.setPhone("+" + contact.getCountryCode() + " " + contact.getPrimaryContact());
        if (!TextUtils.isEmpty(contact.getImageUri())) {
            holder.getInitialsView().setVisibility(View.INVISIBLE);
            holder.showAvatar().setVisibility(View.VISIBLE);
            Picasso.with(activity).load(Uri.parse(contact.getImageUri())).into(holder.showAvatar());
        } else {
            holder.showInitials(contact.getInitials());
        }
        holder.setClickable(true);
        // A new listener is set on every bind, so it always acts on this bind's contact and
        // holder. The contains check depends on how ContactInfo defines equals.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.selectedActors.contains(contact)) {
                    activity.deselectActor(holder, contact);
                } else {
                    activity.selectActor(holder, contact);
                }
                activity.updateActorRow(holder, contact);
            }
        });
        activity.updateActorRow(holder, contact);
    }
}
