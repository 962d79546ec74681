/*
 * Handles the pager's delete button by asking for confirmation in a DialogTheme-styled dialog.
 * PagerDeleteConfirmListener removes the shown image on Delete, and PagerCancelListener just
 * closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;

class PagerDeleteClickListener implements View.OnClickListener {
    final PhotoPagerFragment fragment;

    PagerDeleteClickListener(PhotoPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fragment.getActivity(),
                R.style.DialogTheme));
        builder.setMessage(R.string.delete_image_message);
        // Both handlers receive this listener so they can reach the fragment's pager and path
        // list.
        builder.setPositiveButton(R.string.delete, new PagerDeleteConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, new PagerCancelListener(this));
        builder.show();
    }
}
