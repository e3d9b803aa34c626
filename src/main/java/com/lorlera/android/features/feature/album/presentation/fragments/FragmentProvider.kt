package com.lorlera.android.features.feature.album.presentation.fragments

import androidx.fragment.app.Fragment

// Функция: возвращает переданный фрагмент

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {

    /**
     * Always returns the instance given in the constructor, never a new one.
     */
    override fun invoke() = fragment

}
