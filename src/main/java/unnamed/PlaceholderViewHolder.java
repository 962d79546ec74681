package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds no fields; it only passes the row view to the base holder.
 */
public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Constructor
     *
     * @param view This is the view that will holder viewHolder class
     */
    public PlaceholderViewHolder(View view) {
        super(view);
    }
}
