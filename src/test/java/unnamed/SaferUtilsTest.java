/*
 * Checks SaferUtils helpers inside a plain Application instead of the app's own: hasPermissions
 * with the value 130 against the runtime permissions granted, formatDate turning server timestamps
 * into local text, and toTitleCase. setUp pins the default time zone to UTC so formatted times are
 * fixed, and tearDown restores the zone saved before, so later tests in the same JVM keep it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.velrolio.AppTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class SaferUtilsTest {
    /** The runtime permissions PermissionScreenActivity asks for. */
    private static final String[] SCREEN_PERMISSIONS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.GET_ACCOUNTS, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.SEND_SMS};

    private TimeZone savedZone;

    @Before
    public void setUp() {
        savedZone = TimeZone.getDefault();
        // In UTC, "2016-06-09T10:15:30.000Z" formats as "09 Jun 2016, 10:15 AM"; any other default
        // zone would shift the hour.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void hasPermissionsNeedsEveryPermissionOfThePermissionScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(SaferUtils.hasPermissions(app, 130));

        // Granting all ten screen permissions is not enough on its own.
        shadowOf(app).grantPermissions(SCREEN_PERMISSIONS);
        // CALL_PHONE is still missing.
        assertFalse(SaferUtils.hasPermissions(app, 130));

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // True only once CALL_PHONE has been added to those ten.
        assertTrue(SaferUtils.hasPermissions(app, 130));
    }

    @Test
    public void formatDateShowsServerDatesInLocalTime() throws Exception {
        assertEquals("09 Jun 2016, 10:15 AM", SaferUtils.formatDate("2016-06-09T10:15:30.000Z"));
        // An explicit offset is honoured: 15:45 at +05:30 is 10:15 UTC.
        assertEquals("09 Jun 2016, 10:15 AM", SaferUtils.formatDate("2016-06-09T15:45:30.000+05:30"));
    }

    @Test(expected = Exception.class)
    public void formatDateRejectsTextThatIsNoServerDate() throws Exception {
        // Any exception satisfies the test; the kind thrown is not checked.
        SaferUtils.formatDate("yesterday");
    }

    @Test
    public void toTitleCaseCapitalisesEachWord() {
        // Each word gets a capital first letter and lower-case rest, and the double space between
        // words is kept as it is.
        assertEquals("Jane Doe  Smith", SaferUtils.toTitleCase("jane DOE  smith"));
        assertEquals("", SaferUtils.toTitleCase(""));
    }
}
