package jobs.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.wellavik.android.wedshoots.api.auth.AndroidRegister;
import net.wellavik.android.wedshoots.api.auth.AuthenticateUser;
import net.wellavik.android.wedshoots.api.auth.CreateAlbum;
import net.wellavik.android.wedshoots.api.auth.FacebookLogin;
import net.wellavik.android.wedshoots.api.auth.LoginGuest;
import net.wellavik.android.wedshoots.api.auth.LoginUser;
import net.wellavik.android.wedshoots.api.auth.RecoverUser;
import net.wellavik.android.wedshoots.api.auth.RegisterGuest;
import net.wellavik.android.wedshoots.api.auth.RequestACValue;
import net.wellavik.android.wedshoots.api.auth.RestorePassword;
import net.wellavik.android.wedshoots.api.auth.ValidateUser;
import net.wellavik.android.wedshoots.api.users.GetUserAlbums;
import net.wellavik.android.wedshoots.api.users.UpdateUser;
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
 * Signing in and up, the password's recovery and change and the web sign-in code on the legacy sign-in screens, through the legacy module's JSON-RPC calls
 * against the stand-in server, with the phone id stored where the legacy screens keep it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyOnboardingTest {

    private StandInServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private Country country;
    private String album;

    @Before
    public void startServer() {
        try {
            // Port 0 lets the system choose a free port; baseUrl reports the one chosen.
            server = StandInServer.start(0);
        } catch (java.io.IOException e) {
            // Rethrown unchecked, so the setup method needs no throws clause.
            throw new IllegalStateException(e);
        }
        // Set before any request is built, since the legacy module takes its API host from this
        // property.
        System.setProperty("standin.base", server.baseUrl());
        // The device's default country, passed to every call that takes one.
        country = GetDefaultCountry.execute(context);
        // album holds the code of an album owned by a user created here, and is shared by the
        // tests below.
        album = server.createAlbum("ES", server.createUser("Ana", "ana@example.org", "secret1"), "Ana", "Luis");
    }

    @After
    public void stopServer() {
        System.clearProperty("standin.base");
        server.stop();
    }

    /** Runs a legacy call as the screens start it (execute) and waits for its answer. */
    private static JSONRPCResponse call(ResultAsyncTask<JSONRPCResponse> method) throws Exception {
        // execute starts the task as the screens do. get throws a TimeoutException after ten
        // seconds, which fails the test instead of hanging it.
        return method.execute().get(10, TimeUnit.SECONDS);
    }

    private JSONObject result(JSONRPCResponse response) {
        assertOk(response);
        // The cast assumes a successful answer carries a JSON object as its result.
        return (JSONObject) response.getResult();
    }

    private static void assertOk(JSONRPCResponse response) {
        if (response.getError() != null) {
            // Putting the server's code and message into the failure shows why a call was refused.
            throw new AssertionError("error " + response.getError().getCode() + ": " + response.getError().getMessage());
        }
    }

    /** Signs in as the legacy screens do and keeps the phone id the server returns. */
    private void keepPhone(JSONRPCResponse signIn) throws Exception {
        PreferenceUtils.saveNewIdPhoneInPreferences(context, result(signIn).getString("idPhone"));
    }

    @Test
    public void guestSignsInOnThisDeviceAndJoinsTheAlbum() throws Exception {
        server.createUser("Carla", "carla@example.org", "secret2");
        // The device registration stores a phone id first; the login below replaces it with the
        // one its answer returns.
        keepPhone(call(new AndroidRegister(country, "token", "1.0", null, null, false, context, null)));

        keepPhone(call(new LoginUser(country, "carla@example.org", "secret2", context, null)));

        assertEquals("Carla", result(call(new AuthenticateUser(album, context, null))).getString("name"));
    }

    @Test
    public void newGuestRegistersAndJoinsTheAlbum() throws Exception {
        // One call registers the user with a password and joins the album by its code, with no
        // earlier device registration.
        keepPhone(call(new RegisterGuest.Builder("carla@example.org", "Carla", "0.0", "0.0", "4", false, "customer-1", context, null)
                .withPassword("secret3").withAlbumCode(album).build()));

        assertEquals("Carla", result(call(new AuthenticateUser(album, context, null))).getString("name"));
    }

    @Test
    public void unknownFacebookUserIsSentToTheTerms() throws Exception {
        JSONRPCResponse response = call(new FacebookLogin(country, "fb-token", new JSONObject(), context, null));

        // The answer is an error, not a result, and the test checks its code.
        assertEquals(24100, response.getError().getCode());
    }

    @Test
    public void coupleSignsInAndSeesTheirAlbum() throws Exception {
        keepPhone(call(new LoginGuest(country, "ana@example.org", "secret1", context, null)));

        // The whole result is searched as text, so the album code may appear anywhere in it.
        assertTrue(result(call(new GetUserAlbums(country, context, null))).toString().contains(album));
    }

    @Test
    public void coupleRegistersAndCreatesTheAlbum() throws Exception {
        assertOk(call(new ValidateUser(country, "Bea", "bea@example.org", "secret4", context, null)));
        keepPhone(call(new RegisterGuest.Builder("bea@example.org", "Bea", "0.0", "0.0", "1", false, "customer-1", context, null)
                .withPassword("secret4").withCountry(country).build()));

        JSONObject created = result(call(new CreateAlbum(country, "Bea", "Juan", "20/06/2027", "1", "2", context, null)));

        assertFalse(created.optString("albumCode").isEmpty());
    }

    @Test
    public void recoveryMailLinkSetsANewPassword() throws Exception {
        // The recovery mail is read from what the in-process server prints to System.err during
        // the call.
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(mail, true));
        try {
            assertOk(call(new RecoverUser(country, "ana@example.org", context, null)));
        } finally {
            // Restored in finally, so a failing call still leaves later output going to the real
            // stream.
            System.setErr(err);
        }
        // \w+ stops at the first character that is not a letter, digit or underscore, ending the
        // code at the link's end.
        Matcher ac = Pattern.compile("com-NewPassword.php\\?ac=(\\w+)").matcher(mail.toString());
        assertTrue(ac.find());

        // result asserts that the reset succeeded; logging in with the new password below proves
        // it took effect.
        result(call(new RestorePassword(country, ac.group(1), "newSecret", context, null)));

        assertOk(call(new LoginGuest(country, "ana@example.org", "newSecret", context, null)));
    }

    @Test
    public void signedInUserChangesPassword() throws Exception {
        keepPhone(call(new LoginGuest(country, "ana@example.org", "secret1", context, null)));

        // Sent after the phone id is stored, so the change applies to the signed-in owner.
        result(call(new UpdateUser(album, "newSecret", context, null)));

        assertOk(call(new LoginGuest(country, "ana@example.org", "newSecret", context, null)));
    }

    @Test
    public void signedInUserGetsWebSignInCode() throws Exception {
        keepPhone(call(new LoginGuest(country, "ana@example.org", "secret1", context, null)));

        // The web sign-in code is read from the answer's ac field and must not be empty.
        assertFalse(result(call(new RequestACValue(album, context, null))).getString("ac").isEmpty());
    }
}
