/*
 * Checks that the album bulk inserter replaces the stored user albums. It inserts one album, then
 * two more, and reads the content provider back, expecting only the two later albums with their
 * owner flags.
 */
package jobs.web

import net.wellavik.android.wedshoots.content.Contract
import net.wellavik.android.wedshoots.content.UserAlbumsContentProviderBulkInserter
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import start.HostRunner

/**
 * The legacy local content database: the album list the legacy screens read through the
 * manifest's content provider is fed by its bulk inserter, replacing what was there.
 */
@RunWith(HostRunner::class)
class LegacyContentTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs the inserter, then idles the main looper every 10 ms until its callback reports the row
     * count. It gives up after 10 s (10_000_000_000 ns) and returns null in that case.
     */
    private fun insertAlbums(json: String): Int? {
        var inserted: Int? = null
        UserAlbumsContentProviderBulkInserter(JSONArray(json), app) { _, rows -> inserted = rows }.execute()
        val end = System.nanoTime() + 10_000_000_000
        while (inserted == null && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return inserted
    }

    @Test
    fun userAlbumsAreStoredAndReadBack() {
        insertAlbums("""[{"titulo":"Old","codigoAcceso":"ES00000009"}]""")

        assertEquals(2, insertAlbums("""[{"titulo":"Ana & Luis","codigoAcceso":"ES00000001","isOwner":true},{"titulo":"Bea","codigoAcceso":"ES00000002"}]"""))

        val rows = app.contentResolver.query(Contract.UserAlbums.URI, arrayOf("album_code", "is_owner"), null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) + "/" + c.getString(1) else null }.toList()
        }
        // The earlier album is gone. The album without isOwner reads back with an empty is_owner,
        // since a null would have been joined as the text null.
        assertEquals(listOf("ES00000001/1", "ES00000002/"), rows)
    }
}
