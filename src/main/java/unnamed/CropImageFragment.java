/*
 * Image-cropping screen hosted by CropImageActivity. newInstance packs an overlay type name and an
 * image URI into arguments, onAttach restores them and registers the fragment with the activity,
 * and onViewCreated loads the image into the CropImageView, downscaling very wide images or
 * falling back to an async load by URI. Choosing the getImage menu item starts an async crop whose
 * bitmap is saved to the media store; that URI, or the URI from request 203's crop result, is
 * returned to the activity as its result before navigating back. Errors are logged and shown in a
 * toast instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velrolio.android.activities.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CropImageFragment extends Fragment implements CropImageView.OnGetCroppedImageCompleteListener, CropImageView.OnSetImageUriCompleteListener {
    private CropImageView cropImageView;
    private Uri imageUri;
    private CropOverlayType overlayType;

    /**
     * Stores the enum name rather than the enum so onAttach can rebuild it with valueOf; a null
     * overlayType or imageUri throws here.
     */
    public static CropImageFragment newInstance(CropOverlayType overlayType, Uri imageUri) {
        CropImageFragment fragment = new CropImageFragment();

        Bundle args = new Bundle();
        args.putString("DEMO_PRESET", overlayType.name());
        args.putString("IMAGE_URI", imageUri.toString());
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Callers pass either a uri or a bitmap: a bitmap from the crop view is first saved to the
     * media store and its new URI used, otherwise the given uri is passed on. The -1 result code
     * is Activity.RESULT_OK, and the URI travels in the data extra.
     */
    private void handleCropResult(Uri uri, Bitmap bitmap, Exception error) {
        if (error == null) {
            Intent intent = new Intent();
            Uri t = bitmap != null ? saveBitmap(getContext(), bitmap) : uri;
            intent.putExtra("data", t);
            getActivity().setResult(-1, intent);
            getActivity().onBackPressed();
        } else {
            Log.e("AIC", "Failed to crop image", error);
            Toast.makeText(getActivity(), "Image crop failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Compresses to JPEG only to measure the image: decoding with inJustDecodeBounds fills in
     * width and height without decoding pixels, and filter selects filtered scaling for the final
     * resize.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, boolean filter){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        InputStream in = null;
        int w = 0, h = 0;

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 0, stream);

        byte[] byteArray = stream.toByteArray();
        in = new ByteArrayInputStream(byteArray);

        // Only reads the image bounds, no pixels are decoded
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        w = options.outWidth;
        h = options.outHeight;

        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only widths over 2400 are halved, together with the height: 4000x3000 becomes 2000x1500,
        // while 2400x1800 is recreated at its own size.
        if (w > 2400) {
            w = Math.abs(w / 2);
            h = Math.abs(h / 2);
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, filter);
        return scaledBitmap;
    }

    /**
     * Writes the bitmap as a new media store image titled Title and parses the URI string that
     * insertImage returns.
     */
    public Uri saveBitmap(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // overlayType is set in onAttach, which runs before this; every overlay type inflates the
        // same layout.
        switch(overlayType){
            case RECT :
                view = inflater.inflate(R.layout.grp_frag_image_picker,container,false);
                break;
            default:
                view = inflater.inflate(R.layout.grp_frag_image_picker, container, false);
                break;
        }
        return view;
    }

    /**
     * Reads the crop view's current settings into a CropImageOptions; it needs cropImageView, so
     * it can run only after onViewCreated has found it.
     */
    public void buildCropOptions() {
        CropImageOptions options = new CropImageOptions();
        options.scaleType = this.cropImageView.getScaleType();
        options.cropShape = this.cropImageView.getCropShape();
        options.guidelinesMode = this.cropImageView.getGuidelines();
        options.aspectRatio = this.cropImageView.getAspectRatio();
        options.multiTouchEnabled = this.cropImageView.isMultiTouchEnabled();
        options.showProgressBar = this.cropImageView.isShowProgressBar();
        options.showCropOverlay = this.cropImageView.isShowCropOverlay();
        options.fixAspectRatio = this.cropImageView.isFixAspectRatio();
        options.maxZoom = this.cropImageView.getMaxZoom();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 203 is handled; a null crop result is ignored, otherwise its URI and error
        // go to handleCropResult with no bitmap, so the URI is returned unchanged.
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (result != null) {
                handleCropResult(result.getUri(), null, result.getError());
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments from newInstance are read here, before onCreateView needs overlayType; the
        // cast that follows requires the host to be a CropImageActivity.
        this.overlayType = CropOverlayType.valueOf(getArguments().getString("DEMO_PRESET"));
        this.imageUri = Uri.parse(getArguments().getString("IMAGE_URI"));
        ((CropImageActivity) activity).setCropFragment(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.cropImageView = (CropImageView) view.findViewById(R.id.cropImageView);
        // Listeners are set before any load so both the async load and later crops report back to
        // this fragment.
        this.cropImageView.setOnSetImageUriCompleteListener(this);
        this.cropImageView.setOnGetCroppedImageCompleteListener(this);

        buildCropOptions();

        Bitmap fullsize = null;

        try {
            // A failed read leaves fullsize null, and the code then falls back to
            // setImageUriAsync, whose outcome arrives in onSetImageUriComplete.
            fullsize = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), this.imageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (fullsize != null) {
            Bitmap scaled = scaleBitmap(fullsize, true);
            this.cropImageView.setImageBitmap(scaled);
        }
        else {
            this.cropImageView.setImageUriAsync(this.imageUri);
        }
    }

    @Override
    public void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception exception) {
        // Crop output arrives as a bitmap with no URI, so handleCropResult saves it before
        // returning it.
        handleCropResult(null, bitmap, exception);
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // Reports only on the async URI load; the direct bitmap path in onViewCreated shows no
        // toast.
        if (error == null) {
            Toast.makeText(getActivity(), "Image load successful", Toast.LENGTH_SHORT).show();
        } else {
            Log.e("AIC", "Failed to load image by URI", error);
            Toast.makeText(getActivity(), "Image load failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The getImage item starts the async crop; its result comes back through
        // onGetCroppedImageComplete.
        if (item.getItemId() == R.id.getImage) {
            this.cropImageView.getCroppedImageAsync();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both completion listeners are cleared when the fragment leaves its activity.
        if (this.cropImageView != null) {
            this.cropImageView.setOnSetImageUriCompleteListener(null);
            this.cropImageView.setOnGetCroppedImageCompleteListener(null);
        }
    }
}
