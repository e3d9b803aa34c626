/*
 * Runs the legacy module's e-mail invitation task against a local server started fresh for each
 * test, with the owner's id from createUser stored in shared preferences under NEW_ID_PHONE first.
 * The task's callback writes its response into a one-slot array, and the test pumps the main
 * looper until that slot fills or ten seconds pass. It then expects a true result with no error,
 * even though one address in the list is malformed.
 */
package jobs.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import egle.android.util.JSONRPCResponse;
import java.util.Arrays;
import net.wellavik.android.wedshoots.api.auth.ShareUserAlbum;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import standin.server.StandInServer;

/** Inviting guests by e-mail list, in the legacy module: its call against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyShareAlbumTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, and the base URL is published as a system
        // property before any call can read it.
        server = StandInServer.start(0);
        System.setProperty("standin.base", server.baseUrl());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so a later test never reads the address
        // of a stopped server.
        System.clearProperty("standin.base");
        server.stop();
    }

    /** Malformed addresses are left out of the list sent (the server refuses a list holding one: 22500). */
    @Test
    public void ownerInvitesByMail() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String owner = server.createUser("Ana", "ana@example.org", "secret1");
        String album = server.createAlbum("ES", owner, "Ana", "Luis");
        PreferenceUtils.addStringToSharedPreferences(context, "NEW_ID_PHONE", owner);

        // A one-element array is used because the lambda can only write to an effectively final
        // local; the slot stays null until the callback runs.
        JSONRPCResponse[] answer = new JSONRPCResponse[1];
        new ShareUserAlbum(album, Arrays.asList("carla@example.org", "not a mail"), context, (task, result) -> answer[0] = result)
                .execute();
        // Polls every 20 ms for at most 10 seconds (10_000_000_000 ns), idling the main looper
        // each round so queued main-thread work can run. If time runs out, answer[0] stays null
        // and the getError call below fails with a NullPointerException.
        for (long end = System.nanoTime() + 10_000_000_000L; answer[0] == null && System.nanoTime() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        JSONRPCResponse response = answer[0];

        assertNull(response.getError());
        assertEquals(Boolean.TRUE, response.getResult());
    }
}
