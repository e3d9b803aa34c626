package hashing

import java.security.MessageDigest

/**
 * SHA-256 of the three values joined in this order, as 64 lower-case hex digits (the same hex form
 * the older upload code gives its file names).
 */
fun generateHash(idGuest: String, idAlbum: String, appVersionName: String): String =
    MessageDigest.getInstance("SHA-256")
        .digest("$idGuest$idAlbum$appVersionName".toByteArray())
        .joinToString("") { "%02x".format(it) }
