/*
 * Expandable-list adapter in which each group index reads titles and descriptions at the same
 * position. Group and child views are inflated only when no recycled view is passed in. Both
 * lists' entries must be Strings, since the views cast them for setText.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Permission groups of the permission screen: each group is a title with its description as the
 * one child. titles and descriptions are parallel lists.
 */
public class PermissionGroupAdapter extends BaseExpandableListAdapter {

    final Context context;
    final ArrayList titles;
    final ArrayList descriptions;

    public PermissionGroupAdapter(Context context, ArrayList titles, ArrayList descriptions) {
        this.context = context;
        this.titles = titles;
        this.descriptions = descriptions;
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child. descriptions must be at least as long as titles, or
        // getChild throws IndexOutOfBoundsException.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return descriptions.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_permission_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.permission_title)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_permission_description, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.permission_description)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Description rows cannot be selected; only groups expand and collapse.
        return false;
    }
}
