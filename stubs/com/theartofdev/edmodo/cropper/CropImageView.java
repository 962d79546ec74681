// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper 2.x): not served on Maven Central.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Shows an image with a crop window and crops the bitmap to it. The window is the whole image,
 * or with a fixed aspect ratio the largest centred rectangle of that ratio; setCropRect moves it.
 * The "Async" calls do their work at once and post the listener callback on the main looper.
 */
public class CropImageView extends FrameLayout {
    public enum ScaleType { FIT_CENTER, CENTER, CENTER_CROP, CENTER_INSIDE }

    public enum CropShape { RECTANGLE, OVAL }

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnGetCroppedImageCompleteListener {
        void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error);
    }

    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Uri imageUri;
    private Rect cropRect;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private CropShape cropShape = CropShape.RECTANGLE;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private boolean fixAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    /**
     * This stub stores these flags and maxZoom only for their getters. It has no touch handling,
     * zoom or progress bar, whereas the library view lets the user drag and resize the crop window
     * by touch.
     */
    private boolean multiTouchEnabled;
    private boolean showCropOverlay = true;
    private boolean showProgressBar = true;
    private int maxZoom = 4;
    private OnSetImageUriCompleteListener setImageUriListener;
    private OnGetCroppedImageCompleteListener getCroppedImageListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        resetCropRect();
    }

    /** Loads the image from the Uri, then posts OnSetImageUriCompleteListener with the outcome. */
    public void setImageUriAsync(final Uri uri) {
        // The image is decoded here on the calling thread at full size. There is no down-sampling
        // or EXIF rotation, both of which the library applies.
        Exception error = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap loaded = BitmapFactory.decodeStream(in);
            if (loaded == null) {
                throw new IllegalArgumentException("Failed to decode image: " + uri);
            }
            imageUri = uri;
            setImageBitmap(loaded);
        } catch (Exception e) {
            error = e;
        }
        final Exception result = error;
        handler.post(() -> {
            if (setImageUriListener != null) {
                setImageUriListener.onSetImageUriComplete(this, uri, result);
            }
        });
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /** The image cropped to the crop window, or null when there is no image. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    /** Crops, then posts OnGetCroppedImageCompleteListener with the bitmap or the error. */
    public void getCroppedImageAsync() {
        Bitmap cropped = null;
        Exception error = null;
        try {
            cropped = getCroppedImage();
            if (cropped == null) {
                throw new IllegalStateException("No image set");
            }
        } catch (Exception e) {
            error = e;
        }
        final Bitmap resultBitmap = cropped;
        final Exception resultError = error;
        handler.post(() -> {
            if (getCroppedImageListener != null) {
                getCroppedImageListener.onGetCroppedImageComplete(this, resultBitmap, resultError);
            }
        });
    }

    /** The crop window in image pixels. */
    public Rect getCropRect() {
        return cropRect == null ? null : new Rect(cropRect);
    }

    public void setCropRect(Rect rect) {
        if (bitmap != null) {
            cropRect = new Rect(rect);
            if (!cropRect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                resetCropRect();
            }
            invalidate();
        }
    }

    private void resetCropRect() {
        if (bitmap == null) {
            cropRect = null;
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (fixAspectRatio) {
            int cw = Math.min(w, h * aspectRatioX / aspectRatioY);
            int ch = Math.min(h, cw * aspectRatioY / aspectRatioX);
            cw = Math.max(1, cw);
            ch = Math.max(1, ch);
            cropRect = new Rect((w - cw) / 2, (h - ch) / 2, (w - cw) / 2 + cw, (h - ch) / 2 + ch);
        } else {
            cropRect = new Rect(0, 0, w, h);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Only the window outline and any guidelines are drawn; the library view also shades the
        // image outside the window and draws corner handles.
        if (!showCropOverlay || bitmap == null || imageView.getWidth() == 0) {
            return;
        }
        Matrix matrix = new Matrix(imageView.getImageMatrix());
        RectF window = new RectF(cropRect);
        matrix.mapRect(window);
        window.offset(imageView.getLeft() + imageView.getPaddingLeft(), imageView.getTop() + imageView.getPaddingTop());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xAAFFFFFF);
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(window, paint);
        } else {
            canvas.drawRect(window, paint);
        }
        // Guidelines are drawn only for ON. ON_TOUCH, which the library shows while the window is
        // touched, draws nothing here because this stub takes no touch input.
        if (guidelines == Guidelines.ON) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3f;
                float y = window.top + window.height() * i / 3f;
                canvas.drawLine(x, window.top, x, window.bottom, paint);
                canvas.drawLine(window.left, y, window.right, y, paint);
            }
        }
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        setImageUriListener = listener;
    }

    public void setOnGetCroppedImageCompleteListener(OnGetCroppedImageCompleteListener listener) {
        getCroppedImageListener = listener;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        imageView.setScaleType(scaleType == ScaleType.CENTER ? ImageView.ScaleType.CENTER
                : scaleType == ScaleType.CENTER_CROP ? ImageView.ScaleType.CENTER_CROP
                : scaleType == ScaleType.CENTER_INSIDE ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.FIT_CENTER);
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public Guidelines getGuidelines() {
        return guidelines;
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public Pair<Integer, Integer> getAspectRatio() {
        return new Pair<>(aspectRatioX, aspectRatioY);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        fixAspectRatio = true;
        resetCropRect();
    }

    public boolean isFixAspectRatio() {
        return fixAspectRatio;
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        resetCropRect();
    }

    public boolean isMultiTouchEnabled() {
        return multiTouchEnabled;
    }

    public void setMultiTouchEnabled(boolean multiTouchEnabled) {
        this.multiTouchEnabled = multiTouchEnabled;
    }

    public boolean isShowCropOverlay() {
        return showCropOverlay;
    }

    public void setShowCropOverlay(boolean showCropOverlay) {
        this.showCropOverlay = showCropOverlay;
        invalidate();
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }
}
