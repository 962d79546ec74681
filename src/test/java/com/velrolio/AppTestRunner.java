package com.velrolio;

import java.lang.reflect.Method;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

/**
 * Robolectric runner for tests that start the real application. Robolectric builds a new AppLoader
 * for every test in one class loader, while the app initializes its analytics singleton once per
 * process, keeps one database helper and installs a crash handler that exits the process; after
 * each test this puts them back.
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
    @Override
    public void afterTest(Method method) {
      super.afterTest(method);
      Thread.setDefaultUncaughtExceptionHandler(null);
      AppStatics.reset();
    }
  }
}
