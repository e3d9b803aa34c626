/*
 * Pairs a container instance with the SharedFlow that carries its AlbumContainerEvents.
 */
package com.lorlera.android.features.feature.album.presentation.model.albumContainer

import androidx.annotation.Keep
import kotlinx.coroutines.flow.SharedFlow

@Keep
data class AlbumContainerOutputConfig(
    val instance: AlbumContainerEvents.AlbumContainerInstance,
    val eventsFlow: SharedFlow<AlbumContainerEvents>
)
