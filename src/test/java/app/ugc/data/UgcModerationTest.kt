/*
 * Runs the hide and unhide use cases over UgcRepositoryImpl. Its remote side sends Basic-auth
 * calls to StandInServer's /1.16/ base, and its local side is the list-backed MemoryHiddenItems.
 * The album code and phone id are fixed lambdas, so every record is filed under ES00000001. Tests
 * read the lists after each call. With a wrong password, the use case throws Unexpected and
 * nothing is recorded, so the local write depends on the server call succeeding.
 */
package app.ugc.data

import album.ugc.UgcActionsImpl
import app.album.hidden.HiddenItemDao
import app.comments.usecase.HideContentUseCaseImpl
import app.comments.usecase.HideGuestUseCaseImpl
import app.comments.usecase.UnhideGuestUseCaseImpl
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClientImpl
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.http_client.interceptors.CustomHeadersInterceptor
import com.bravatec.android.lib.http_client.interceptors.ResponseListenerInterceptor
import identifiers.CommentKey
import identifiers.GuestKey
import identifiers.MediaKey
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.server.StandInServer
import ugc.RemoteUgcDataSource

/**
 * Hiding or unhiding a photo or a guest: moderation use cases over UgcRepositoryImpl,
 * wired as app/di4/CoreDomainModule does (server ping first, then the local hidden-ids record).
 */
class UgcModerationTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own server, which stopServer
     * shuts down.
     */
    private val server = StandInServer.start(0)
    private val album = "ES00000001"
    /**
     * Also fresh per test, so every hidden list starts empty.
     */
    private val hidden = MemoryHiddenItems()

    @After
    fun stopServer() = server.stop()

    private fun moderation(password: String = "local"): UgcRepositoryImpl {
        val client = HttpClientImpl(
            customHeadersInterceptor = CustomHeadersInterceptor(),
            responseListenerInterceptor = ResponseListenerInterceptor(),
        )
        // The header is rebuilt from the password argument. The default "local" is the one the
        // passing tests rely on.
        client.setHeader(HttpHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString("local:$password".toByteArray())))
        return UgcRepositoryImpl(
            remoteDS = RemoteUgcDataSource(client) { server.baseUrl() + "/1.16/" },
            localDS = UgcActionsImpl(hidden),
            albumCodeFromSession = { album },
            phoneId = { "phone-1" },
        )
    }

    @Test
    fun hiddenPhotoIsRecordedForTheAlbum() = runBlocking {
        // Use cases are called as functions with the item id. The returned Boolean must be true,
        // and the id must then appear for the album.
        assertTrue(HideContentUseCaseImpl(moderation())("42"))

        assertEquals(listOf("42"), hidden.getHiddenMediaIds(album))
    }

    @Test
    fun unhiddenGuestIsShownAgain() = runBlocking {
        val moderation = moderation()
        HideGuestUseCaseImpl(moderation)("7")
        assertEquals(listOf("7"), hidden.getHiddenGuestIds(album))

        // Unhiding through the same repository removes the entry that hiding inserted, leaving the
        // guest list empty.
        UnhideGuestUseCaseImpl(moderation)("7")

        assertEquals(emptyList<String>(), hidden.getHiddenGuestIds(album))
    }

    @Test
    fun refusedPingHidesNothing() {
        // Catching Throwable takes whatever runBlocking rethrows.
        val error = assertThrows(Throwable::class.java) {
            runBlocking { HideContentUseCaseImpl(moderation(password = "wrong"))("42") }
        }

        // Compares exact classes, so a subclass of Unexpected would fail this check.
        assertEquals(Unexpected::class.java, error.javaClass)
        assertEquals(emptyList<String>(), hidden.getHiddenMediaIds(album))
    }

    /** In-memory stand-in for the Room table of hidden ids (HiddenItemDaoImpl). */
    private class MemoryHiddenItems : HiddenItemDao {
        /**
         * Plain lists, not sets. Inserting the same key twice keeps two entries, and each delete
         * removes every match.
         */
        private val guests = mutableListOf<GuestKey>()
        private val media = mutableListOf<MediaKey>()
        private val comments = mutableListOf<CommentKey>()

        override fun insertGuest(hiddenGuest: GuestKey) { guests += hiddenGuest }
        /**
         * Both album and id must match, so the same guest id hidden in another album stays in
         * place.
         */
        override fun deleteGuest(albumCode: String, guestId: String) { guests.removeAll { it.albumCode == albumCode && it.guestId == guestId } }
        override fun getHiddenGuestIds(albumCode: String) = guests.filter { it.albumCode == albumCode }.map { it.guestId }
        override fun insertContent(hiddenContent: MediaKey) { media += hiddenContent }
        override fun deleteContent(albumCode: String, mediaId: String) { media.removeAll { it.albumCode == albumCode && it.mediaId == mediaId } }
        override fun getHiddenMediaIds(albumCode: String) = media.filter { it.albumCode == albumCode }.map { it.mediaId }
        override fun insertComment(hiddenComment: CommentKey) { comments += hiddenComment }
        override fun deleteComment(albumCode: String, commentId: String) { comments.removeAll { it.albumCode == albumCode && it.commentId == commentId } }
        override fun getHiddenCommentIds(albumCode: String) = comments.filter { it.albumCode == albumCode }.map { it.commentId }
    }
}
