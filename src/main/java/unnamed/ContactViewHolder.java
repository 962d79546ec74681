/*
 * Holds the views of one contact card and gives the adapter setters for binding. These cover name
 * and phone text, the choice between avatar and initials, and a check icon. The icon shows either
 * selection state or checked state. Each flag setter records its value and swaps the icon image.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrolio.android.customviews.AppCompatCircleImageView;
import com.velrolio.android.customviews.TextViewRegular;

public class ContactViewHolder extends RecyclerView.ViewHolder {

    private View itemView;
    private final AppCompatCircleImageView avatarView;
    private final TextViewRegular initialsView;
    private final TextViewRegular nameView;
    private final TextViewRegular phoneView;
    private final AppCompatImageView checkIcon;
    private boolean selected;
    private boolean checked;
    private final Context context;

    public ContactViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        avatarView = (AppCompatCircleImageView) itemView.findViewById(R.id.avatarImageView);
        nameView = (TextViewRegular) itemView.findViewById(R.id.nameTextView);
        phoneView = (TextViewRegular) itemView.findViewById(R.id.phoneTextView);
        checkIcon = (AppCompatImageView) itemView.findViewById(R.id.checkIcon);
        initialsView = (TextViewRegular) itemView.findViewById(R.id.initialsTextView);
        // Every initials bubble gets its solid circular background once, at construction, so
        // showInitials only has to change visibility and text.
        initialsView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_circle_solid_ocean_blue));
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.itemView.setOnClickListener(listener);
    }

    public void setName(String name) {
        this.nameView.setText(name);
    }

    public void setPhone(String phone) {
        this.phoneView.setText(phone);
    }

    /**
     * Selection switches between check and add icons, while setChecked below switches between
     * check and empty radio icons. Both write the same icon view, so the last call wins.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            checkIcon.setImageResource(R.drawable.ic_check_circle_24dp);
        } else {
            checkIcon.setImageResource(R.drawable.ic_add_circle_24dp);
        }
    }

    public void showInitials(String initials) {
        initialsView.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.INVISIBLE);
        initialsView.setText(initials);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            checkIcon.setImageResource(R.drawable.ic_check_circle_24dp);
        } else {
            checkIcon.setImageResource(R.drawable.ic_radio_unchecked_24dp);
        }
    }

    /**
     * Disabling also removes the click listener, so passing true afterwards does not restore taps
     * until a new listener is set with setOnClickListener.
     */
    public void setClickable(boolean status) {
        if (status) {
            itemView.setClickable(true);
        } else {
            itemView.setClickable(false);
            itemView.setOnClickListener(null);
        }
    }

    /**
     * Returns the avatar view and also makes it visible on every call. ContactListAdapter uses it
     * both to reveal the photo slot and as the load target.
     */
    public AppCompatCircleImageView showAvatar() {
        avatarView.setVisibility(View.VISIBLE);
        return avatarView;
    }

    public TextViewRegular getInitialsView() {
        return initialsView;
    }
}
