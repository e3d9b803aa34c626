package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.cmp.OtCmpConsentStore
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PcDataModel
import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the consent SDK port's missing TV list of the SDKs of some purpose groups
 * (opened from TvPcDetailFragment; its accessibility delegates act on it): the SDKs the saved
 * purpose groups name (OtCmpConsentStore.buildSdkList), narrowed to the categories the filter
 * (TvVendorListFilterFragment2) applies, with allow all (41), reject all (42) and confirm (43).
 * Allow and reject set the groups' local consent in the SDK; the save is the preference centre's.
 */
class SdkListFragment : BottomSheetDialogFragment() {

    var listener: ActionListener? = null
    var eventListener: ActionListener? = null
    var uiListener: ActionListener? = null
    var groupIds: ArrayList<String> = ArrayList()
    var sdk: OTPublishersHeadlessSDK? = null

    private var list: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        showSdks(groupIds)
        fun button(label: Int, onClick: () -> Unit) = Button(context).apply { setText(label); setOnClickListener { onClick() } }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(list)
            addView(button(R.string.ot_tv_filter) { handleButtonClick() }.apply { accessibilityDelegate = SdkListAccessibilityDelegate(this@SdkListFragment) })
            addView(button(R.string.ot_tv_allow_all) { handleConsentAction(41, "SDKList - Allow All") })
            addView(button(R.string.ot_tv_reject_all) { handleConsentAction(42, "SDKList - Reject All") })
            addView(button(R.string.ot_tv_confirm) { handleConsentAction(43, "SDKList - Confirm") })
        }
    }

    private fun showSdks(categories: List<String>) {
        val list = list ?: return
        list.removeAllViews()
        val sdks = OtCmpConsentStore.buildSdkList(categories, OtCmpConsentStore(requireContext()).getPcGroups())
        for (i in 0 until sdks.length()) {
            val item = sdks.getJSONObject(i)
            list.addView(TextView(requireContext()).apply { text = item.optString("Name"); isFocusable = true })
        }
    }

    /** The filter of the SDK list by category. */
    fun handleButtonClick() {
        val filter = TvVendorListFilterFragment2()
        filter.filterListener = this
        TvVendorListFilterFragment2.uiConfig = com.lansano.otpublishers.headless.cmp.ui.uiproperty.UiConfig()
        filter.show(childFragmentManager, "OT_SDK_LIST_FILTER")
    }

    /** Keeps the list scrolled to the buttons when they take focus. */
    fun handleButtonFocus() {
        view?.findFocus()?.let { it.requestRectangleOnScreen(Rect(0, 0, it.width, it.height)) }
    }

    fun handleConsentAction(consentAll: Int, analyticsActionValue: String) {
        val sdk = sdk ?: return
        when (consentAll) {
            41 -> groupIds.forEach { sdk.updatePurposeConsent(it, true) }
            42 -> groupIds.forEach { sdk.updatePurposeConsent(it, false) }
        }
        listener?.onActionRequested(consentAll)
        dismiss()
    }

    fun applyFilters(selectedCategories: ArrayList<String>) {
        showSdks(selectedCategories.ifEmpty { groupIds })
    }

    companion object {
        var uiConfig: PcDataModel.PcUiConfig? = null
        var iabEnabled: Boolean = false
        var pcData: PcDataModel? = null
    }
}
