package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.velrolio.android.customviews.TextViewRegular;

/**
 * ArrayAdapter that shows one permission string per row. getView inflates the row layout only when
 * no recycled view is passed in and keeps the label in a PermissionItemViewHolder. A recycled view
 * reuses its holder, so only the text is set again.
 */
public class PermissionListAdapter extends ArrayAdapter {

    String[] items;
    int resourceId;
    Context context;

    public PermissionListAdapter(final Context context, final int resourceId, final String[] items) {
        super(context, resourceId, items);
        this.items = items;
        this.resourceId = resourceId;
        this.context = context;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        PermissionItemViewHolder holder;

        if (convertView == null) {
            // The cast means the context given to the constructor must be an Activity, or this
            // throws a ClassCastException.
            view = ((Activity)this.context).getLayoutInflater().inflate(this.resourceId, parent, false);
            holder = new PermissionItemViewHolder(this);
            // The row layout must contain txtMissingPermission as a TextViewRegular.
            holder.label = (TextViewRegular) view.findViewById(R.id.txtMissingPermission);
            view.setTag(holder);
        }
        else {
            // Recycled views come from this adapter, so their tag is the holder set when they were
            // created.
            holder = (PermissionItemViewHolder) convertView.getTag();
        }

        holder.label.setText(this.items[position]);
        return view;
    }
}
