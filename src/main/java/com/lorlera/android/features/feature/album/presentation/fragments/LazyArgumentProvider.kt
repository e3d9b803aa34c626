package com.lorlera.android.features.feature.album.presentation.fragments

import androidx.fragment.app.q_2

internal class LazyArgumentProvider(
    private val fragment: q_2,
    private val key: String,
    private val defaultValue: String?
) : Function0<String?> {

    /**
     * Falls back to defaultValue when arguments are null, the key is absent, or its value is null.
     */
    override fun invoke(): String? = fragment.arguments?.getString(key) ?: defaultValue
}
