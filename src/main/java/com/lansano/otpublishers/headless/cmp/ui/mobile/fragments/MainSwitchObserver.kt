/*
 * Sets the fragment's main switch to each observed Boolean, reaching the view through binding().
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

class MainSwitchObserver(private val fragment: VendorListFragment) : (Boolean) -> Unit {
    override operator fun invoke(checked: Boolean) {
        fragment.binding().content.mainSwitch.isChecked = checked
    }
}
