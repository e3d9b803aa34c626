package com.lorlera.android.features.feature.album.presentation.fragments

import androidx.fragment.app.Fragment

/**
 * Returns the same fragment on every call, usable as an owner producer.
 */
class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
