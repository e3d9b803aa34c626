package com.lansano.otpublishers.headless.cmp

import android.content.Context
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.TextProperty
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.ToggleProperty
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.UiProperty

/**
 * Stand-in written for the consent SDK port's missing builder of the banner settings
 * (TvBannerFragment): the saved banner data (bannerUIData of the CMP data, OtCmpConsentStore)
 * read into a UiProperty. Its texts give the title, the description and the buttons in the order
 * accept all, reject all, settings, vendor list (a button without a text is not shown); colours
 * come from bannerUIData.general when given. uiType names the screen asking (22 the TV banner).
 */
class UiPropertyBuilder(private val uiType: Int, private val context: Context) {

    /**
     * forPreferenceCentre: whether the preference centre's texts are wanted; the banner's
     * otherwise.
     */
    fun build(forPreferenceCentre: Boolean): UiProperty {
        val store = OtCmpConsentStore(context)
        val data = if (forPreferenceCentre) store.getPcData().optJSONObject("pcUIData") else store.getBannerDataJson().optJSONObject("bannerUIData")
        data ?: return UiProperty()
        val general = data.optJSONObject("general")
        val textColor = general?.optString("textColor")?.takeIf { it.isNotEmpty() }
        val buttonColor = general?.optString("buttonColor")?.takeIf { it.isNotEmpty() }
        val buttonTextColor = general?.optString("buttonTextColor")?.takeIf { it.isNotEmpty() }
        fun button(key: String, order: Int) = ToggleProperty(
            text = data.optString(key).takeIf { it.isNotEmpty() },
            color = buttonTextColor,
            backgroundColor = buttonColor,
            order = order
        )
        return UiProperty(
            titleProperty = TextProperty(text = data.optString("title"), color = textColor),
            descriptionProperty = TextProperty(text = data.optString("description"), color = textColor),
            backgroundColor = general?.optString("backgroundColor")?.takeIf { it.isNotEmpty() },
            buttonLayout = general?.optString("buttonLayout"),
            acceptAllButtonProperty = button("acceptAllText", 1),
            rejectAllButtonProperty = button("rejectAllText", 2),
            showPreferencesButtonProperty = button("settingsText", 3),
            vendorListButtonProperty = button("vendorListText", 4)
        )
    }
}
