package unnamed;

import android.util.Pair;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * A plain holder with public mutable fields and no validation. Booleans start false and maxZoom
 * starts at 0. aspectRatio is a raw Pair holding boxed Integers, 1:1 by default.
 */
public class CropImageOptions {
    /**
     * if to show progress bar when image async loading/cropping is in progress.
     */
    public boolean showProgressBar;

    /**
     * the max zoom allowed during cropping.
     */
    public int maxZoom;

    public boolean showCropOverlay;

    /**
     * whether the aspect ratio of the crop window is fixed.
     */
    public boolean fixAspectRatio;

    /**
     * if multi touch functionality is enabled.
     */
    public boolean multiTouchEnabled;

    /**
     * Default scale type of image view.
     */
    public CropImageView.ScaleType scaleType = CropImageView.ScaleType.CENTER_INSIDE;

    /**
     * The shape of the cropping window.
     */
    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;

    /**
     * the mode of showing the guidelines
     */
    public CropImageView.Guidelines guidelinesMode = CropImageView.Guidelines.ON_TOUCH;

    /**
     * the aspect ratio as (x, y).
     */
    public Pair aspectRatio = new Pair<>(1, 1);
}
