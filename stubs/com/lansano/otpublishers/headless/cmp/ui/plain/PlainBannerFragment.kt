package com.lansano.otpublishers.headless.cmp.ui.plain

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.cmp.OtCmpConsentStore
import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the consent SDK's mobile banner, which is not in the tree (its helpers in
 * cmp/ui/mobile/fragments have no host screen): a plain banner shown by
 * OTPublishersHeadlessSDK.setupUI under the tag OT_BANNER, with the texts of the saved banner data
 * (bannerUIData) and three buttons. Accept all and reject all save through the SDK
 * (saveConsent); settings opens the preference centre. The accept button carries the id
 * app/album2/OneTrustCmpManager restyles.
 */
class PlainBannerFragment : DialogFragment() {

    var sdk: OTPublishersHeadlessSDK? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val sdk = sdk ?: OTPublishersHeadlessSDK(context).also { sdk = it }
        val banner = OtCmpConsentStore(context).getBannerDataJson().optJSONObject("bannerUIData")
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { text = banner?.optString("title"); textSize = 18f })
            addView(TextView(context).apply { text = banner?.optString("description") })
            addView(button(banner?.optString("acceptAllText")) { save(sdk, "BANNER_ALLOW_ALL") }.apply {
                id = R.id.btn_banner_accept_cookies
            })
            addView(button(banner?.optString("rejectAllText")) { save(sdk, "BANNER_REJECT_ALL") })
            addView(button(banner?.optString("settingsText")) {
                dismiss()
                sdk.showPreferenceCenterUI(requireActivity() as androidx.appcompat.app.AppCompatActivity)
            })
        }
    }

    private fun button(label: String?, action: () -> Unit) = Button(requireContext()).apply {
        text = label
        setOnClickListener { action() }
    }

    private fun save(sdk: OTPublishersHeadlessSDK, interactionType: String) {
        sdk.saveConsent(interactionType)
        dismiss()
    }
}
