package com.lorlera.android.features.feature.album.presentation.model.albumContainer

import androidx.annotation.Keep
import qx.z_2

/**
 * Pairs a container instance with eventsFlow, the flow carrying its events.
 */
@Keep
data class AlbumContainerOutputConfig(
    val instance: AlbumContainerEvents.AlbumContainerInstance,
    val eventsFlow: z_2<AlbumContainerEvents>
)
