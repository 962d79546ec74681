package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;

import com.velrolio.camera.SimpleImageActivity;

/**
 * listView is static, so all instances share one list. It must be assigned before onResume() runs.
 */
public abstract class BaseImageFragment extends Fragment {
    public static AbsListView listView;

    protected void openImageAt(int imagePosition) {
        Intent i = new Intent(getActivity(), SimpleImageActivity.class);
        // The fragment index 2 and the position are read by SimpleImageActivity under these keys.
        i.putExtra("com.breeze.cameral.FRAGMENT_INDEX", 2);
        i.putExtra(ExtraKeys.IMAGE_POSITION_KEY, imagePosition);
        startActivity(i);
    }

    @Override
    public void onResume() {
        listView.invalidateViews();
        super.onResume();
    }
}
