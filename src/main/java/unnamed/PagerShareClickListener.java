/*
 * Builds an ACTION_SEND chooser, typed image/jpeg, for the image on the pager's current page. The
 * file path comes from ImageFileLister's list at the same index.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Offers the picture on the current page to any app that takes images.
 */
class PagerShareClickListener implements View.OnClickListener {
    final PhotoPagerFragment fragment;

    PagerShareClickListener(PhotoPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The pager position is used as the list index, so this relies on the pages following the
        // list's order.
        String path = (String) ImageFileLister.getImagePaths().get(fragment.viewPager.getCurrentItem());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share_via)));
    }
}
