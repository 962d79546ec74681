/*
 * Holds one effect row's views and turns taps on its container into OnEffectSelectedListener
 * callbacks carrying the row's current adapter position.
 */
package unnamed;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EffectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final EffectsAdapter adapter;
    public ImageView icon;
    public TextView nameText;
    public LinearLayout container;
    RelativeLayout background;

    /**
     * The item view must contain effect_icon and effect_container, or the calls on them below
     * throw a NullPointerException; only the container, not the whole row, receives clicks.
     */
    public EffectViewHolder(EffectsAdapter adapter,final View itemView) {
        super(itemView);
        this.adapter = adapter;
        icon = (ImageView) itemView.findViewById(R.id.effect_icon);
        // A transparent background leaves nothing painted behind the icon.
        icon.setBackgroundColor(Color.TRANSPARENT);
        nameText = (TextView) itemView.findViewById(R.id.effect_name);
        background = (RelativeLayout) itemView.findViewById(R.id.effect_background);
        container = (LinearLayout) itemView.findViewById(R.id.effect_container);
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a layout is pending, and
        // such a click is ignored.
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The listener belongs to the adapter, so every holder created by one adapter reports to
        // the same OnEffectSelectedListener.
        adapter.listener.onItemSelected(view, position);
    }
}
