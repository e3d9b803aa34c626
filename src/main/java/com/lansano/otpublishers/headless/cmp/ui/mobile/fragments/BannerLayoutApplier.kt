/*
 * Applies observed BannerData to a BannerFragment. Layout properties are applied first, then a
 * reposition that only one-third banners get, then the data model and the texts, in that order.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.content.res.Configuration
import android.widget.RelativeLayout
import com.lansano.otpublishers.headless.cmp.ui.datamodels.BannerData
import ti.DimenRes

internal class BannerLayoutApplier(val fragment: BannerFragment) : (Any?) -> Unit {
    override fun invoke(o1: Any?) {
        // This unchecked cast throws ClassCastException for any other type, and for null, because
        // the target type is non-null.
        val p1 = o1 as BannerData
        fragment.applyLayoutProperty(p1.t)
        fragment.apply {
            val b = binding.b
            // A one-third banner places the scroll area between the header and the button layout
            if ("one_third" == p1.t.b) {
                // Assigning new layoutParams drops any rules b.u had before, leaving only the
                // BELOW and ABOVE rules added here.
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                params.addRule(RelativeLayout.BELOW, b.y.id)
                params.addRule(RelativeLayout.ABOVE, b.n.id)
                b.u.layoutParams = params
                // Landscape uses DimenRes.a and any other orientation uses DimenRes.g for the
                // bottom padding. The left and right padding are both DimenRes.f, and the top
                // padding is zero.
                val bottomPadding = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    resources.getDimensionPixelSize(DimenRes.a)
                } else {
                    resources.getDimensionPixelSize(DimenRes.g)
                }
                val dimensionPixelSize = resources.getDimensionPixelSize(DimenRes.f)
                b.n.setPadding(dimensionPixelSize, 0, dimensionPixelSize, bottomPadding)
            }
            setLayoutProperty(p1.t)
            applyDataModel(p1, p1.t, p1.u)
            applyTexts(p1, p1.t, p1.u)
        }
    }
}
