/*
 * Routes album info from an optional source to one of two optional callbacks, chosen by the
 * implementer's AlbumInfoType, while observing within a LifecycleOwner.
 */
package app.album.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.lorlera.android.features.feature.album.presentation.model.AlbumInfoType

interface AlbumInfoSubscriber {

    val albumInfoSource: AlbumContentRepository?
    val albumInfoType: AlbumInfoType

    /**
     * Delivers album info to the callback matching [albumInfoType], then releases the source.
     */
    fun LifecycleOwner.subscribe(onAlbumContentReceived: ((AlbumContentState) -> Unit)? = null,
                                 onUserContentReceived: ((AlbumContentState) -> Unit)? = null) {
        // When the source is null, no observer is registered and neither callback ever runs.
        albumInfoSource?.apply {
            observeAlbumInfo(this@subscribe,
                    Observer { albumInfo ->
                        when (albumInfoType) {
                            AlbumInfoType.ALBUM_CONTENT -> onAlbumContentReceived?.invoke(albumInfo)
                            AlbumInfoType.USER_CONTENT -> onUserContentReceived?.invoke(albumInfo)
                        }
                        // Runs even when the matching callback is null, so the value is dropped
                        // but release still follows.
                        release()
                    }
            )
        }
    }
}
