/*
 * Shows the saved images as a multi-select grid and keeps it in step with the image listing.
 * onCreate sizes thumbnails before onCreateView builds the grid, which is stored in the static
 * BaseImageFragment.listView that the listeners read. Taps open an image, long presses start the
 * selection mode, and every resume reloads the paths through updateEmptyState. The handler and
 * showRunnable restore the header after the mode ends and are cancelled on pause.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoGridFragment extends BaseImageFragment {
    /**
     * Replaced, not updated in place, whenever the listing is reloaded; each adapter holds
     * whichever list it was built with.
     */
    public ArrayList photoPaths;
    public PhotoGridAdapter adapter;
    public final int viewType = (int) 1;
    public ImageView emptyImage;
    public TextView emptyText;
    /**
     * Side of the square thumbnail in pixels, set in onCreate from picture_thumb_size and read by
     * PhotoGridAdapter on each bind.
     */
    int thumbSize;
    RelativeLayout headerLayout;
    Runnable showRunnable;
    Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.vault_view_layout, container, false);

        emptyImage = (ImageView) layout.findViewById(R.id.empty_image);
        emptyText = (TextView) layout.findViewById(R.id.empty_text);

        // listView is shared statically, so the most recently created grid is the one the
        // selection and delete listeners act on.
        listView = (GridView) layout.findViewById(R.id.vault_grid);
        photoPaths = ImageFileLister.getImagePaths();
        adapter = new PhotoGridAdapter(this, this.getActivity(), photoPaths);
        listView.invalidateViews();
        listView.setAdapter(adapter);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Modal multiple choice: a long press starts the action mode that GridMultiChoiceListener
        // runs.
        listView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setDrawSelectorOnTop(true);
        listView.setMultiChoiceModeListener(new GridMultiChoiceListener(this));

        listView.setOnItemClickListener(new GridItemClickListener(this));

        FloatingActionButton cameraButton = (FloatingActionButton) layout.findViewById(R.id.fab);
        cameraButton.setOnClickListener(new CameraLaunchListener(this));

        headerLayout = (RelativeLayout) layout.findViewById(R.id.header_layout);
        ImageView back = (ImageView) layout.findViewById(R.id.header_back);
        back.setOnClickListener(new BackClickListener(this));

        // Created in onCreateView on the main thread, so showRunnable runs on the UI thread.
        handler = new Handler();
        showRunnable = new ShowLayoutRunnable(this);
        return layout;
    }

    /**
     * The paths are loaded afresh once; both branches rebuild the adapter with them, and only the
     * empty-state visibility depends on their count.
     */
    public void updateEmptyState() {
        photoPaths = ImageFileLister.getImagePaths();
        // With no paths the empty image and text are shown, for example after the last photo is
        // deleted; otherwise both are gone.
        if (photoPaths.size() > 0) {
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            adapter = new PhotoGridAdapter(this, this.getActivity(), photoPaths);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            adapter = new PhotoGridAdapter(this, this.getActivity(), photoPaths);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the MediaStore row whose DATA column equals the file's canonical path. It falls back
     * to the absolute path only when the first delete matched 0 rows and the two strings differ.
     * For example, for /sdcard/../sdcard/a.jpg the canonical /sdcard/a.jpg is tried first, then
     * the path as written.
     */
    public void deleteMediaFile(ContentResolver resolver, File file) {
        final String where = MediaStore.MediaColumns.DATA + "=?";
        final String[] selectionArgs = new String[]{
                null
        };
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            // If resolving the canonical form fails, the absolute path is used, and the fallback
            // below then has nothing different to try.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // thumbSize is fixed here, before onCreateView, because the adapter reads it on every
        // bind.
        setHasOptionsMenu(true);

        Resources resources = getActivity().getResources();
        thumbSize = (int) resources.getDimension(R.dimen.picture_thumb_size);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        switch (id) {
            // The action-bar home button behaves like back.
            case android.R.id.home:
                getActivity().onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, rebuilding the adapter so files added or removed while the
        // fragment was away are picked up.
        updateEmptyState();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // handler is assigned only in onCreateView; if it is still null, the resulting exception
        // is caught and printed.
        try {
            handler.removeCallbacks(showRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
