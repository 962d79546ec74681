/*
 * Holds one contact row's views and fills them. bindName shows the name and derives one or two
 * uppercase initials from its space-separated words, while setPhone, setInitials and setItemHeight
 * set the remaining parts of the row.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.velrolio.android.customviews.TextViewRegular;

public class ActorViewHolder extends RecyclerView.ViewHolder {
    final ActorsAdapter adapter;
    private String fullName;
    private View itemView;
    private final TextViewRegular nameText;
    private final TextViewRegular phoneText;
    final TextViewRegular initialsText;
    final AppCompatImageView statusIcon;

    public ActorViewHolder(ActorsAdapter actorsAdapter, View view) {
        super(view);
        this.adapter = actorsAdapter;
        this.itemView = view;
        this.nameText = (TextViewRegular) view.findViewById(R.id.nameText);
        this.phoneText = (TextViewRegular) view.findViewById(R.id.phoneText);
        this.initialsText = (TextViewRegular) view.findViewById(R.id.initialsText);
        this.statusIcon = (AppCompatImageView) view.findViewById(R.id.statusIcon);
    }

    public void bindName(String name) {
        this.nameText.setText(name);
        this.fullName = name;
        // Splitting on one or more spaces stops runs of spaces from creating empty words between
        // names; for example "ann  lee" gives ["ann", "lee"].
        String[] nameArray = name.split(" +");
        if (nameArray.length != 0) {
            if (nameArray.length == 1) {
                setInitials(("" + nameArray[0].toCharArray()[0]).toUpperCase());
            } else if (nameArray.length == 2) {
                setInitials(("" + nameArray[0].charAt(0) + nameArray[1].charAt(0)).toUpperCase());
            } else {
                // Three or more words use only the first two, so "mary ann lee" shows "MA"; this
                // branch writes the text directly instead of calling setInitials.
                char firstInitial = nameArray[0].charAt(0);
                char secondInitial = nameArray[1].charAt(0);
                this.initialsText.setText(("" + firstInitial + secondInitial).toUpperCase());
            }
        }
    }

    public void setPhone(String number) {
        this.phoneText.setText(number);
    }

    public void setItemHeight(int value) {
        // The height is changed inside the view's existing layout params object.
        this.itemView.getLayoutParams().height = value;
    }

    public void setInitials(String value) {
        this.initialsText.setText(value);
    }
}
