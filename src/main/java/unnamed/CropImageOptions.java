package unnamed;

import android.util.Pair;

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
    public CropScaleType scaleType = CropScaleType.CENTER_INSIDE;

    /**
     * The shape of the cropping window.
     */
    public CropShape cropShape = CropShape.RECTANGLE;

    /**
     * the mode of showing the guidelines
     */
    public Guidelines guidelinesMode = Guidelines.ON_TOUCH;

    /**
     * the aspect ratio as (x, y).
     */
    public Pair aspectRatio = new Pair<>(1, 1);
}
