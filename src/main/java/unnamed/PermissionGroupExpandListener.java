/*
 * Keeps at most one permission group expanded. When a different group expands, it collapses the
 * one recorded before and then records the new position. For example, if group 2 is open and group
 * 4 expands, group 2 collapses and 4 is recorded.
 */
package unnamed;

import android.widget.ExpandableListView;

import com.velrolio.android.activities.PermissionScreenActivity;

public class PermissionGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final PermissionScreenActivity activity;

    /**
     * Starts at -1, meaning no group has been expanded yet.
     */
    int expandedGroup;

    public PermissionGroupExpandListener(final PermissionScreenActivity activity) {
        this.activity = activity;
        this.expandedGroup = -1;
    }

    @Override
    public void onGroupExpand(final int groupPosition) {
        if (groupPosition != expandedGroup) {
            PermissionScreenActivity.getPermissionList(activity).collapseGroup(expandedGroup);
        }

        expandedGroup = groupPosition;
    }
}
