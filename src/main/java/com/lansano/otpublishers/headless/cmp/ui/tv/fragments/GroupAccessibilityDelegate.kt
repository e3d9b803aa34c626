package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import s2.m_2

class GroupAccessibilityDelegate(
    private val fragment: TvPcDetailFragment,
) : r2.a_2() {

    override fun g(host: View, info: m_2) {
        super.g(host, info)

        info.d0(true)
        // Throws a NullPointerException if fragment.consentCheckBox is null at this point.
        info.e0(fragment.consentCheckBox!!.isChecked)
        info.f0("android.widget.CheckBox")
    }
}
