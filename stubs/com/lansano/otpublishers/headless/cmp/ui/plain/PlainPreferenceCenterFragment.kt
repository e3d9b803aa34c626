package com.lansano.otpublishers.headless.cmp.ui.plain

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.cmp.OtCmpConsentStore

/**
 * Stand-in written for the consent SDK's mobile preference centre, which is not in the tree (its
 * helpers in cmp/ui/mobile/fragments have no host screen): a plain list shown by
 * OTPublishersHeadlessSDK.showPreferenceCenterUI, one switch per purpose group of the saved CMP
 * data (OT_CMP_PC_GROUPS; a group without a toggle, consentToggleStatus -1, is always on) and a
 * confirm button that saves through the SDK (saveConsent) and then offers the global opt-out when
 * the confirm turned off a category it links (GlobalOptOutOffer).
 */
class PlainPreferenceCenterFragment : DialogFragment() {

    var sdk: OTPublishersHeadlessSDK? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val sdk = sdk ?: OTPublishersHeadlessSDK(context).also { sdk = it }
        val store = OtCmpConsentStore(context)
        val pc = store.getPcData().optJSONObject("pcUIData")
        val groups = store.getPcGroups()
        val padding = (16 * resources.displayMetrics.density).toInt()
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { text = pc?.optString("title"); textSize = 18f })
            addView(TextView(context).apply { text = pc?.optString("description") })
        }
        for (i in 0 until groups.length()) {
            val group = groups.getJSONObject(i)
            val groupId = group.optString("groupId")
            val alwaysOn = group.optInt("consentToggleStatus", 0) == -1
            list.addView(SwitchCompat(context).apply {
                text = group.optString("groupName")
                tag = groupId
                isChecked = alwaysOn || sdk.getPurposeConsentLocal(groupId) == 1
                isEnabled = !alwaysOn
                setOnCheckedChangeListener { _, checked -> sdk.updatePurposeConsent(groupId, checked) }
            })
        }
        list.addView(Button(context).apply {
            text = pc?.optString("confirmText")
            setOnClickListener { confirm(sdk) }
        })
        return ScrollView(context).apply { addView(list) }
    }

    private fun confirm(sdk: OTPublishersHeadlessSDK) {
        val context = requireContext()
        val turnedOff = GlobalOptOutOffer.turnedOffLinkedCategories(context, sdk)
        sdk.saveConsent("PREFERENCE_CENTER_CONFIRM")
        GlobalOptOutOffer.offer(parentFragmentManager, context, sdk, turnedOff)
        dismiss()
    }
}
