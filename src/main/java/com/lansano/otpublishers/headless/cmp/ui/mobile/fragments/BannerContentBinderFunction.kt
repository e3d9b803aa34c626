/*
 * Builds an OtBannerContentBinding from an already inflated banner content view by finding each
 * required child by ID and casting it to its expected widget type. The child at IdRes.O2 is cast
 * to RelativeLayout and becomes the root of the nested BannerContentLayoutBinding, and every
 * nested view is searched for beneath it. The IdRes.b5 LinearLayout is looked up directly under
 * the root. Any absent view aborts the whole bind with a NullPointerException naming the resource,
 * so the layout XML and this list must change together.
 */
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
import androidx.viewbinding.ViewBindings
import ti.IdRes

/**
 * As a stateless object that is itself a (View) -> binding function, it can be passed wherever a
 * binder lambda is expected and shared across calls.
 */
internal object BannerContentBinderFunction : (View) -> OtBannerContentBinding {
    /**
     * p0 must be the root of the inflated content layout and must be a CoordinatorLayout, or the
     * cast on the first constructor argument throws ClassCastException.
     */
    override fun invoke(p0: View): OtBannerContentBinding {
        // This view is looked up first because every nested lookup searches beneath it. If it is
        // missing, none of the other lookups run.
        val btn = ViewBindings.findChildViewById(p0, IdRes.O2)
            ?: throw missingView(p0, IdRes.O2)

        // Arguments are positional, so their order must match the constructor parameters of both
        // binding classes. A cast such as "as TextView?" lets null through to the elvis throw, but
        // a view of another widget type at that ID throws ClassCastException instead.
        return OtBannerContentBinding(
            p0 as CoordinatorLayout,
            BannerContentLayoutBinding(
                btn as RelativeLayout,
                ViewBindings.findChildViewById(btn, IdRes.F) as TextView?
                    ?: throw missingView(btn, IdRes.F),
                ViewBindings.findChildViewById(btn, IdRes.b0) as TextView?
                    ?: throw missingView(btn, IdRes.b0),
                ViewBindings.findChildViewById(btn, IdRes.c0) as TextView?
                    ?: throw missingView(btn, IdRes.c0),
                ViewBindings.findChildViewById(btn, IdRes.d0) as TextView?
                    ?: throw missingView(btn, IdRes.d0),
                ViewBindings.findChildViewById(btn, IdRes.U) as TextView?
                    ?: throw missingView(btn, IdRes.U),
                ViewBindings.findChildViewById(btn, IdRes.V) as TextView?
                    ?: throw missingView(btn, IdRes.V),
                btn,
                ViewBindings.findChildViewById(btn, IdRes.j0) as ImageView?
                    ?: throw missingView(btn, IdRes.j0),
                ViewBindings.findChildViewById(btn, IdRes.k0) as TextView?
                    ?: throw missingView(btn, IdRes.k0),
                ViewBindings.findChildViewById(btn, IdRes.m0) as LinearLayout?
                    ?: throw missingView(btn, IdRes.m0),
                ViewBindings.findChildViewById(btn, IdRes.r0) as Button?
                    ?: throw missingView(btn, IdRes.r0),
                ViewBindings.findChildViewById(btn, IdRes.z0) as Button?
                    ?: throw missingView(btn, IdRes.z0),
                ViewBindings.findChildViewById(btn, IdRes.B0) as LinearLayout?
                    ?: throw missingView(btn, IdRes.B0),
                ViewBindings.findChildViewById(btn, IdRes.L0) as ImageView?
                    ?: throw missingView(btn, IdRes.L0),
                ViewBindings.findChildViewById(btn, IdRes.M0) as Button?
                    ?: throw missingView(btn, IdRes.M0),
                ViewBindings.findChildViewById(btn, IdRes.N0) as TextView?
                    ?: throw missingView(btn, IdRes.N0),
                ViewBindings.findChildViewById(btn, IdRes.e1) as TextView?
                    ?: throw missingView(btn, IdRes.e1),
                ViewBindings.findChildViewById(btn, IdRes.g1) as TextView?
                    ?: throw missingView(btn, IdRes.g1),
                ViewBindings.findChildViewById(btn, IdRes.h1) as Button?
                    ?: throw missingView(btn, IdRes.h1),
                // The K1 layout must be present, but the binding does not keep it
                (ViewBindings.findChildViewById(btn, IdRes.i1) as ScrollView?
                    ?: throw missingView(btn, IdRes.i1))
                    .also { ViewBindings.findChildViewById(btn, IdRes.K1) as LinearLayout? ?: throw missingView(btn, IdRes.K1) },
                ViewBindings.findChildViewById(btn, IdRes.U5) as TextView?
                    ?: throw missingView(btn, IdRes.U5),
                ViewBindings.findChildViewById(btn, IdRes.W5) as ImageView?
                    ?: throw missingView(btn, IdRes.W5),
                ViewBindings.findChildViewById(btn, IdRes.X5) as TextView?
                    ?: throw missingView(btn, IdRes.X5),
                ViewBindings.findChildViewById(btn, IdRes.Y5) as RelativeLayout?
                    ?: throw missingView(btn, IdRes.Y5),
            ),
            ViewBindings.findChildViewById(p0, IdRes.b5) as LinearLayout?
                ?: throw missingView(p0, IdRes.b5),
        )
    }

    /**
     * Returns the exception rather than throwing it, so each call site can throw it directly after
     * the elvis operator.
     */
    private fun missingView(root: View, viewId: Int): NullPointerException {
        // getResourceName gives the name in package:type/entry form, which ends the message. It
        // throws Resources.NotFoundException itself if the ID has no resource entry.
        val resourceName = root.resources.getResourceName(viewId)
        return NullPointerException("Missing required view with ID: $resourceName")
    }
}
