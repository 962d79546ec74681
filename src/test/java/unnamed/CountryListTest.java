/*
 * Loads the country picker, filters it by typing in its search field, and taps a row to check the
 * returned result. The filter publishes its results asynchronously, so the test polls the filtered
 * list while idling the main looper. The adapter count is compared against the full list and then
 * the filtered list, and the dial code returned in the result intent is compared against the first
 * filtered entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.velrolio.android.activities.ChooseCountry;
import com.velrolio.android.support.CountryJson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.velrolio.AppTestRunner;

/** The country picker lists files/countrycode.json, filters by name and returns the tapped one. */
@RunWith(AppTestRunner.class)
public class CountryListTest {

    @Test
    public void countriesLoadFilterAndReturnTheChosenOne() throws Exception {
        ChooseCountry screen = Robolectric.buildActivity(ChooseCountry.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.country_list);
        // The adapter must start with every country, more than 100 of them.
        int all = ChooseCountry.getCountries(screen).size();
        assertTrue(all > 100);
        assertEquals(all, list.getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.search_country)).setText("ind");
        // The filter runs on its own thread and publishes on the main looper.
        for (int i = 0; i < 100 && ChooseCountry.getFilteredCountries(screen).size() == all; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<CountryJson> filtered = ChooseCountry.getFilteredCountries(screen);
        assertTrue(filtered.size() < all);
        for (CountryJson country : filtered) {
            // Upper-casing the name makes the check case-insensitive, matching the lower-case
            // query "ind".
            assertTrue(country.getName().toUpperCase().contains("IND"));
        }
        assertEquals(filtered.size(), list.getAdapter().getCount());

        // Clicks position 0 with no view, which selects the first filtered country.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        CountryJson chosen = shadowOf(screen).getResultIntent().getParcelableExtra("COUNTRY");
        // The dial code is compared rather than the object, because the result comes back as a
        // parcelled copy.
        assertEquals(filtered.get(0).getDialCode(), chosen.getDialCode());
    }
}
