/*
 * Callback taking a vendor id and checked state; it reacts only to unchecking, asking the fragment
 * to unselect that vendor id.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

class ConsentChangeHandler(private val fragment: PreferenceCenterFragment) :
    (String, Boolean) -> Unit {
    override fun invoke(id: String, checked: Boolean) {
        if (!checked) {
            fragment.unselectVendor(id)
        }
    }
}
