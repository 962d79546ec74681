/*
 * Checks that the application built from the manifest is an AppLoader, and that
 * AppLoader.getInstance returns that very object once the application exists.
 */
package com.velrolio;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AppLoaderTest {
    @Test
    public void manifestApplicationIsAppLoaderAndSetsInstance() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppLoader);
        assertSame(RuntimeEnvironment.getApplication(), AppLoader.getInstance());
    }
}
