/*
 * Calls the app's HTTP client classes directly against a LocalServer and checks the JSON each
 * returns. signIn performs the two-step phone verification and stores the access code; the stored
 * code decides which user the following calls act as, so a test can switch users by signing in
 * again. Each request reports through the shared HttpTestSupport, and the test reads the answer
 * with json() or await() before making the next call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.velrolio.sdk.member.MemberProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.velrolio.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.LocalServer;

/** The app's own HTTP clients against the local server stand-in. */
@RunWith(AppTestRunner.class)
public class HttpLayerTest {
    private LocalServer server;
    private Context context;
    /**
     * Receives every request's answer; each answer is read before the next call is made.
     */
    private final HttpTestSupport reply = new HttpTestSupport();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Requests a code for the phone, verifies it, and stores the access code as the app does. */
    private JSONObject signIn(String phone) throws Exception {
        // The server returns the verification code in its reply, and that code is sent straight
        // back to verify.
        ApiClient3.sendVerificationCode(context, phone, "91", reply);
        JSONObject sent = reply.json();
        assertEquals("success", sent.getString("status"));
        ApiClient3.verifyCode(context, phone, sent.getString("verificationCode"), "91", reply);
        JSONObject verified = reply.json();
        // Storing the access code is what makes the later calls act as this phone's user.
        PreferenceStore.setAccessCode(context, verified.getString("accessCode"));
        return verified;
    }

    @Test
    public void verificationCodeIsVerifiedAndGivesAnAccessCode() throws Exception {
        JSONObject verified = signIn("9800000001");
        assertEquals("success", verified.getString("status"));
        assertFalse(verified.getString("accessCode").isEmpty());
        assertFalse(verified.getJSONObject("user").getString("_id").isEmpty());
    }

    @Test
    public void wrongVerificationCodeIsRejected() throws Exception {
        ApiClient3.sendVerificationCode(context, "9800000002", "91", reply);
        String code = reply.json().getString("verificationCode");
        // The code sent is always different from the real one: 0000, or 1111 when the real code is
        // 0000.
        ApiClient3.verifyCode(context, "9800000002", code.equals("0000") ? "1111" : "0000", "91", reply);
        JSONObject answer = reply.json();
        assertEquals("failure", answer.getString("status"));
        assertTrue(answer.has("reason"));
    }

    @Test
    public void walkIsStartedFollowedAndClosedWithItsPoints() throws Exception {
        signIn("9800000003");
        // One receiver is sent, so the walk is expected to have exactly one actor.
        JSONArray receivers = new JSONArray().put(new JSONObject().put("primaryContact", "9800000009").put("countryCode", 91).put("name", "Asha"));
        SaferWalkApi.startSaferWalk(context, new LatLng(12.97, 77.59), new LatLng(12.98, 77.60), receivers, "Park Avenue", "Central", reply);
        JSONObject started = reply.json();
        assertEquals("true", started.getString("success"));
        String walkId = started.getJSONObject("data").getString("saferWalkId");
        assertEquals(1, started.getJSONObject("data").getJSONArray("actors").length());

        // One location is posted, so the closing summary must hold exactly that point, with
        // latitude 12.975.
        SaferWalkApi.postSaferWalkLocation(context, walkId, new LatLng(12.975, 77.595), "2020-01-01T10:00:00Z", "45", "1.2", reply);
        assertEquals("true", reply.json().getString("success"));

        SaferWalkApi.closeSaferWalk(context, walkId, reply);
        JSONObject closed = reply.json();
        assertTrue(closed.getBoolean("success"));
        JSONArray points = closed.getJSONObject("summary").getJSONArray("locations");
        assertEquals(1, points.length());
        assertEquals("12.975", points.getJSONObject(0).getJSONObject("coordinates").getString("lat"));
    }

