/*
 * Renders an observed BannerUiModel into a VendorListFragment's views. The state is bound first,
 * then footer and confirm-button visibility are set from otConfiguration, backgrounds are
 * coloured, and tab visibility is decided. Tabs, filters and the header are then delegated to the
 * fragment before the title and the j view are styled and the footer is rendered last.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansano.otpublishers.headless.cmp.ui.ColorUtils
import com.lansano.otpublishers.headless.cmp.ui.datamodels.BannerUiModel
import com.lansano.otpublishers.headless.cmp.ui.extensions.applyFontProperty
import com.lansano.otpublishers.headless.cmp.ui.extensions.applyFontStyle
import com.lansano.otpublishers.headless.cmp.ui.extensions.applyTextProperty
import com.lansano.otpublishers.headless.cmp.ui.mobile.viewmodel.VendorListViewModel
import androidx.core.view.ViewCompat

internal class BannerStateApplier(val fragment: VendorListFragment) : (Any?) -> Unit {
    override fun invoke(o1: Any?) {
        // The cast throws ClassCastException for null or for any value that is not a
        // BannerUiModel.
        val p1 = o1 as BannerUiModel
        fragment.apply {
            bindState(p1)
            val b = binding.b; val e = textViewHelper; val f = b.footerLayout
            e.applyBackground(f, requireContext())
            // When isShowConfirmMyChoice is false, or there is no configuration, the button is
            // GONE but the footer is only INVISIBLE. The footer therefore still takes up its space
            // in the layout.
            otConfiguration?.let {
                val d = it.isShowConfirmMyChoice
                b.vendorsConfirmChoicesBtn.visibility = if (d) View.VISIBLE else View.GONE
                b.footerLayout.visibility = if (d) View.VISIBLE else View.INVISIBLE
            } ?: run {
                b.vendorsConfirmChoicesBtn.visibility = View.GONE
                b.footerLayout.visibility = View.INVISIBLE
            }

            // The same w3() value colours b.l, the footer, the title and the j view, each with
            // Color.WHITE as the first parseColor argument. Only b.m uses p1.e, with Color.GRAY.
            val s = (viewModel.value as VendorListViewModel).w3()
            b.l.setBackgroundColor(ColorUtils.parseColor(Color.WHITE, s))
            b.footerLayout.setBackgroundColor(ColorUtils.parseColor(Color.WHITE, s))
            b.m.setBackgroundColor(ColorUtils.parseColor(Color.GRAY, p1.e))
            // A new LinearLayoutManager is attached every time this runs, replacing any manager
            // set on the list by an earlier emission.
            b.g.layoutManager = LinearLayoutManager(requireContext())
            val i2 = binding.b
            // When p1.y is false, tab visibility is left as it was. When it is true, tabs show if
            // either check passes. For example, e2 false with OT_GENERAL_VENDORS_CONFIGURED true
            // still gives VISIBLE, and the preference reads as false when absent.
            if (p1.y) {
                val vm = (viewModel.value as VendorListViewModel)
                val e2 = vm.c.e(vm.v3())
                val z1 = (viewModel.value as VendorListViewModel).b.c.a.b().getBoolean("OT_GENERAL_VENDORS_CONFIGURED", false)
                i2.tabLayout.visibility = if (e2 || z1) View.VISIBLE else View.GONE
            }
            applyTabs(p1)
            renderFilters(p1)
            renderHeader(p1)

            val title = binding.b.b
            val u = p1.u
            title.setTextColor(ColorUtils.parseColor(Color.GRAY, u.a.c))
            title.applyFontStyle(u.a.fontProperty.b)
            title.applyFontProperty(u.a.fontProperty, otConfiguration)
            title.text = u.a.e
            title.setBackgroundColor(ColorUtils.parseColor(Color.WHITE, (viewModel.value as VendorListViewModel).w3()))
            // Marks the title as a heading so accessibility services such as TalkBack can navigate
            // by it.
            ViewCompat.setAccessibilityHeading(title, true)

            val j = binding.b.j
            j.setBackgroundColor(ColorUtils.parseColor(Color.WHITE, (viewModel.value as VendorListViewModel).w3()))
            j.applyTextProperty(p1.v, p1.l, otConfiguration)
            renderFooter(p1)
        }
    }
}
