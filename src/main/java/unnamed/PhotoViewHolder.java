/*
 * Tag object that keeps a grid cell's thumbnail ImageView so PhotoGridAdapter can reuse it.
 */
package unnamed;

import android.widget.ImageView;

class PhotoViewHolder {
    final PhotoGridFragment fragment;
    ImageView image;

    PhotoViewHolder(PhotoGridFragment fragment) {
        this.fragment = fragment;
    }
}
