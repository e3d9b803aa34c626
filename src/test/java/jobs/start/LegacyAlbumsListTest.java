/*
 * Each test starts a fresh StandInServer, points the legacy calls at it through the "standin.base"
 * system property and seeds an owner's album plus a second user. That user logs in to get an
 * idPhone, which is saved in preferences before AuthenticateUser joins the album. Tests then run
 * legacy tasks one at a time through call, which blocks on each task, and result, which turns a
 * JSON-RPC error into a failed assertion. stopServer undoes the property and stops the server
 * after every test.
 */
package jobs.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;
import java.util.concurrent.TimeUnit;
import net.wellavik.android.wedshoots.api.albums.DeleteAlbum;
import net.wellavik.android.wedshoots.api.auth.AuthenticateUser;
import net.wellavik.android.wedshoots.api.auth.LoginUser;
import net.wellavik.android.wedshoots.api.auth.LogoutUser;
import net.wellavik.android.wedshoots.api.users.GetUserAlbums;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.usecases.GetDefaultCountry;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.server.StandInServer;

/**
 * Leaving an album (SummaryActivity) and logging out (BaseActivity.logout) in the legacy module, through the
 * legacy module's JSON-RPC calls against the stand-in server; a guest signed in and joined as the legacy screens do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyAlbumsListTest {

    private StandInServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private Country country;
    private String album;
    private String idPhone;

    @Before
    public void signInAndJoin() throws Exception {
        server = StandInServer.start(0);
        // Set before any legacy call, so every call in the test reaches this test's server.
        System.setProperty("standin.base", server.baseUrl());
        country = GetDefaultCountry.execute(context);
        album = server.createAlbum("ES", server.createUser("Ana", "ana@example.org", "secret1"), "Ana", "Luis");
        server.createUser("Carla", "carla@example.org", "secret2");
        // getString throws if the login reply has no "idPhone" field, so a reply without it fails
        // the setup.
        idPhone = result(call(new LoginUser(country, "carla@example.org", "secret2", context, null))).getString("idPhone");
        PreferenceUtils.saveNewIdPhoneInPreferences(context, idPhone);
        result(call(new AuthenticateUser(album, context, null)));
    }

    @After
    public void stopServer() {
        // Cleared before stopping, so no later test reads a URL for a server that is no longer
        // running.
        System.clearProperty("standin.base");
        server.stop();
    }

    private static JSONRPCResponse call(ResultAsyncTask<JSONRPCResponse> method) throws Exception {
        // Waits at most 10 seconds for the task; on timeout get throws and the test fails instead
        // of hanging.
        return method.execute().get(10, TimeUnit.SECONDS);
    }

    private static JSONObject result(JSONRPCResponse response) {
        // A reply carrying an error fails the test with the server's code and message; otherwise
        // the result is cast to JSONObject.
        if (response.getError() != null) {
            throw new AssertionError("error " + response.getError().getCode() + ": " + response.getError().getMessage());
        }
        return (JSONObject) response.getResult();
    }

    @Test
    public void guestLeavesTheAlbum() throws Exception {
        // The check searches the whole reply text, so the album code counts wherever it appears in
        // the list.
        assertTrue(result(call(new GetUserAlbums(country, context, null))).toString().contains(album));

        // Only the absence of an error is checked; the reply's result is not read.
        assertNull(call(new DeleteAlbum(album, context, null)).getError());

        assertFalse(result(call(new GetUserAlbums(country, context, null))).toString().contains(album));
    }

    @Test
    public void logoutIsTaken() throws Exception {
        assertNull(call(new LogoutUser(album, idPhone, "device-token", context, null)).getError());
    }
}
