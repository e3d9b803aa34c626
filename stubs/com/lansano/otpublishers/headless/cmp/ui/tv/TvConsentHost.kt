package com.lansano.otpublishers.headless.cmp.ui.tv

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.cmp.OtCmpConsentStore
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PcDataModel
import com.lansano.otpublishers.headless.cmp.ui.plain.GlobalOptOutOffer
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.TvGroupAdapter
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ActionListener
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvBannerFragment
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvPcDetailFragment
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.VendorListFragment
import org.json.JSONObject

/**
 * Stand-in written for the consent SDK's missing TV host (OTPublishersHeadlessSDK.setupUI and
 * showPreferenceCenterUI on a television): it shows the tree's TV banner (TvBannerFragment, tag
 * OT_BANNER, over the activity's content) and answers its actions. Accept all, reject all and close
 * save through the SDK (saveConsent); the vendor list link opens the TV vendor list; manage
 * preferences opens the tree's purpose detail sheet (TvPcDetailFragment) for each purpose group
 * with a toggle in turn, and the last one's close saves the choices, then offers the global
 * opt-out when a linked category was turned off (GlobalOptOutOffer; on a TV the e-mail dialog).
 */
internal class TvConsentHost(
    private val activity: AppCompatActivity,
    private val sdk: OTPublishersHeadlessSDK
) : ActionListener, TvGroupAdapter.TvAdapterActionListener {

    private val store = OtCmpConsentStore(activity)
    private val groups: List<JSONObject> = store.getPcGroups().let { all ->
        (0 until all.length()).map { all.getJSONObject(it) }.filter { it.optInt("consentToggleStatus", 0) != -1 }
    }
    private var groupIndex = 0
    private var banner: TvBannerFragment? = null

    private val fragments: FragmentManager get() = activity.supportFragmentManager

    fun showBanner() {
        val banner = TvBannerFragment().also { it.listener = this }
        this.banner = banner
        fragments.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f === banner) {
                    fm.unregisterFragmentLifecycleCallbacks(this)
                    banner.hideProgressBar()
                }
            }
        }, false)
        fragments.beginTransaction().add(android.R.id.content, banner, "OT_BANNER").commit()
    }

    fun showPreferences() {
        groupIndex = 0
        showGroup()
    }

    override fun onActionRequested(code: Int) {
        when (code) {
            11 -> saveAndClose("BANNER_ALLOW_ALL")
            12 -> saveAndClose("BANNER_REJECT_ALL")
            13, 16 -> saveAndClose("BANNER_CLOSE")
            15 -> showVendorList()
        }
    }

    override fun onFocusRequested(focus: Boolean) = showPreferences()

    override fun onGroupChoiceSaved(choice: Int, hasConsent: Boolean, hasLegInt: Boolean) {
        groupIndex++
        if (groupIndex < groups.size) {
            showGroup()
            return
        }
        val turnedOff = GlobalOptOutOffer.turnedOffLinkedCategories(activity, sdk)
        saveAndClose("PREFERENCE_CENTER_CONFIRM")
        GlobalOptOutOffer.offer(fragments, activity, sdk, turnedOff)
    }

    private fun showGroup() {
        val group = groups.getOrNull(groupIndex) ?: return
        val detail = TvPcDetailFragment()
        detail.setSdk(sdk)
        detail.setPcData(PcDataModel(store.getPcData().optJSONObject("pcUIData") ?: JSONObject(), group))
        detail.setGroupDetails(group)
        detail.setActionListener(this)
        detail.setTvLayout(true)
        detail.show(fragments, "OT_PC_DETAIL")
    }

    private fun showVendorList() {
        val list = VendorListFragment()
        list.listener = this
        list.sdk = sdk
        list.vendorUtils = sdk.otVendorUtils
        list.setup(true, groups.associate { it.optString("groupId") to it.optString("type") })
        list.show(fragments, "OT_VENDOR_LIST")
    }

    private fun saveAndClose(interactionType: String) {
        sdk.saveConsent(interactionType)
        banner?.let { fragments.beginTransaction().remove(it).commit() }
        banner = null
    }
}
