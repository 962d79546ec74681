/*
 * ListView adapter over the SOS activity's friends list, where each row shows the friend's avatar,
 * display name and call and message buttons. Rows are recycled through a FriendViewHolder stored
 * as the view tag, so inflation and view lookup happen once per row view. The picture, name and
 * both click listeners are reset on every getView call.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.velrolio.android.activities.SosSMSActivity;
import com.velrolio.android.customviews.TextViewRegular;
import com.velrolio.core.projections.Friend;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class FriendListAdapter extends BaseAdapter {
    final SosSMSActivity activity;

    public FriendListAdapter(SosSMSActivity activity) {
        this.activity = activity;
    }

    public Friend getFriend(int position) {
        return ((Friend) activity.friends.get(position));
    }

    @Override
    public int getCount() {
        return activity.friends.size();
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the position rather than the friend when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Friend friend = (Friend) activity.friends.get(position);
        FriendViewHolder holder;

        if (convertView == null) {
            holder = new FriendViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.friend_item, parent, false);

            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.profileImageView);
            holder.nameView = (TextViewRegular) convertView.findViewById(R.id.name);

            holder.callButton = (ImageView) convertView.findViewById(R.id.actionCall);
            holder.messageButton = (ImageView) convertView.findViewById(R.id.actionMessage);
            holder.avatarView.setBorderColor(activity.getResources().getColor(R.color.default_white));
            // Converts 1 dp to pixels, rounded to nearest. At density 2.0, 1*2.0+0.5 = 2.5
            // truncates to 2 px; at 0.75 it gives 1.25, so 1 px.
            int px = (int) (1 * activity.getResources().getDisplayMetrics().density + 0.5f);
            holder.avatarView.setBorderWidth(px);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        // Profile pictures are files named by the friend's phone number inside the profiles
        // directory.
        File profilePicture = new File(SaferUtils.getProfilesDir(activity), friend.getPhone());
        if (profilePicture.exists()) {
            // The CircleImageView draws the picture round, so Picasso only centre-crops it.
            Picasso.with(activity)
                    .load(profilePicture)
                    .resize(SosSMSActivity.getImageSize(activity), SosSMSActivity.getImageSize(activity))
                    .centerCrop()
                    .into(holder.avatarView); // display avatar view
        } else {
            // Cancels any pending load for a recycled view, so a late image for a previous friend
            // cannot replace the placeholder.
            Picasso.with(activity).cancelRequest(holder.avatarView);
            holder.avatarView.setImageResource(R.drawable.ic_man_avatar); // avatar missing, use placeholder image
        }

        holder.nameView.setText(SaferUtils.getFriendDisplayName(activity, friend));

        // New listeners are made on every bind, so each button acts on the friend now at this
        // position.
        holder.callButton.setOnClickListener(new CallFriendListener(this, friend));
        holder.messageButton.setOnClickListener(new MessageFriendListener(this, friend));

        return convertView;
    }
}
