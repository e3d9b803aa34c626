package com.bravatec.android.lib.android.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/**
 * The transaction is committed allowing state loss, so it still goes through once state is
 * saved.
 */
fun FragmentTransaction.push(fragment: Fragment, isReorderingAllowed: Boolean = true) {
    setPrimaryNavigationFragment(fragment)
    setReorderingAllowed(isReorderingAllowed)
    commitAllowingStateLoss()
}
