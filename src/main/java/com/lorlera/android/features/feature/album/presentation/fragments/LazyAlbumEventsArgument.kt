/*
 * Lazily supplies a fragment argument read as AlbumContainerInstance through Bundle.get, and can
 * be passed wherever a Function0 producer is expected.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import androidx.fragment.app.Fragment
import com.lorlera.android.features.feature.album.presentation.model.albumContainer.AlbumContainerEvents

class LazyAlbumEventsArgument(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: Any?
) : Function0<Any?> {
    /**
     * Missing arguments, or a value Bundle.get cannot return as that type, give defaultValue.
     */
    override fun invoke(): Any? =
        fragment.arguments?.get(key, AlbumContainerEvents.AlbumContainerInstance::class, defaultValue) ?: defaultValue
}
