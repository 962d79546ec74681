/*
 * Draws a tappable guardian tile: a circular avatar centred above a two-line name, with a small
 * remove button pinned to the avatar's right edge. Every constructor builds the same children
 * through setupViews. setName shows the name and, unless it equals the add-label text, replaces
 * the avatar with a bitmap of the name's initials. setUserAvailable toggles the remove button's
 * visibility, and removeGuardian fires whatever listener setOnRemoveListner registered. The Friend
 * given to setGuardian is only stored and returned.
 */
package com.velrolio.android.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.support.v4.content.ContextCompat;

import com.velrolio.android.R;
import com.velrolio.core.projections.Friend;

import unnamed.RippleStyle;
import unnamed.SaferUtils;

public class GuardianView extends RippleView {

    private AppCompatCircleImageView avatarView;
    private TextViewRegular nameView;
    private String displayName;
    private AppCompatCircleImageView removeButton;
    private Friend guardian;
    private boolean userAvailable;

    public GuardianView(Context context) {
        super(context);
        setupViews(context);
    }

    public GuardianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public GuardianView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    private void setupViews(Context context) {

        setRippleDuration(100);
        setRippleType(RippleStyle.SIMPLE);

        int avatarBounds = (int) getResources().getDimension(R.dimen.avatar_bounds);
        int removeBounds = (int) getResources().getDimension(R.dimen
                .notification_remove_button_bounds);

        avatarView = new AppCompatCircleImageView(context);
        // A generated id is needed because the name and the remove button are positioned relative
        // to the avatar with BELOW and ALIGN_RIGHT rules.
        avatarView.setId(View.generateViewId());
        avatarView.setImageResource(R.drawable.user_avatar);
        avatarView.setBorderColor(Color.LTGRAY);
        avatarView.setBorderWidth(SaferUtils.dpToPx(context, 1));

        nameView = new TextViewRegular(context);
        nameView.setLines(2);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The tile starts with the add label, matching the default avatar; setName treats this
        // same text as the empty tile.
        nameView.setText(getResources().getString(R.string.label_available_safer_add));

        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams
                (avatarBounds, avatarBounds);
        avatarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        addView(avatarView, avatarParams);

        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nameParams.addRule(RelativeLayout.BELOW, avatarView.getId());

        addView(nameView, nameParams);

        removeButton = new AppCompatCircleImageView(context);
        removeButton.setVisibility(GONE);
        // Hidden and disabled until setUserAvailable(true) makes it visible; that call changes
        // only visibility, not the enabled state.
        removeButton.setEnabled(false);
        removeButton.setBackgroundResource(R.drawable.remove_user_background);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams
                (removeBounds, removeBounds);
        buttonParams.addRule(RelativeLayout.ALIGN_RIGHT, avatarView.getId());

        addView(removeButton, buttonParams);
    }

    /**
     * Renders the circular_textview layout with the given letters into a bitmap and uses it as the
     * avatar, with a 2 dp border in place of the 1 dp default.
     */
    private void setInitials(String str) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.circular_textview, null);
        TextViewRegular textViewRegular = (TextViewRegular) view.findViewById(R.id.short_name);
        textViewRegular.setText(str);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_avatar_background));
        Bitmap bitmap = SaferUtils.captureViewCopy(getContext(), view);
        avatarView.setBorderColor(ContextCompat.getColor(getContext(), R.color.color_light_grey_avatar));
        avatarView.setBorderWidth(SaferUtils.dpToPx(getContext(), 2));
        avatarView.setImageBitmap(bitmap);
    }

    public boolean isUserAvailable() {
        return userAvailable;
    }

    public void removeGuardian() {
        // Simulates a tap, so removal runs through the same listener as a real click; with no
        // listener set, nothing is removed.
        removeButton.performClick();
    }

    public Friend getGuardian() {
        return guardian;
    }

    public AppCompatCircleImageView getImageView() {
        return avatarView;
    }

    public void setGuardian(Friend guardian) {
        this.guardian = guardian;
    }

    public void setName(String name) {
        nameView.setText(name);
        // A name equal to the add-label string resets the avatar to the default picture instead of
        // drawing initials.
        if (name.equals(getContext().getString(R.string.label_available_safer_add))) {
            avatarView.setImageResource(R.drawable.user_avatar);
        } else {
            // Splits on runs of spaces and uppercases the first letters of the first two words, so
            // "foo bar baz" gives "FB" and "foo" gives "F"; three or more words still use only
            // two.
            String[] s = name.split(" +");
            // A name made only of spaces splits to an empty array, which sets displayName and
            // leaves the avatar unchanged.
            if (s.length == 0)
                displayName = "Unknow";
            else if (s.length == 1) {
                String str = "" + s[0].toCharArray()[0];
                setInitials(str.toUpperCase());
            } else if (s.length == 2) {
                String str = "" + s[0].charAt(0) + s[1].charAt(0);
                setInitials(str.toUpperCase());
            } else {
                String str = "" + s[0].charAt(0) + s[1].charAt(0);
                setInitials(str.toUpperCase());
            }
        }
    }

    public void setOnRemoveListner(View.OnClickListener listner) {
        removeButton.setOnClickListener(listner);
    }

    public void setUserAvailable(boolean userAvailable) {
        this.userAvailable = userAvailable;
        // Toggles visibility only; the button keeps whatever enabled state it already had.
        if (userAvailable) {
            removeButton.setVisibility(VISIBLE);
        } else {
            removeButton.setVisibility(GONE);
        }
    }
}
