/*
 * Deletes the image shown in the pager once the user confirms. The path at the pager's current
 * index becomes a File, its media entry is removed, the path list is reloaded and that page is
 * removed from the adapter. When no pages remain, the activity's back handling runs.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import java.io.File;

class PagerDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PagerDeleteClickListener holder;

    PagerDeleteConfirmListener(PagerDeleteClickListener clickListener) {
        holder = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int currentItem = holder.fragment.viewPager.getCurrentItem();
        // The path is read from the fragment's list, so that list's index must line up with the
        // pager's current item.
        String str = (String) holder.fragment.photoPaths.get(currentItem);
        Uri deleteUri = Uri.parse(str);
        // Drops the first five characters of the stored string to form the file path.
        str = str.substring(5, str.length());
        File file = new File(str);
        PhotoPagerFragment.deleteMediaFile(holder.fragment.getActivity().getContentResolver(), file);
        holder.fragment.photoPaths = ImageFileLister.getImagePaths();
        holder.fragment.pagerAdapter.removeItem(currentItem);
        if (holder.fragment.viewPager.getAdapter().getCount() == 0) {
            holder.fragment.getActivity().onBackPressed();
        }
        dialog.dismiss();
    }
}
