package com.bravatec.android.lib.android.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/**
 * If commit throws IllegalStateException, for example once state is saved, the transaction is
 * committed allowing state loss instead.
 */
fun FragmentTransaction.push(fragment: Fragment, isReorderingAllowed: Boolean = true) {
    setPrimaryNavigationFragment(fragment)
    setReorderingAllowed(isReorderingAllowed)
    try {
        commit()
    } catch (e: IllegalStateException) {
        e.printStackTrace()
        commitAllowingStateLoss()
    }
}
