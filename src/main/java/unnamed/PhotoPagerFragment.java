/*
 * Shows the listed images one per page, starting from the position in the fragment's arguments.
 * Back, delete, share and edit buttons are wired to listeners that read viewPager and photoPaths.
 * deleteMediaFile is the static MediaStore removal used on delete. On resume the shared path list
 * is refilled and the adapter notified, while reload rebuilds the adapter from a fresh listing.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoPagerFragment extends Fragment {

    ViewPager viewPager;
    public ImagePagerAdapter pagerAdapter;
    ArrayList photoPaths;

    /**
     * Android recreates fragments through this no-argument constructor.
     */
    public PhotoPagerFragment() {
    }

    /**
     * Deletes the MediaStore row for the file, matching DATA on the canonical path first, and on
     * the absolute path only if that matched 0 rows and the two paths differ.
     */
    public static void deleteMediaFile(ContentResolver resolver, File file) {
        final String where = MediaStore.MediaColumns.DATA + "=?";
        final String[] selectionArgs = new String[]{
                null
        };
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri filesUri = MediaStore.Files.getContentUri("external");

        // delete
        selectionArgs[0] = canonicalPath;
        // nothing matched the canonical path: retry with the absolute one
        if (resolver.delete(filesUri, where, selectionArgs) == 0) {
            selectionArgs[0] = file.getAbsolutePath();
            if (!selectionArgs[0].equals(canonicalPath)) {
                resolver.delete(filesUri, where, selectionArgs);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.pager_fragment, container, false);
        viewPager = (ViewPager) layout.findViewById(R.id.viewpager);

        setHasOptionsMenu(true);

        photoPaths = ImageFileLister.getImagePaths();
        pagerAdapter = new ImagePagerAdapter(getChildFragmentManager(), photoPaths);

        layout.findViewById(R.id.pager_back_arrow).setOnClickListener(new PagerBackListener(this));

        viewPager.setAdapter(pagerAdapter);
        // The fragment must be created with an arguments Bundle; getArguments() is dereferenced
        // here, so without one this throws a NullPointerException. A missing position defaults to
        // 0.
        viewPager.setCurrentItem(getArguments().getInt(ExtraKeys.IMAGE_POSITION_KEY, 0));

        ImageButton delete = (ImageButton) layout.findViewById(R.id.pager_delete_btn);
        delete.setOnClickListener(new PagerDeleteClickListener(this));

        ImageButton share = (ImageButton) layout.findViewById(R.id.pager_share_btn);
        share.setOnClickListener(new PagerShareClickListener(this));

        ImageButton edit = (ImageButton) layout.findViewById(R.id.pager_edit_btn);
        edit.setOnClickListener(new PagerEditClickListener(this));
        return layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Builds a new adapter over a new listing and returns to the position from the arguments,
     * defaulting to 0; photoPaths then refers to the list the new adapter holds.
     */
    public void reload(String path) {
        photoPaths = ImageFileLister.getImagePaths();
        pagerAdapter = new ImagePagerAdapter(getChildFragmentManager(), photoPaths);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(getArguments().getInt(ExtraKeys.IMAGE_POSITION_KEY, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // photoPaths is refilled in place, since the pager adapter keeps the list it was
        // built with.
        photoPaths.clear();
        photoPaths.addAll(ImageFileLister.getImagePaths());
        pagerAdapter.notifyDataSetChanged();
    }


}
