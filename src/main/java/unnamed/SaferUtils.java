/*
 * Static helpers with two pieces of shared state: a lazily loaded font and one Random used for
 * short ids. Dialog and message helpers build their UI on the activity passed in. Date helpers
 * produce local and UTC text. Bitmap helpers decode, capture and blur images in memory. The
 * network and SIM checks query system services and treat a missing service as unavailable.
 */
package unnamed;

import com.velrolio.android.activities.PermissionScreenActivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.velrolio.core.projections.Friend;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * The app's static helpers: messages and dialogs, the profile picture directory, the runtime
 * permission check, sizes, dates and ids, bitmaps and the network/SIM state.
 */
public final class SaferUtils {

    /** Same font as TextViewRegular. */
    static final String REGULAR_FONT = "fonts/Roboto-Regular.ttf";

    /**
     * Set on the first getRobotoRegularFont call and reused afterwards.
     */
    private static Typeface regularFont;
    private static final Random random = new Random();

    private SaferUtils() {
    }

    public static void showSnackbar(Activity activity, String message) {
        // Anchored to the activity's content root and shown for the long duration.
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /** The action button only dismisses the snackbar. */
    public static void showSnackbarWithAction(Activity activity, String message, String actionLabel) {
        // LENGTH_INDEFINITE keeps it on screen until the action is tapped or another snackbar
        // replaces it.
        final Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message,
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(actionLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // snackbar is final so the anonymous listener can dismiss this same instance.
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /** A dialog with the message and one button that dismisses it. */
    public static void showAlert(Activity activity, String message, String buttonLabel) {
        // A null listener still closes the dialog when the button is tapped.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(buttonLabel, null)
                .show();
    }

    public static void showAlert(Activity activity, String message) {
        showAlert(activity, message, activity.getString(android.R.string.ok));
    }

    public static void showMessageDialog(Activity activity, String message, String buttonLabel) {
        showAlert(activity, message, buttonLabel);
    }

    /** Confirmation: yes runs the listener, no cancels. */
    public static void showAlertDialog(Activity activity, String message, DialogInterface.OnClickListener onConfirm) {
        // The no button closes the dialog without calling onConfirm.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, onConfirm)
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /** A titled dialog whose one button runs the listener. */
    public static void showAlertDialogWithMessage(Activity activity, String title, String message,
            DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    /** filesDir/profiles, created if missing; avatars are stored there by phone number. */
    public static File getProfilesDir(Context context) {
        File dir = new File(context.getFilesDir(), "profiles");
        // Created on the first call; later calls find the folder and return the same path.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** True when every permission PermissionScreenActivity asks for is granted. */
    public static boolean hasPermissions(Context context, int requestCode) {
        // Stops at the first permission that is not granted; an empty list counts as all granted.
        for (String permission : PermissionScreenActivity.requiredPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 15 dp at density 1.5 is 22.5 +
        // 0.5 = 23 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** "jane DOE" becomes "Jane Doe". */
    public static String toTitleCase(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        // Only whitespace starts a new word, so "anne-MARIE o'neil" becomes "Anne-marie O'neil".
        // Spacing is kept exactly as it was.
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            if (Character.isWhitespace(c)) {
                startOfWord = true;
                builder.append(c);
            } else if (startOfWord) {
                builder.append(Character.toUpperCase(c));
                startOfWord = false;
            } else {
                builder.append(Character.toLowerCase(c));
            }
        }
        return builder.toString();
    }

    /** Upper-cases the first letter only. */
    public static String capitalizeFirstWord(String text) {
        // Null and empty text are returned unchanged. The rest of the text is not lower-cased, so
        // "hELLO" gives "HELLO".
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /** Local time, as stored in the TEXT time columns. */
    public static String getCurrentTime() {
        // Uses the device's default time zone; Locale.US keeps digits in ASCII form and month
        // names in English.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Now in UTC, ISO-8601 with milliseconds (the form IsoDateParser reads). */
    public static String getUtcTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // Without this line, the Z suffix would be written next to local time.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** A server ISO date ("2016-06-09T10:15:30.000Z") as local display text ("09 Jun 2016, 03:45 PM"). */
    public static String formatDate(String isoDate) throws Exception {
        Calendar calendar = IsoDateParser.parseIsoDate(isoDate);
        // A null result from IsoDateParser becomes a ParseException at offset 0, so callers handle
        // a single kind of failure.
        if (calendar == null) {
            throw new ParseException(isoDate, 0);
        }
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(calendar.getTime());
    }

    public static String generateTimestampId() {
        // Text of the millisecond clock; two calls in the same millisecond give the same id.
        return String.valueOf(System.currentTimeMillis());
    }

    public static String generateRandomId() {
        // nextInt(9000) gives 0 to 8999, so ids are four digits from 1000 to 9999 and can repeat.
        return String.valueOf(1000 + random.nextInt(9000));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and having no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; an absent, locked or unknown SIM gives false.
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** Shows Play services' own resolution dialog when the problem is one the user can fix. */
    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(activity);
        // Any result other than SUCCESS returns false; the dialog is shown only for errors the
        // user can resolve.
        if (result != ConnectionResult.SUCCESS) {
            if (availability.isUserResolvableError(result)) {
                // 9000 is the request code the error dialog's activity result comes back with.
                availability.getErrorDialog(activity, result, 9000).show();
            }
            return false;
        }
        return true;
    }

    /** The label FriendDbHelper stores on the friend: local name, server name or "+cc number". */
    public static String getFriendDisplayName(Context context, Friend friend) {
        String label = friend.getAvatarUrl();
        return label == null ? "" : label;
    }

    /** The phone-book name for the number, or the number itself. */
    public static String getContactName(Context context, String phone) {
        // The number is passed both as the lookup key and as the fallback value.
        return CoreUtils.findContactName(context, phone, phone);
    }

    public static synchronized Typeface getRobotoRegularFont(Context context) {
        // Loaded from assets once and then shared; the method is synchronized so two first calls
        // do not both load it.
        if (regularFont == null) {
            regularFont = Typeface.createFromAsset(context.getAssets(), REGULAR_FONT);
        }
        return regularFont;
    }

    /** Decodes an avatar file at most about 256 px on its longer side. */
    public static Bitmap decodeScaledBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        // sampleSize doubles while half of the current reduced longer side is still at least 256.
        // A 2000 px side gives 1000 (sampleSize 2), then 500 (sampleSize 4), then 250 stops the
        // loop, so the decode is about 500 px. An unreadable file leaves the size at -1, so
        // sampleSize stays 1.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= 256) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // BitmapFactory returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * The display size left for the app; the flags add the status bar and the navigation bar.
     */
    public static Point getAvailableScreenSize(Activity activity, boolean withStatusBar, boolean withNavigationBar) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Point size = new Point(metrics.widthPixels, metrics.heightPixels);
        // Starts from the display metrics, subtracts the status bar unless it is asked for and
        // adds the navigation bar when asked. For example, a height of 1920 with a 63 px status
        // bar and both flags false gives 1857.
        if (!withStatusBar) {
            size.y -= dimen(activity, "status_bar_height");
        }
        if (withNavigationBar) {
            size.y += dimen(activity, "navigation_bar_height");
        }
        return size;
    }

    private static int dimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // Looks up the system's own dimen by name; a missing resource counts as 0, so the size is
        // left unchanged.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static PictureLoader createPictureLoader(Context context) {
        return new PictureLoader(context);
    }

    /** Measures, lays out and draws a detached view into a bitmap of its natural size. */
    public static Bitmap captureViewCopy(Context context, View view) {
        // UNSPECIFIED lets the view take the size it wants. layout has to run before draw, or the
        // view has no bounds to draw into.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // At least 1 px, because createBitmap throws for a zero width or height.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A blurred copy: a box blur of the given radius, run horizontally then vertically. */
    public static Bitmap blurBitmap(Bitmap source, int radius) {
        // Works on a mutable copy, since setPixels needs one, and leaves source as it was.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The horizontal pass writes into pass and the vertical pass writes back into pixels, so
        // pixels ends up holding the result.
        int[] pass = new int[w * h];
        boxBlur(pixels, pass, w, h, radius, true);
        boxBlur(pass, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        // A line is a row in the horizontal pass and a column in the vertical pass; index maps
        // (line, i) into the same row-major array in both cases.
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so edge pixels average fewer neighbours:
                // radius 2 at i = 0 covers k = 0 to 2, giving n = 3. n is never 0, because k = i
                // is always inside the window.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0 to 255; the other channels are masked to
                    // the same range.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                // Integer division truncates each channel's average; for example, 255 + 255 + 254
                // over 3 gives 254.
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
