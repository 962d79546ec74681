package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads a picture from its URL into an image view (Picasso).
 */
public class PictureLoader {
    private final Context context;

    public PictureLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(context).load(url).into(imageView);
    }
}
