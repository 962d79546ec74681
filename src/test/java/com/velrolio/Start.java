/*
 * Runs the app as a single test. start asks the package manager for the app's launcher activities
 * and hands each one to follow. follow builds the activity, idles the main looper, prints its
 * visible texts, saves a 720x1280 PNG and moves on to the activity it started. The walk stops
 * after eight screens, at a class not in the build, at an intent without a component, or when
 * nothing else is started. Other tests reuse saveScreen to capture their screens.
 */
package com.velrolio;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs the app in Robolectric (kept out of the default test run; README's start command).
 * Starts the local server stand-in, starts each of the manifest's launcher activities in turn (the app
 * and the selfie camera), follows each activity it starts, and for each prints its class and the texts
 * on screen and saves a PNG under target/screens/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
  @Test
  public void start() throws Exception {
    startServer();
    // Limiting the query to the app's package keeps launcher activities of other packages out of
    // the result.
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
    if (found.isEmpty()) {
      System.out.println("START: the manifest names no launcher activity");
      return;
    }
    for (ResolveInfo entry : found) {
      // Each entry gets its own copy of the MAIN/LAUNCHER intent, aimed at that activity by class
      // name.
      follow(new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name));
    }
  }

  /** Starts a launcher entry and follows each activity it starts, printing and saving each screen. */
  public static void follow(Intent next) throws Exception {
    // At most eight steps, so activities that keep starting one another cannot loop forever.
    for (int step = 1; next != null && step <= 8; step++) {
      String name = next.getComponent().getClassName();
      Class<?> type;
      try {
        // Loading by name lets the walk report a manifest entry that is not compiled in, instead
        // of failing.
        type = Class.forName(name);
      } catch (ClassNotFoundException e) {
        System.out.println("START: step " + step + ": " + name + " is not in the build yet; stopping here");
        return;
      }
      @SuppressWarnings("unchecked")
      Activity activity = Robolectric.buildActivity((Class<? extends Activity>) type, next).setup().get();
      // Runs work queued during creation, so the texts and the image show the screen after its
      // first updates.
      ShadowLooper.idleMainLooper();
      System.out.println("SCREEN " + step + ": " + name);
      List<String> texts = new ArrayList<>();
      collectTexts(activity.getWindow().getDecorView(), texts);
      for (String text : texts) {
        System.out.println("  text: " + text);
      }
      saveScreen(activity.getWindow().getDecorView(), new File("target/screens", step + "-" + type.getSimpleName() + ".png"));
      // Only the first activity this screen started is followed; any further ones are ignored.
      next = shadowOf(activity).getNextStartedActivity();
      // An implicit intent, such as a browser view, names no component and can't be built here, so
      // the walk ends.
      if (next != null && next.getComponent() == null) {
        System.out.println("START: " + name + " started " + next + " outside the app; stopping here");
        return;
      }
    }
  }

  private static void startServer() {
    try {
      // Reflection keeps Start independent of backend.LocalServer at compile time. An exception
      // thrown inside start also lands in the catch, since it arrives wrapped in a
      // ReflectiveOperationException.
      Class.forName("backend.LocalServer").getMethod("start").invoke(null);
      System.out.println("START: local server stand-in started");
    } catch (ReflectiveOperationException e) {
      System.out.println("START: no local server stand-in in the build yet");
    }
  }

  private static void collectTexts(View view, List<String> texts) {
    // A hidden view skips its whole subtree, so texts inside hidden containers are not listed.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collectTexts(group.getChildAt(i), texts);
      }
    }
  }

  public static void saveScreen(View root, File file) throws Exception {
    file.getParentFile().mkdirs();
    // The fixed 720x1280 px matches the 360x640 dp xhdpi configuration at twice density, whatever
    // window the activity has.
    root.measure(makeMeasureSpec(720, EXACTLY), makeMeasureSpec(1280, EXACTLY));
    root.layout(0, 0, 720, 1280);
    Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("  saved " + file);
  }
}
