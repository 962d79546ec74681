/*
 * Plain holder for one friend row's avatar, name, call button and message button views.
 * FriendListAdapter fills it once per row view and reuses it through the view tag.
 */
package unnamed;

import android.widget.ImageView;

import com.velrolio.android.customviews.TextViewRegular;

import de.hdodenhof.circleimageview.CircleImageView;

public class FriendViewHolder {
    public CircleImageView avatarView;
    public TextViewRegular nameView;
    public ImageView callButton;
    public ImageView messageButton;

    FriendViewHolder() {
    }
}
