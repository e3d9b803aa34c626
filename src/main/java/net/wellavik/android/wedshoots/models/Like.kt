/*
 * Value pairing a liked photoId with the liking user; urlSmall may be null.
 */
package net.wellavik.android.wedshoots.models

data class Like(val photoId: String,
                val userId: String,
                val name: String,
                val urlSmall: String?)
