/*
 * Confirms a delete from the grid's action mode. Each checked grid position is mapped to its path
 * in a fresh listing, and that file's media entry is removed through
 * PhotoGridFragment.deleteMediaFile. The grid is then rebuilt, and finally the dialog is dismissed
 * and the action mode ended.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.widget.Toast;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final GridMultiChoiceListener outer;
    final ActionMode actionMode;

    DeleteConfirmListener(GridMultiChoiceListener listener, ActionMode actionMode) {
        outer = listener;
        this.actionMode = actionMode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // A copy is taken because clearChoices below empties the grid's own checked array during
        // the first pass; the loop keeps reading this snapshot.
        SparseBooleanArray item = BaseImageFragment.listView.getCheckedItemPositions().clone();
        // Walks from the highest checked position down, so in a listing that keeps its order,
        // removing a higher entry leaves the lower positions still to be handled unchanged.
        for (int i = item.size() - 1; i >= 0; i--) {
            if (item.valueAt(i)) {
                String str = (String) ImageFileLister.getImagePaths().get(item.keyAt(i));
                Uri deleteUri = Uri.parse(str);
                // Drops the first five characters of the stored string to get the path handed to
                // File.
                str = str.substring(5, str.length());

                File file = new File(str);
                outer.fragment.deleteMediaFile(outer.fragment.getActivity().getContentResolver(), file);

                // The adapter, path list, choices and empty state are rebuilt once per deleted
                // item, and a toast is shown each time; with three checked items the user sees
                // three toasts.
                BaseImageFragment.listView.invalidateViews();
                outer.fragment.photoPaths = ImageFileLister.getImagePaths();
                outer.fragment.adapter = new PhotoGridAdapter(outer.fragment, outer.fragment.getActivity(),
                        outer.fragment.photoPaths);
                BaseImageFragment.listView.setAdapter(outer.fragment.adapter);
                BaseImageFragment.listView.invalidateViews();
                BaseImageFragment.listView.clearChoices();
                outer.fragment.updateEmptyState();
                Toast.makeText(outer.fragment.getActivity(), "Deleted Successfully",
                        Toast.LENGTH_SHORT).show();
            }
        }
        dialog.dismiss();
        // Ending the action mode triggers GridMultiChoiceListener.onDestroyActionMode, which
        // schedules the header to reappear.
        actionMode.finish();
    }
}
