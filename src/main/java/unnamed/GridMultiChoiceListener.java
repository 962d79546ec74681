/*
 * Drives the grid's long-press selection mode. Creating the mode hides the header, each check
 * change updates the subtitle with the count, and destroying the mode posts showRunnable to bring
 * the header back after 500 ms. Menu actions read the checked positions from the shared
 * BaseImageFragment.listView and map them to paths from a fresh ImageFileLister listing, either to
 * delete them after confirmation or to share them.
 */
package unnamed;

import android.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;

public class GridMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    final PhotoGridFragment fragment;

    public GridMultiChoiceListener(PhotoGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        final int itemId = item.getItemId();

        switch (itemId) {
            // Delete only asks for confirmation here; DeleteConfirmListener does the work and
            // finishes the mode, while Cancel leaves the selection and mode in place.
            case R.id.action_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fragment.getActivity(),
                        R.style.DialogTheme));
                builder.setMessage(R.string.delete_image_message);
                builder.setPositiveButton(R.string.delete, new DeleteConfirmListener(this, mode));
                builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
                builder.show();
                break;

            case R.id.action_share:
                SparseBooleanArray booleanArray = BaseImageFragment.listView.getCheckedItemPositions();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/jpeg");

                // Setting URI to arrayList
                ArrayList<Uri> imageUris = new ArrayList<>();
                // Each checked position indexes a new listing, so the grid's order must match it;
                // for example, checked positions 0 and 2 send the first and third listed paths.
                for (int i = 0; i <= booleanArray.size() - 1; i++) {
                    if (booleanArray.valueAt(i)) {
                        Uri uri = Uri.parse((String) ImageFileLister.getImagePaths().get(booleanArray.keyAt(i)));
                        imageUris.add(uri);
                    }
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                fragment.startActivity(intent);
                // Sharing ends the selection mode right after the send intent is started.
                mode.finish();
                break;
        }
        // Returns true for every item id, including ids the switch does not handle.
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        String title = "<font color='#9c9c9c'>" + fragment.getString(R.string.selected) + "</font>";
        mode.setTitle(Html.fromHtml(title));
        mode.setSubtitle(R.string.select_items);
        // The header stays hidden for the life of the mode; onDestroyActionMode brings it back.
        fragment.headerLayout.setVisibility(View.GONE);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The 500 ms delay is cancelled by PhotoGridFragment.onPause, so the header is not shown
        // after the fragment pauses.
        fragment.handler.postDelayed(fragment.showRunnable, 500);
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position,
                                          long id, boolean checked) {
        int itemCount;
        itemCount = BaseImageFragment.listView.getCheckedItemCount();
        // A count of 1 uses the singular string. Any other count, including 0, is put directly in
        // front of items_selected with no separator; for example, 3 gives "3" followed immediately
        // by that string.
        switch (itemCount) {
            case 1:
                mode.setSubtitle(R.string.one_item_selected);
                break;

            default:
                mode.setSubtitle(itemCount + fragment.getString(R.string.items_selected));
                break;
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.action_mode_items_menu, menu);
        return true;
    }
}
