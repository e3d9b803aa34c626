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
import com.lansano.otpublishers.headless.Internal.Helper.OTVendorUtils
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.VendorListUiProperty
import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the consent SDK port's missing TV vendor list (opened from the TV banner's
 * vendor list link and TvPcDetailFragment's first link; VendorListAccessibilityDelegate and
 * TvVendorListFilterFragment act on it): the saved vendors of the chosen type (vendorFilter, read
 * through vendorUtils), narrowed to the purposes in scope (setup) or chosen in the filter, with a
 * filter button and allow all (31), which gives the purposes in scope their local consent.
 */
class VendorListFragment : BottomSheetDialogFragment() {

    var listener: ActionListener? = null
    var secondaryListener: ActionListener? = null
    var uiListener: ActionListener? = null
    var sdk: OTPublishersHeadlessSDK? = null
    var vendorUtils: OTVendorUtils? = null
    var vendorFilter: String = "iab"

    private var isTv = false
    private val purposes = HashMap<String, String>()
    private var list: LinearLayout? = null

    /** isTv: shown on a television; purposesWithType: the purpose group ids in scope (id to type). */
    fun setup(isTv: Boolean, purposesWithType: Map<String, String>) {
        this.isTv = isTv
        purposes.clear()
        purposes.putAll(purposesWithType)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        showVendors(purposes.keys)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(list)
            addView(Button(context).apply { setText(R.string.ot_tv_filter); setOnClickListener { openFilter() } })
            addView(Button(context).apply {
                setText(R.string.ot_tv_allow_all)
                accessibilityDelegate = VendorListAccessibilityDelegate(this@VendorListFragment)
                setOnClickListener { handleConsentAction(31, "VendorList - Allow All") }
            })
        }
    }

    private fun showVendors(purposeIds: Collection<String>) {
        val list = list ?: return
        list.removeAllViews()
        val vendors = vendorUtils?.vendors(vendorFilter) ?: return
        for (id in vendors.keys()) {
            val vendor = vendors.optJSONObject(id) ?: continue
            val vendorPurposes = vendor.optJSONArray("purposes")
            val inScope = purposeIds.isEmpty() || vendorPurposes == null ||
                (0 until vendorPurposes.length()).any { vendorPurposes.optString(it) in purposeIds }
            if (inScope) {
                list.addView(TextView(requireContext()).apply { text = vendor.optString("name"); isFocusable = true })
            }
        }
    }

    private fun openFilter() {
        TvVendorListFilterFragment.vendorListUiProperty = VendorListUiProperty()
        val filter = TvVendorListFilterFragment()
        filter.filterListener = this
        filter.vendorType = vendorFilter.uppercase()
        filter.show(childFragmentManager, "OT_VENDOR_LIST_FILTER")
    }

    /** Keeps the focused button on screen. */
    fun handleButtonFocus() {
        view?.findFocus()?.let { it.requestRectangleOnScreen(Rect(0, 0, it.width, it.height)) }
    }

    fun handleConsentAction(purposeId: Int, analyticsActionValue: String) {
        if (purposeId == 31) {
            purposes.keys.forEach { sdk?.updatePurposeConsent(it, true) }
        }
        listener?.onActionRequested(purposeId)
        dismiss()
    }

    fun onFilterApplied(selectedCategories: HashMap<String, String>, vendorType: String) {
        vendorFilter = vendorType.lowercase()
        showVendors(selectedCategories.keys.ifEmpty { purposes.keys })
    }
}
