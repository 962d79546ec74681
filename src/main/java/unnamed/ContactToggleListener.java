/*
 * Click handler that flips a contact's pending flag, updates the row's check icon to match, and
 * reports the selection or deselection to the contact list activity.
 */
package unnamed;

import android.view.View;

class ContactToggleListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final ContactInfo contact;
    final ContactViewHolder holder;

    ContactToggleListener(ContactListAdapter adapter, ContactInfo contact, ContactViewHolder holder) {
        this.adapter = adapter;
        this.contact = contact;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The contact's pending flag, not the holder's state, decides which way the toggle goes.
        if (contact.isPending()) {
            contact.setPending(false);
            holder.setSelected(false);
            adapter.activity.onContactDeselected(holder, contact);
        } else {
            contact.setPending(true);
            holder.setSelected(true);
            adapter.activity.onContactSelected(holder, contact);
        }
    }
}
