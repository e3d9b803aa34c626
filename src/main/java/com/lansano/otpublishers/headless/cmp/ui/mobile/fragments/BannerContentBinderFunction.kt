package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.lansano.otpublishers.headless.databinding.BannerContentLayoutBinding
import com.lansano.otpublishers.headless.databinding.OtBannerContentBinding
import l7.b_2
import ti.IdRes

/**
 * Builds the banner content binding from its root view. The first required child that is absent
 * raises an exception that carries that view's resource name.
 */
internal object BannerContentBinderFunction : (View) -> OtBannerContentBinding {
    override fun invoke(p0: View): OtBannerContentBinding {
        // The O2 view is the root of the nested binding and the parent searched for every nested
        // view, so it must be found first.
        val btn = b_2.a(p0, IdRes.O2)
            ?: throw missingView(p0, IdRes.O2)

        // Casting p0 to CoordinatorLayout comes before the nested lookups, so any other root type
        // throws ClassCastException before any child is searched.
        return OtBannerContentBinding(
            p0 as CoordinatorLayout,
            BannerContentLayoutBinding(
                btn as RelativeLayout,
                b_2.a(btn, IdRes.F) as TextView?
                    ?: throw missingView(btn, IdRes.F),
                b_2.a(btn, IdRes.b0) as TextView?
                    ?: throw missingView(btn, IdRes.b0),
                b_2.a(btn, IdRes.c0) as TextView?
                    ?: throw missingView(btn, IdRes.c0),
                b_2.a(btn, IdRes.d0) as TextView?
                    ?: throw missingView(btn, IdRes.d0),
                b_2.a(btn, IdRes.U) as TextView?
                    ?: throw missingView(btn, IdRes.U),
                b_2.a(btn, IdRes.V) as TextView?
                    ?: throw missingView(btn, IdRes.V),
                btn,
                b_2.a(btn, IdRes.j0) as ImageView?
                    ?: throw missingView(btn, IdRes.j0),
                b_2.a(btn, IdRes.k0) as TextView?
                    ?: throw missingView(btn, IdRes.k0),
                b_2.a(btn, IdRes.m0) as LinearLayout?
                    ?: throw missingView(btn, IdRes.m0),
                b_2.a(btn, IdRes.r0) as Button?
                    ?: throw missingView(btn, IdRes.r0),
                b_2.a(btn, IdRes.z0) as Button?
                    ?: throw missingView(btn, IdRes.z0),
                b_2.a(btn, IdRes.B0) as LinearLayout?
                    ?: throw missingView(btn, IdRes.B0),
                b_2.a(btn, IdRes.L0) as ImageView?
                    ?: throw missingView(btn, IdRes.L0),
                b_2.a(btn, IdRes.M0) as Button?
                    ?: throw missingView(btn, IdRes.M0),
                b_2.a(btn, IdRes.N0) as TextView?
                    ?: throw missingView(btn, IdRes.N0),
                b_2.a(btn, IdRes.e1) as TextView?
                    ?: throw missingView(btn, IdRes.e1),
                b_2.a(btn, IdRes.g1) as TextView?
                    ?: throw missingView(btn, IdRes.g1),
                b_2.a(btn, IdRes.h1) as Button?
                    ?: throw missingView(btn, IdRes.h1),
                // The K1 layout must be present, but the binding does not keep it
                (b_2.a(btn, IdRes.i1) as ScrollView?
                    ?: throw missingView(btn, IdRes.i1))
                    .also { b_2.a(btn, IdRes.K1) as LinearLayout? ?: throw missingView(btn, IdRes.K1) },
                b_2.a(btn, IdRes.U5) as TextView?
                    ?: throw missingView(btn, IdRes.U5),
                b_2.a(btn, IdRes.W5) as ImageView?
                    ?: throw missingView(btn, IdRes.W5),
                b_2.a(btn, IdRes.X5) as TextView?
                    ?: throw missingView(btn, IdRes.X5),
                b_2.a(btn, IdRes.Y5) as RelativeLayout?
                    ?: throw missingView(btn, IdRes.Y5),
            ),
            b_2.a(p0, IdRes.b5) as LinearLayout?
                ?: throw missingView(p0, IdRes.b5),
        )
    }

    /**
     * This returns the exception without throwing it; callers throw it. getResourceName throws
     * Resources.NotFoundException when viewId has no resource name.
     */
    private fun missingView(root: View, viewId: Int): NullPointerException {
        val resourceName = root.resources.getResourceName(viewId)
        return NullPointerException("Missing required view with ID: $resourceName")
    }
}
