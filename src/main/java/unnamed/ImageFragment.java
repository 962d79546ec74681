/*
 * Shows one image from a URI string, loaded with Picasso and scaled to fit the screen. newInstance
 * puts the URI in the arguments, onCreate measures the display, and onCreateView reads both to
 * load the image.
 */
package unnamed;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class ImageFragment extends Fragment {
    private Point screenSize;

    /**
     * The URI is kept in the arguments under "IMAGE", which the framework restores when it
     * re-creates the fragment.
     */
    public static ImageFragment newInstance(String itemUri) {
        Bundle itemBundle = new Bundle();
        itemBundle.putString("IMAGE", itemUri);
        ImageFragment imageFragment = new ImageFragment();
        imageFragment.setArguments(itemBundle);
        return imageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image, container, false);
        ImageView itemImageView = (ImageView) rootView.findViewById(R.id.item_image);
        Bundle imageBundle = getArguments();
        // Both caches are bypassed, so each view decodes the file again; resize with centerInside
        // keeps the aspect ratio within the screen, so a 4000x3000 photo on a 1080x1920 screen
        // becomes 1080x810.
        Picasso.with(getActivity()).load(imageBundle.getString("IMAGE")).memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE).resize(screenSize.x, screenSize.y).centerInside().into(itemImageView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.screenSize = new Point();
        // Fills screenSize, which onCreateView depends on; onCreate always runs before
        // onCreateView.
        getActivity().getWindowManager().getDefaultDisplay().getSize(this.screenSize);
    }
}
