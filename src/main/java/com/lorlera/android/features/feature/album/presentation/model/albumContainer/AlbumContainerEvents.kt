/*
 * Defines the events an album container emits. Each event is tagged with the container instance it
 * came from, so listeners on a shared stream can tell sources apart.
 */
package com.lorlera.android.features.feature.album.presentation.model.albumContainer

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
data class AlbumContainerEvents(
    val instance: AlbumContainerInstance,
    val type: AlbumContainerEventType
) {
    /**
     * Because the hierarchy is sealed, a when over the type can cover every case without an else
     * branch.
     */
    sealed class AlbumContainerEventType {
        data object HideEmptyState : AlbumContainerEventType()

        data object HideLoading : AlbumContainerEventType()

        data class ItemsReceived(val isEmptyContent: Boolean) : AlbumContainerEventType()

        data object RefreshFinished : AlbumContainerEventType()

        data class ShowEmptyState(val titleText: String?, val subTitleText: String?) : AlbumContainerEventType()

        data object ShowLoading : AlbumContainerEventType()
    }

    @Parcelize
    enum class AlbumContainerInstance : Parcelable { HOME, OWN_USER_PROFILE, GUEST_PROFILE }
}
