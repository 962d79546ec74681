/*
 * RecyclerView adapter that shows a cursor-backed contact list as selectable cards. Each row shows
 * a name, a plus-prefixed phone number and either a loaded photo or the contact's initials. A tap
 * toggles the contact's pending selection through ContactToggleListener. After each bind the
 * hosting activity is asked to refresh the row, so that activity has the last word on how
 * selection is displayed.
 */
package unnamed;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.velrolio.android.activities.ContactListActivity2;

public class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ContactCursorList contacts;
    ContactListActivity2 activity;

    public ContactListAdapter(ContactListActivity2 activity, ContactCursorList contacts) {
        this.contacts = contacts;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createContactViewHolder only ever builds ContactViewHolder
        // instances, whatever the view type.
        ContactViewHolder holder = (ContactViewHolder) viewHolder;
        bindContact(holder, position);
    }

    public void bindContact(ContactViewHolder holder, int position) {
        ContactInfo contact = contacts.getContact(position);
        if (contact != null) {
            holder.setName(contact.getName());
            // Example: country code 91 and primary number 9876543210 give "91 9876543210", which
            // is shown as "+91 9876543210".
            String primaryNumber = contact.getCountryCode() + " " + contact.getPrimaryContact();
            holder.setPhone("+".concat(primaryNumber));
            if (!TextUtils.isEmpty(contact.getImageUri())) {
                // Initials are hidden before the photo loads because a recycled holder may still
                // show them from a previous contact.
                holder.getInitialsView().setVisibility(View.INVISIBLE);
                holder.showAvatar().setVisibility(View.VISIBLE);
                Picasso.with(activity).load(Uri.parse(contact.getImageUri())).into(holder.showAvatar());
            } else {
                holder.showInitials(contact.getInitials());
            }
            holder.setOnClickListener(new ContactToggleListener(this, contact, holder));
            activity.refreshContactState(holder, contact);
        }
    }

    public ContactViewHolder createContactViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.contact_card_item, parent, false);
        return new ContactViewHolder(activity, view);
    }
}
