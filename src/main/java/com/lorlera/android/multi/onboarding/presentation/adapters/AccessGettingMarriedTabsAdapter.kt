package com.lorlera.android.multi.onboarding.presentation.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lorlera.android.multi.onboarding.presentation.model.AccessGettingMarriedMode
import wellaren.LoginFragment
import wellaren.RegisterFragment

/**
 * The pages of the couple's access screen, one per mode: the register form and the couple's
 * sign-in. Both report when their inputs lock and unlock; the register form hands over the e-mail
 * of an account that already exists.
 */
class AccessGettingMarriedTabsAdapter(
    private val modes: List<AccessGettingMarriedMode>,
    private val onViewsStatusChanged: (Boolean) -> Unit,
    private val onAccountAlreadyExists: (String) -> Unit,
    activity: FragmentActivity
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = modes.size

    override fun createFragment(position: Int): Fragment = when (modes[position]) {
        AccessGettingMarriedMode.REGISTER -> RegisterFragment.create(onViewsStatusChanged, onAccountAlreadyExists)
        AccessGettingMarriedMode.ACCESS_MARRIED -> LoginFragment.newInstance("", onViewsStatusChanged)
    }

    /** The tag FragmentStateAdapter gives the fragment of the page at [position]. */
    fun tagAt(position: Int): String = "f${getItemId(position)}"
}
