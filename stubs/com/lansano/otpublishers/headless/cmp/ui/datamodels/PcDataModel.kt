package com.lansano.otpublishers.headless.cmp.ui.datamodels

import com.lansano.otpublishers.headless.cmp.ui.uiproperty.ToggleProperty
import org.json.JSONObject

/**
 * Stand-in written for the consent SDK port's missing preference-centre model of one purpose group
 * (TvPcDetailFragment and the sheets it opens): the preference centre's texts (pcUIData of the
 * saved CMP data) and colours, and whether the group has sub-groups. The CMP data of this app is
 * not an IAB one (isIab false) and is complete once saved (isReady).
 */
class PcDataModel(pcUiData: JSONObject, group: JSONObject) {

    val isIab: Boolean = false

    val iabText: String? = pcUiData.optString("consentLabel")

    val legIntLabel: String? = pcUiData.optString("legIntLabel")

    val uiConfig: PcUiConfig = PcUiConfig(
        headerBackground = pcUiData.optJSONObject("general")?.optString("backgroundColor")?.takeIf { it.isNotEmpty() } ?: "#FFFFFF",
        textStyle = TextStyle(pcUiData.optJSONObject("general")?.optString("textColor")?.takeIf { it.isNotEmpty() }),
        toggleStyle = ToggleProperty(checkedColor = "#1A1A1A", uncheckedColor = "#E0E0E0"),
        labelStyle = LabelStyle(null),
        accessibilityLabel = AccessibilityLabel(pcUiData.optString("closeLabel", "Close"))
    )

    val fallbackElements: FallbackElements = FallbackElements(
        firstLinkSection = Section(TextValue(pcUiData.optString("vendorListText").takeIf { it.isNotEmpty() })),
        thirdLinkSection = Section(TextValue(pcUiData.optString("sdkListText").takeIf { it.isNotEmpty() })),
        iabTitle = pcUiData.optString("consentLabel")
    )

    private val elements = Elements(pcUiData)

    private val groupInfo = GroupInfo((group.optJSONArray("children")?.length() ?: 0) > 0)

    fun isReady(): Boolean = true

    fun config(): PcUiConfig = uiConfig

    fun elements(): Elements = elements

    fun purposeData(): GroupInfo = groupInfo

    class PcUiConfig(
        val headerBackground: String?,
        val textStyle: TextStyle,
        val toggleStyle: ToggleProperty,
        val labelStyle: LabelStyle,
        val accessibilityLabel: AccessibilityLabel?
    )

    class TextStyle(val colorHex: String?)

    class LabelStyle(val value: String?)

    class AccessibilityLabel(private val text: String?) {
        fun contentDescription(): String? = text
    }

    class FallbackElements(val firstLinkSection: Section?, val thirdLinkSection: Section?, val iabTitle: String?)

    class Section(val textProperty: TextValue?)

    class TextValue(val value: String?)

    class GroupInfo(private val children: Boolean) {
        fun hasChildren(): Boolean = children
    }

    class Elements(private val pcUiData: JSONObject) {
        fun description(): String? = pcUiData.optString("description")

        fun consentLabel(): String? = pcUiData.optString("consentLabel")

        fun legIntLabel(): String? = pcUiData.optString("legIntLabel")

        fun subtitle(): String? = pcUiData.optString("subGroupsTitle")

        fun firstLink(): Link = Link(pcUiData.optString("vendorListText"))

        fun secondLink(): Link = Link(pcUiData.optString("groupDetailsText"))

        fun vendorsLinkStyle(): LinkStyle = LinkStyle(pcUiData.optJSONObject("general")?.optString("linkColor")?.takeIf { it.isNotEmpty() })
    }

    class Link(private val text: String?) {
        fun sectionText(): SectionText = SectionText(text)
    }

    class SectionText(private val text: String?) {
        fun text(): String? = text
    }

    class LinkStyle(private val color: String?) {
        fun textColor(): String? = color
    }
}
