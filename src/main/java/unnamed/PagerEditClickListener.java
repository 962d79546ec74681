/*
 * Opens PhotoEditActivity for the image shown in the pager, passing its path under the "URI"
 * extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrolio.camera.PhotoEditActivity;

class PagerEditClickListener implements View.OnClickListener {
    final PhotoPagerFragment fragment;

    PagerEditClickListener(PhotoPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The path comes from a fresh listing indexed by the pager's current item, and its first
        // eight characters are dropped before it is sent.
        String str = (String) ImageFileLister.getImagePaths().get(fragment.viewPager.getCurrentItem());
        str = str.substring(8, str.length());

        Intent intent = new Intent(fragment.getActivity(), PhotoEditActivity.class);
        intent.putExtra("URI", str);
        // Started from the activity, whose request 5011 reloads the pager with SaveImageTask's PATH.
        fragment.getActivity().startActivityForResult(intent, 5011);
    }
}
