/*
 * Scales a bitmap to the given height and keeps its aspect ratio; 200x100 scaled to height 50
 * becomes 100x50.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapScaler {
    public static Bitmap scaleToHeight(Bitmap b, int height) {
        // The width is computed in float and truncated by the int cast.
        int width = (int) (((float) height / b.getHeight()) * b.getWidth());
        return Bitmap.createScaledBitmap(b, width, height, true);
    }
}
