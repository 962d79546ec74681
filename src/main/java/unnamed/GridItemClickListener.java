/*
 * Forwards a tap on a grid cell to PhotoGridFragment.openImageAt with the tapped position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoGridFragment fragment;

    GridItemClickListener(PhotoGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        fragment.openImageAt(position);
    }
}
