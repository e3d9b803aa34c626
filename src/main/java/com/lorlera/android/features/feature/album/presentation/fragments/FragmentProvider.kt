/*
 * Wraps a fragment as a zero-argument function.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import androidx.fragment.app.Fragment

// Функция: возвращает переданный фрагмент

internal class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {

    /**
     * Returns the same instance on every call.
     */
    override fun invoke(): Fragment = fragment

}
