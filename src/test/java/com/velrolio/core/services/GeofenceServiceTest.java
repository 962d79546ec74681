/*
 * Calls GeofenceService.onHandleIntent directly with hand-built geofence intents and reads the
 * broadcasts recorded by the shadow application. An intent with an error code produces no
 * broadcast. A transition intent produces one broadcast under the service's ENTER action that
 * carries the transition value in its extra.
 */
package com.velrolio.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velrolio.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class GeofenceServiceTest {

    /**
     * Each event carries one int extra under the given key and a geofence list holding the single
     * id "home".
     */
    private static Intent fenceEvent(String key, int value) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add("home");
        return new Intent()
                .putExtra(key, value)
                .putStringArrayListExtra("com.google.android.location.intent.extra.geofence_list", ids);
    }

    /**
     * Collects only the broadcasts sent under the service's ENTER action, ignoring any other
     * action.
     */
    private static List<Intent> enterBroadcasts() {
        List<Intent> found = new ArrayList<>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.velrolio.core.GeofenceService.ACTION_ENTER".equals(sent.getAction())) {
                found.add(sent);
            }
        }
        return found;
    }

    @Test
    public void exitIsBroadcastWithItsTransitionAndErrorsAreDropped() {
        GeofenceService service = Robolectric.buildIntentService(GeofenceService.class).create().get();

        // An event carrying an error code produces no broadcast.
        service.onHandleIntent(fenceEvent("gms_error_code", 1000));
        assertTrue(enterBroadcasts().isEmpty());

        // The transition value 2 matches the test name's exit case.
        service.onHandleIntent(fenceEvent("com.google.android.location.intent.extra.transition", 2));
        List<Intent> sent = enterBroadcasts();
        assertEquals(1, sent.size());
        // The exit is sent under the same ENTER action as other transitions and is told apart by
        // its extra; the default of -1 would show that the extra is missing.
        assertEquals(2, sent.get(0).getIntExtra("com.velrolio.core.GeofenceService.EXTRA", -1));
    }
}
