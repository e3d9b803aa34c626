/*
 * Reads one string fragment argument when invoked, not when constructed.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import androidx.fragment.app.Fragment

internal class LazyArgumentProvider(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: String?
) : Function0<String?> {

    /**
     * Returns defaultValue when arguments are null or the key is missing or maps to null.
     */
    override fun invoke(): String? = fragment.arguments?.getString(key) ?: defaultValue
}
