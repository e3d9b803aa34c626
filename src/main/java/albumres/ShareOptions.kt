package albumres

/**
 * Stand-in written for the missing holder: the share-target keys ShareAlbumActivity.kt offers, in display order.
 * Every key has an entry in ShareAlbumActivity.createShareOptions.
 */
object ShareOptions {

    val SHARE_OPTIONS = listOf("whatsapp", "messenger", "email")
}
