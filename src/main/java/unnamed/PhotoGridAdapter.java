/*
 * Feeds the photo grid. Each cell is an ImageView inside a reused photo_layout view. Picasso fills
 * it from the path at its position, resized to a square of fragment.thumbSize pixels and
 * center-cropped.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class PhotoGridAdapter extends BaseAdapter {

    final PhotoGridFragment fragment;
    private LayoutInflater inflater;
    /**
     * Kept as passed, not copied; callers replace the whole adapter when the paths change.
     */
    private ArrayList paths;

    PhotoGridAdapter(PhotoGridFragment fragment, Context context, ArrayList path2) {
        this.fragment = fragment;
        paths = path2;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;

        // A new view is inflated only when no recycled one is offered; its holder is stored as the
        // tag so later calls skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photo_layout, parent, false);
            holder = new PhotoViewHolder(fragment);
            assert convertView != null;
            holder.image = (ImageView) convertView.findViewById(R.id.thumbnail);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        // Picasso's memory and disk caches are both bypassed, so each bind loads the image again
        // rather than reusing a cached copy.
        Picasso.with(fragment.getActivity())
                .load((String) paths.get(position))
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .noFade()
                .resize(fragment.thumbSize, fragment.thumbSize)
                .centerCrop()
                .into(holder.image);

        return convertView;
    }
}
