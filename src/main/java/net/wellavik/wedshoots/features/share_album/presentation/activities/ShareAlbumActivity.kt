/*
 * Hosts the album sharing screen. It reads the album details from the launching intent and passes
 * them into a ShareAlbumFragment placed in the container. Its toolbar's up button acts as back.
 * ShareAlbumIntent writes the extras under the keys read here.
 */
package net.wellavik.wedshoots.features.share_album.presentation.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import net.wellavik.wedshoots.features.share_album.R
import net.wellavik.wedshoots.features.share_album.presentation.fragments.ShareAlbumFragment

class ShareAlbumActivity : AppCompatActivity(R.layout.activity_share_album) {

    /**
     * Each getter reads the intent fresh. The extra must be present, because getStringExtra yields
     * null for a missing key, which cannot satisfy the non-null String.
     */
    private val albumCode: String
        get() = intent.getStringExtra(ShareAlbumIntent.BUNDLE_ALBUM_CODE)

    private val albumName: String
        get() = intent.getStringExtra(ShareAlbumIntent.BUNDLE_ALBUM_NAME)

    private val invitationUrl: String
        get() = intent.getStringExtra(ShareAlbumIntent.BUNDLE_INVITATION_URL)

    private val shareUrl: String
        get() = intent.getStringExtra(ShareAlbumIntent.BUNDLE_SHARE_URL)

    /**
     * Defaults to false when the extra is missing.
     */
    private val isPersonalAlbum: Boolean
        get() = intent.getBooleanExtra(ShareAlbumIntent.BUNDLE_IS_PERSONAL_ALBUM, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setup toolbar
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = null

        // setup fragment
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fl_container,
                ShareAlbumFragment.createInstance(
                    albumCode,
                    albumName,
                    invitationUrl,
                    shareUrl,
                    isPersonalAlbum
                )
            )
            .commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation goes through back handling, so it leaves the screen the same way the
        // system back button does; returning true marks the event handled.
        onBackPressed()
        return true
    }
}
