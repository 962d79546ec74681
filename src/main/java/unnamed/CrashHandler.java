package unnamed;

import com.velrolio.AppLoader;

/**
 * Default uncaught-exception handler installed by AppLoader.onCreate; hands every crash to
 * AppLoader.handleUncaughtException.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final AppLoader appLoader;

    public CrashHandler(AppLoader appLoader) {
        this.appLoader = appLoader;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        appLoader.handleUncaughtException(thread, throwable);
    }
}
