/*
 * Contract for checking album ownership and logging out as a suspend call.
 */
package app.album2

interface FatalErrorUtilsManager {
    fun isAlbumOwner(): Boolean

    suspend fun logOut()
}
