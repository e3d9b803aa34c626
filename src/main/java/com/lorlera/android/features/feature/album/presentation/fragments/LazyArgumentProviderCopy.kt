/*
 * Reads one string fragment argument at invoke time, not at construction.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import androidx.fragment.app.Fragment

internal class LazyArgumentProviderCopy(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: String?
) : Function0<String?> {

    /**
     * defaultValue is used when there is no arguments bundle or no non-null string under key.
     */
    override fun invoke(): String? = fragment.arguments?.getString(key) ?: defaultValue
}
