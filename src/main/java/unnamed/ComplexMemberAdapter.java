/*
 * Shows a RecyclerView list of ComplexMemberData items of four kinds: pending-request header,
 * other header, incoming request and member, chosen per position by getItemViewType.
 * onCreateViewHolder inflates a different row layout for each kind. onBindViewHolder fills only
 * request rows (progress bar, name, avatar, accept and decline listeners) and member rows (name);
 * header rows keep what their layouts contain. The members list is also handed to
 * InviteViewHolder, and this adapter is handed to the click listeners.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.velrolio.core.projections.ComplexMemberData;

import java.io.File;
import java.util.ArrayList;

public class ComplexMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes are returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder, so they must stay distinct.
     */
    private final int TYPE_REQUEST = 0;
    private final int TYPE_MEMBER = 1;
    private final String tag = "ComplexAdapter";
    private final int TYPE_HEADER = 2;
    private final int TYPE_PENDING_HEADER = 3;
    /**
     * Built once from the context and used for avatars that have no cached file.
     */
    private final PictureLoader pictureLoader;
    /**
     * Holds untyped ComplexMemberData items; an item's index is its adapter position, and
     * getItemCount returns the list's size.
     */
    ArrayList members;
    final Context context;
    ConnectionChecker diskCache;
    RecyclerView recyclerView;
    /**
     * Read from R.dimen.roster2_list_spacing; the int cast drops any fraction of a pixel.
     */
    private int itemSpacing = 0;

    public ComplexMemberAdapter(ArrayList members, Context context, RecyclerView recyclerView) {
        this.members = members;
        this.context = context;
        this.recyclerView = recyclerView;
        this.pictureLoader = SaferUtils.createPictureLoader(context);
        diskCache = new ConnectionChecker(context);
        itemSpacing = (int) context.getResources().getDimension(R.dimen.roster2_list_spacing);
    }

    /**
     * Fills a request row; setCount writes the row's adapter position back onto the item.
     */
    private void bindMemberView(MemberViewHolder holder, int position) {
        ComplexMemberData memberData = (ComplexMemberData) members.get(position);
        memberData.setCount(position);
        if (memberData != null) {
            // The item's visible flag drives the row's progress bar: shown when true, gone
            // otherwise.
            if (memberData.getVisible()) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }
            else {
                holder.progressBar.setVisibility(View.GONE);
            }
            // The label is preferred. A null or empty label falls back to the description, since
            // TextUtils.isEmpty treats both as empty.
            if (!TextUtils.isEmpty(memberData.getLabel())) {
                holder.nameView.setText(memberData.getLabel());
            }
            else {
                holder.nameView.setText(memberData.getDescription());
            }
            // A cached file in the profiles directory, named by the primary contact, is used before the
            // image URL.
            File imageFile = new File(SaferUtils.getProfilesDir(context), memberData.getPrimaryContact());
            if (imageFile.exists()) {
                Picasso.with(context)
                        .load(imageFile)
                        .into(holder.avatarView);
            }
            else {
                pictureLoader.load(memberData.getPhotoUrl(), holder.avatarView);
            }
            // The listeners are rebuilt on every bind, so a reused row always acts on its current
            // item.
            holder.statusIcon.setOnClickListener(new AcceptClickListener(this, holder, memberData));
            holder.actionIcon.setOnClickListener(new DeclineClickListener(this, holder, memberData));
        }
    }

    /**
     * Fills a member row with the item's label, or with its description when the label is null or
     * empty.
     */
    private void bindSectionView(InviteViewHolder holder, int position) {
        ComplexMemberData sectionData = (ComplexMemberData) members.get(position);
        if (sectionData != null) {
            if (!TextUtils.isEmpty(sectionData.getLabel())) {
                holder.nameView.setText(sectionData.getLabel());
            }
            else {
                holder.nameView.setText(sectionData.getDescription());
            }
        }
    }

    @Override public int getItemCount() {
        return members.size();
    }

    /**
     * Enabled items are headers, and only the exact title "Pending Requests" gets the pending
     * header. Other items are typed by getStatus: "Request_IN" is a request, anything else a member.
     * The title or type read must be non-null.
     */
    @Override public int getItemViewType(int position) {
        ComplexMemberData complexData = (ComplexMemberData) members.get(position);
        if (complexData.getEnabled()) {
            if (complexData.getTitle().equals("Pending Requests")) {
                return TYPE_PENDING_HEADER;
            }
            else {
                return TYPE_HEADER;
            }
        }
        else if (complexData.getStatus().equals("Request_IN")) {
            return TYPE_REQUEST;
        }
        else {
            return TYPE_MEMBER;
        }
    }

    /**
     * Each type code has its own layout and holder class, and each pairing must match the casts in
     * onBindViewHolder.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder returnHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                View row2 = inflater.inflate(R.layout.invite_banner2, parent, false);
                returnHolder = new PlaceholderViewHolder(row2);
                break;
            case TYPE_PENDING_HEADER:
                View row = inflater.inflate(R.layout.invite_banner3, parent, false);
                returnHolder = new SecondaryViewHolder(row);
                break;
            case TYPE_MEMBER:
                View view = inflater.inflate(R.layout.invite_banner, parent, false);
                returnHolder = new InviteViewHolder(view, context, members);
                break;
            case TYPE_REQUEST:
                View itemView = inflater.inflate(R.layout.member_list_row2, parent, false);
                returnHolder = new MemberViewHolder(itemView, context);
                break;
        }
        return returnHolder;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The two header types have no case here, so their rows are not bound to item data.
        switch (holder.getItemViewType()) {
            case TYPE_MEMBER:
                InviteViewHolder sectionHolder = (InviteViewHolder) holder;
                bindSectionView(sectionHolder, position);
                break;
            case TYPE_REQUEST:
                MemberViewHolder memberHolder = (MemberViewHolder) holder;
                bindMemberView(memberHolder, position);
                break;
        }
    }
}
