package unnamed;

import com.velrolio.android.customviews.TextViewRegular;

/**
 * Caches the label view of one permission row so PermissionListAdapter can reuse rows without
 * looking the view up again.
 */
class PermissionItemViewHolder {

    final PermissionListAdapter adapter;
    TextViewRegular label;

    PermissionItemViewHolder(final PermissionListAdapter adapter) {
        this.adapter = adapter;
    }
}
