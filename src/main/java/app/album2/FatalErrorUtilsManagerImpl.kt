/*
 * Adapts two plain lambdas to FatalErrorUtilsManager; isAlbumOwner runs its lambda under
 * runBlocking, and logOut prints and swallows any Throwable the lambda throws.
 */
package app.album2

import kotlinx.coroutines.runBlocking

class FatalErrorUtilsManagerImpl(
    private val isAlbumOwner: () -> Boolean,
    private val logOut: () -> Unit,
) : FatalErrorUtilsManager {
    override fun isAlbumOwner(): Boolean = runBlocking {
        isAlbumOwner.invoke()
    }

    override suspend fun logOut() {
        try {
            logOut.invoke()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
