/*
 * Holds one member row of a RecyclerView: name, round avatar, status icon and text, a spinner, and
 * the container with the action icon. The constructor looks up each view once and styles the
 * avatar border and the spinner. The accept and decline listeners and their callbacks later toggle
 * the spinner, status text and action container through the public fields.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MemberViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    public TextView nameView;
    public CircleImageView avatarView;
    public ImageView statusIcon;
    public final TextView statusText;
    public ProgressBar progressBar;
    public ImageView actionIcon;
    public final LinearLayout actionContainer;
    String memberId = null;

    /**
     * Constructor
     *
     * @param view This is the view that will holder viewHolder class
     */
    public MemberViewHolder(View view, Context context) {
        super(view);
        this.context = context;
        this.nameView = (TextView) view.findViewById(R.id.tv_member_name);
        this.avatarView = (CircleImageView) view.findViewById(R.id.iv_member_avatar);
        this.avatarView.setBorderColor(context.getResources().getColor(R.color.colorPrimary));
        final float density = context.getResources().getDisplayMetrics().density;
        // Converts one density-independent pixel to whole pixels, rounding to nearest: density 1.5
        // gives 2.0, so 2 px; density 0.75 gives 1.25, so 1 px.
        final int borderWidth = (int) (1.0F * density + 0.5F);
        this.avatarView.setBorderWidth(borderWidth);
        this.statusIcon = (ImageView) view.findViewById(R.id.iv_status_icon);
        this.statusText = (TextView) view.findViewById(R.id.tv_status);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressbar_status);
        // The spinner starts visible; the accept and decline callbacks hide it with GONE when a
        // reply arrives.
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.progress_bar_color), PorterDuff.Mode.MULTIPLY);
        this.progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.progress_bar_color), PorterDuff.Mode.SRC_IN);
        this.actionIcon = (ImageView) view.findViewById(R.id.btn_status_icon);
        this.actionContainer = (LinearLayout) view.findViewById(R.id.ll_status_icon_container);
    }
}
