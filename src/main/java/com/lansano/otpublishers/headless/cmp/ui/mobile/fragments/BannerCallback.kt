/*
 * Handles the outcome of an OTCallback request for a BannerFragment. A success either runs onReady
 * at once or hands retryAction to the fragment for later, depending on the fragment's lifecycle
 * state. A failure asks the fragment to show its fallback.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.content.Context
import android.view.View
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.Response.OTResponse

internal class BannerCallback(
    private val fragment: BannerFragment,
    private val tag: String,
    private val context: Context,
    private val retryAction: BannerFragment.RetryAction,
    private val onReady: () -> Unit
) : OTCallback {
    override fun onSuccess(otSuccessResponse: OTResponse) {
        // A fragment that is no longer in a valid state gets nothing, not even the context, so a
        // late response is dropped with only a debug log.
        if (!fragment.isValidState()) {
            OTLogger.d("OTCMP", "OTBannerFragment: Fragment not in valid state, skipping $tag")
            return
        }

        // The context is attached before the lifecycle check, so both the immediate path and the
        // deferred path run with it set.
        fragment.attachContext(context)

        // Views are changed only while resumed and before the instance state is saved. Otherwise
        // the work goes to deferCallback as retryAction rather than running now.
        if (fragment.isResumed && !fragment.isStateSaved) {
            fragment.bannerBinding.c.visibility = View.GONE
            onReady()
        } else {
            OTLogger.d("OTCMP", "OTBannerFragment: Fragment not resumed or state saved, deferring $tag")
            fragment.deferCallback(retryAction)
        }
    }

    override fun onFailure(otErrorResponse: OTResponse) {
        // Failure skips the valid-state check that onSuccess applies and goes straight to the
        // fallback with the stored context.
        fragment.showFallback(context)
    }
}
