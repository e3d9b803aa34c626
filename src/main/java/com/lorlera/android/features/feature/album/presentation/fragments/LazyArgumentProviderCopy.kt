package com.lorlera.android.features.feature.album.presentation.fragments

import androidx.fragment.app.q_2

internal class LazyArgumentProviderCopy(
    private val fragment: q_2,
    private val key: String,
    private val defaultValue: String?
) : Function0<String?> {

    /**
     * Arguments are read again on each call, so nothing is cached between invocations.
     */
    override fun invoke(): String? = fragment.arguments?.getString(key) ?: defaultValue
}