    @Test
    public void sosIsRaisedToAcceptedGuardiansAndEnded() throws Exception {
        signIn("9800000004");
        ArrayList<MemberProfile> members = new ArrayList<>();
        members.add(new MemberProfile("Ravi", "9800000005", 91));
        MemberRequests.addMembers(context, members, reply);
        JSONObject added = reply.json();
        // A newly added guardian starts out pending.
        assertTrue(added.getJSONArray("result").getJSONObject(0).getBoolean("pending"));

        SaferWalkHttpClient.sendSos(context, 12.97, 77.59, "", reply);
        JSONObject sos = reply.json();
        assertTrue(sos.getBoolean("success"));
        // The guardian has not accepted yet, so nobody is alerted.
        assertEquals(0, sos.getJSONObject("data").getJSONArray("guardians").length());

        String sosId = sos.getJSONObject("data").getString("sosId");
        // Ending the SOS succeeds once; ending the same id again reports failure.
        SaferWalkHttpClient.sendAlertStatus(context, sosId, reply);
        assertTrue(reply.json().getBoolean("success"));
        SaferWalkHttpClient.sendAlertStatus(context, sosId, reply);
        assertFalse(reply.json().getBoolean("success"));
    }

    @Test
    public void guardianRequestIsAcceptedAndSynced() throws Exception {
        signIn("9800000006");
        // The owner's email is set because the guardian later accepts the request by that email.
        ApiClient3.updateProfile(context, "owner@example.org", "Owner", reply);
        // json() is called only to wait for the reply; its content is not checked.
        reply.json();
        ArrayList<MemberProfile> members = new ArrayList<>();
        members.add(new MemberProfile("Guard", "9800000007", 91));
        MemberRequests.addMembers(context, members, reply);
        reply.json();

        // Signing in as the guardian's number switches the user for the accept and sync calls that
        // follow.
        signIn("9800000007");
        MemberRequests.acceptRequest(context, "owner@example.org", reply);
        assertTrue(reply.json().getBoolean("SaferStatus"));
        MemberRequests.sync(context, reply);
        // From the guardian's side, the owner is now a friend who is no longer pending.
        JSONObject friend = reply.json().getJSONArray("friends").getJSONObject(0);
        assertFalse(friend.getBoolean("pending"));
        assertEquals("9800000006", friend.getJSONObject("user").getString("primaryContact"));
    }

    @Test
    public void deviceCallsGoThroughTheCertificateClient() throws Exception {
        signIn("9800000008");
        DeviceApi.sendLocation(context, new LatLng(12.97, 77.59), reply);
        // Before the device is registered, sending a location fails; after registering, the server
        // records the device for this phone and the same call succeeds.
        assertFalse(reply.json().getBoolean("success"));
        DeviceApi.registerDevice(context, "AA:BB:CC:DD:EE:FF", reply);
        reply.json();
        assertEquals("AA:BB:CC:DD:EE:FF", server.state().device("9800000008"));
        DeviceApi.sendLocation(context, new LatLng(12.97, 77.59), reply);
        assertTrue(reply.json().getBoolean("success"));
    }

    @Test
    public void placesAreSearchedAndAddressesLookedUp() throws Exception {
        AddressLookup.searchPlaces(context, "hospital", "", reply);
        JSONObject found = reply.json();
        ArrayList places = AddressLookup.parsePlaces(found);
        assertEquals(1, places.size());

        AddressLookup.fetchAddress(context, new LatLng(12.97, 77.59), reply);
        // The address lookup answers with a plain string, so await() is used instead of json().
        String address = (String) reply.await();
        assertTrue(address.contains("Grid Street"));
    }

    @Test
    public void postJsonPostsAndPutJsonPuts() throws Exception {
        ApiRequests.postJson(context, server.baseUrl() + "/push/sent", new JSONObject().put("n", 1), reply);
        reply.json();
        ApiRequests.putJson(context, server.baseUrl() + "/push/sent", new JSONObject().put("n", 2), reply);
        reply.json();
        // The server records calls to this path in order, so entry 0 is the POST and entry 1 is
        // the PUT.
        assertEquals("POST", server.state().posted("/push/sent").get(0).getString("method"));
        assertEquals("PUT", server.state().posted("/push/sent").get(1).getString("method"));
    }

    @Test
    public void noServerGivesTheFailureJson() throws Exception {
        // The server is stopped, and the URL property is then pointed at its old address so that
        // the sync reaches nothing and must produce the failure JSON.
        server.stop();
        System.setProperty(ServerUrl.PROPERTY, server.baseUrl());
        try {
            MemberRequests.sync(context, reply);
            JSONObject answer = reply.json();
            assertEquals("failure", answer.getString("status"));
            assertTrue(answer.has("reason"));
        } finally {
            // The property is cleared in finally so the override never outlives this test, even
            // when an assertion fails.
            System.clearProperty(ServerUrl.PROPERTY);
        }
    }
}
