package net.wellavik.android.wedshoots.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import egle.android.util.JSONRPCResponse;
import net.wellavik.android.wedshoots.api.auth.AndroidRegister;
import net.wellavik.android.wedshoots.api.auth.AuthenticateAlbum;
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

/** The legacy module's JSON-RPC client (Method) against the stand-in server: registering the device and the lock error path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyApiTest {

    private StandInServer server;

    /**
     * The server listens on a free port (0), and standin.base points the clients at its base URL.
     * Both are set before every test, so no server state passes from one test to the next.
     */
    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("standin.base", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("standin.base");
        server.stop();
    }

    @Test
    public void deviceRegistersAndGetsAPhoneId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        JSONRPCResponse response = new AndroidRegister(GetDefaultCountry.execute(context), "token", "1.0", null, null,
                false, context, null).doInBackground();

        assertNull(response.getError());
        assertNotNull(((JSONObject) response.getResult()).getString("idPhone"));
    }

    @Test
    public void lockedAlbumAnswersItsErrorCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String owner = server.createUser("Ana", "ana@example.org", "secret1");
        String code = server.createAlbum("ES", owner, "Ana", "Luis");
        // The album is locked after it is created and before the call, so authentication takes the
        // locked-album path instead of succeeding.
        server.setAlbumLocked(code, true);

        JSONRPCResponse response = new AuthenticateAlbum(code, true, context, null).doInBackground();

        assertEquals(22800, response.getError().getCode());
    }
}
