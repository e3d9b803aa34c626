/*
 * Immutable value holding a photo comment, its author's idUser and userName, and a valid flag.
 */
package net.wellavik.android.wedshoots.models

data class Comment(val id: String,
                   val photoID: String,
                   val idUser: String,
                   val userName: String,
                   val comment: String,
                   val valid: Boolean)
