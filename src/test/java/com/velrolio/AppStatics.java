package com.velrolio;

import java.lang.reflect.Field;

import unnamed.AlertContactManager;
import unnamed.Analytics;
import unnamed.DatabaseHelper;

/**
 * Robolectric creates a new AppLoader for every test in one process, while Analytics.initialize
 * throws when it runs twice per process and DatabaseHelper and AlertContactManager keep the first
 * test's context. Call reset() after each test that creates the application.
 */
public final class AppStatics {
    private AppStatics() {
    }

    public static void reset() {
        clear(Analytics.class, "instance");
        clear(DatabaseHelper.class, "instance");
        clear(AlertContactManager.class, "instance");
    }

    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
