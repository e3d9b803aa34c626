/*
 * Declares a suspend contract that loads an album from a code and reports join, no-session, error
 * and loading progress through callbacks.
 */
package app.invitation

import com.lorlera.android.feature.deeplink.model.Album

interface DeepLinkAlbumLoader {
    suspend fun loadAlbumSession(
        albumCode: String,
        onJoinToAlbumCompleted: () -> Unit,
        onAlbumLoadedWithoutSession: (Album, Boolean) -> Unit,
        onError: suspend (String, Boolean) -> Unit,
        onLoadingStarted: suspend (String) -> Unit,
        onLoadingFinished: suspend () -> Unit
    )
}
