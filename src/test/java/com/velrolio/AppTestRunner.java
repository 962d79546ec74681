package com.velrolio;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import com.facebook.FacebookSdk;
import com.moe.pushlibrary.internal.MoEService;
import java.lang.reflect.Method;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.TestLifecycle;

/**
 * Robolectric runner for tests that start the real application. Robolectric builds a new AppLoader
 * for every test in one class loader, while the app initializes its analytics singleton once per
 * process, keeps one database helper and installs a crash handler that exits the process; after
 * each test this puts them back. Before each test it hands the SDK service's binder to bindService
 * and keeps the Facebook SDK from sending requests of its own.
 */
public class AppTestRunner extends RobolectricTestRunner {
  public AppTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected Class<? extends TestLifecycle> getTestLifecycleClass() {
    return Lifecycle.class;
  }

  public static class Lifecycle extends DefaultTestLifecycle {
    /** Hands the app's bindService of its SDK service the service's real binder, as Android would. */
    @Override
    public void prepareTest(Object test) {
      super.prepareTest(test);
      Application app = RuntimeEnvironment.getApplication();
      // Facebook is a sign-in service that can't be had here: its SDK sends none of its own requests.
      FacebookSdk.setExecutor(task -> { });
      FacebookSdk.setAutoLogAppEventsEnabled(false);
      MoEService service = Robolectric.setupService(MoEService.class);
      Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
          new ComponentName(app, MoEService.class), service.onBind(new Intent(app, MoEService.class)));
    }

    @Override
    public void afterTest(Method method) {
      super.afterTest(method);
      Thread.setDefaultUncaughtExceptionHandler(null);
      AppStatics.reset();
    }
  }
}
