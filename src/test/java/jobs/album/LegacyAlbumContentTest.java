/*
 * Calls the legacy API classes synchronously against a StandInServer started for each test, whose
 * baseUrl is published in the `standin.base` system property. `call` runs a Method's background
 * step by reflection on the test thread, so each result can be checked without waiting on a task.
 * Identity is the phone id stored in preferences through `signIn`. Each test starts as the album's
 * owner. `guest` joins a second user and leaves the device signed in as that user. Tests that need
 * the owner again must call `signIn(owner)` before their next call.
 */
package jobs.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import egle.android.util.JSONRPCResponse;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.albums.GetGuests;
import net.wellavik.android.wedshoots.api.albums.GetPhotoComments;
import net.wellavik.android.wedshoots.api.albums.GetPhotos;
import net.wellavik.android.wedshoots.api.albums.InsertPhotoComment;
import net.wellavik.android.wedshoots.api.albums.LikePhoto;
import net.wellavik.android.wedshoots.api.albums.LockGuest;
import net.wellavik.android.wedshoots.api.albums.UploadPhoto;
import net.wellavik.android.wedshoots.api.albums.UserInfoAndHisActivity;
import net.wellavik.android.wedshoots.api.auth.AuthenticateUser;
import net.wellavik.android.wedshoots.api.users.DeleteComment;
import net.wellavik.android.wedshoots.api.users.DeletePhoto;
import net.wellavik.android.wedshoots.api.users.GetUserComments;
import net.wellavik.android.wedshoots.api.users.GetUserPhotos;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import org.json.JSONArray;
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
 * Album content in the legacy module (uploads, likes, comments, deletions, guests, blocking, and the own uploads and
 * comments list, which only the legacy module has): its API methods against
 * the stand-in server, signed in as the legacy sign-in leaves the device (the phone id in its preferences).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyAlbumContentTest {

    private StandInServer server;
    private Context context;
    private String owner;
    private String album;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test, so no photos, comments or guests carry over between tests.
        server = StandInServer.start(0);
        // Set before any API object is built, and cleared in stopServer.
        System.setProperty("standin.base", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        owner = server.createUser("Ana", "ana@example.org", "secret1");
        album = server.createAlbum("ES", owner, "Ana", "Luis");
        // Each test starts as the owner of the album created above.
        signIn(owner);
    }

    @After
    public void stopServer() {
        System.clearProperty("standin.base");
        server.stop();
    }

    /** Runs a legacy API method as its task does, on the calling thread. */
    private static JSONRPCResponse call(Method method) throws Exception {
        // `doInBackground` is looked up by name with its `Void[]` parameter and made accessible,
        // so the method can be run outside a task.
        java.lang.reflect.Method run = Method.class.getDeclaredMethod("doInBackground", Void[].class);
        run.setAccessible(true);
        // The cast to Object makes the empty `Void[]` the single argument; without it, invoke
        // would spread the array as its varargs and pass no arguments at all.
        return (JSONRPCResponse) run.invoke(method, (Object) new Void[0]);
    }

    private void signIn(String phone) {
        PreferenceUtils.saveNewIdPhoneInPreferences(context, phone);
    }

    /** A guest who joined the album; the device is left signed in as them. */
    private String guest(String name) throws Exception {
        // A new user with a separate phone id, joined to the album by authenticating with the
        // album code while signed in as that user.
        String phone = server.createUser(name, name + "@example.org", "secret2");
        signIn(phone);
        // A null error means the join succeeded; any error fails the test here rather than in a
        // later call.
        assertNull(call(new AuthenticateUser(album, context, null)).getError());
        return phone;
    }

    private String upload() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        // A real 4×3 RGB image written as JPEG, so the upload carries a decodable photo file.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // The upload's result object carries the new photo's id, which the tests use to find the
        // photo again.
        return ((JSONObject) call(new UploadPhoto(album, file, context, null)).getResult()).getString("id");
    }

    private JSONArray photos() throws Exception {
        // Page 1 of the album's photos.
        return (JSONArray) call(new GetPhotos(album, 1, context, null)).getResult();
    }

    private JSONArray comments(String photoId) throws Exception {
        return (JSONArray) call(new GetPhotoComments(album, photoId, context, null)).getResult();
    }

    private String comment(String photoId, String text) throws Exception {
        JSONObject result = (JSONObject) call(new InsertPhotoComment(album, photoId, text, context, null)).getResult();
        return result.getString("id");
    }

    @Test
    public void uploadedPhotoIsListed() throws Exception {
        String id = upload();

        // With a single upload, index 0 is that photo.
        assertEquals(id, photos().getJSONObject(0).getString("id"));
    }

    @Test
    public void photoIsLiked() throws Exception {
        String id = upload();

        JSONObject result = (JSONObject) call(new LikePhoto(album, id, context, null)).getResult();

        assertTrue(result.getBoolean("liked"));
    }

    @Test
    public void commentIsReadBack() throws Exception {
        String id = upload();
        comment(id, "Qué bonito");

        // Each entry nests the comment object under `comment`, and its text sits in that object's
        // own `comment` field.
        assertEquals("Qué bonito", comments(id).getJSONObject(0).getJSONObject("comment").getString("comment"));
    }

    @Test
    public void deletedCommentIsGone() throws Exception {
        String id = upload();
        String commentId = comment(id, "hola");

        // Deleted as the owner, who also wrote the comment; a null error means the server accepted
        // the deletion.
        assertNull(call(new DeleteComment(album, commentId, context, null)).getError());
        assertEquals(0, comments(id).length());
    }

    @Test
    public void deletedPhotoIsGone() throws Exception {
        String id = upload();

        assertNull(call(new DeletePhoto(album, id, context, null)).getError());
        assertEquals(0, photos().length());
    }

    @Test
    public void guestsAreListed() throws Exception {
        guest("Bea");

        // The owner plus the one joined guest: 1 + 1 = 2 entries.
        assertEquals(2, ((JSONArray) call(new GetGuests(album, context, null)).getResult()).length());
    }

    @Test
    public void guestActivityListsTheirLike() throws Exception {
        String id = upload();
        guest("Bea");
        // The like is sent while still signed in as the guest, because `guest` leaves the device
        // signed in as them.
        call(new LikePhoto(album, id, context, null));
        // Switched back to the owner before listing guests and reading the guest's activity.
        signIn(owner);
        JSONArray guests = (JSONArray) call(new GetGuests(album, context, null)).getResult();
        // The list order is not assumed: whichever of the first two entries has the guest's name
        // supplies the id.
        String beaId = guests.getJSONObject(0).getString("name").equals("Bea")
                ? guests.getJSONObject(0).getString("id") : guests.getJSONObject(1).getString("id");

        // Page 1 of the guest's activity.
        JSONObject bea = (JSONObject) call(new UserInfoAndHisActivity(album, beaId, 1, context, null)).getResult();

        JSONArray activity = bea.getJSONObject("activities").getJSONArray("activity");
        // The newest activity entry is expected to point at the photo the guest liked.
        assertEquals(id, activity.getJSONObject(0).getJSONObject("item").getString("photoId"));
    }

    @Test
    public void blockedGuestIsLockedOut() throws Exception {
        String bea = guest("Bea");
        signIn(owner);
        JSONArray guests = (JSONArray) call(new GetGuests(album, context, null)).getResult();
        String beaId = guests.getJSONObject(0).getString("name").equals("Bea")
                ? guests.getJSONObject(0).getString("id") : guests.getJSONObject(1).getString("id");
        // The lock is requested as the owner; a null error means it was accepted.
        assertNull(call(new LockGuest(album, beaId, context, null)).getError());

        // Signed in as the locked guest again to see what the server now returns to them.
        signIn(bea);
        JSONRPCResponse response = call(new GetPhotos(album, 1, context, null));

        // `getError()` must be non-null here, or the test fails with a NullPointerException before
        // the code is compared.
        assertEquals(22900, response.getError().getCode());
    }

    @Test
    public void ownUploadsAndCommentsAreListed() throws Exception {
        String id = upload();
        comment(id, "mía");

        // The owner's own uploads list holds the uploaded photo first.
        assertEquals(id, ((JSONArray) call(new GetUserPhotos(album, context, null)).getResult())
                .getJSONObject(0).getString("id"));
        // Exactly one comment, the one written just above.
        assertEquals(1, ((JSONArray) call(new GetUserComments(album, context, null)).getResult()).length());
    }
}
