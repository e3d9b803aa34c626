package res

import net.wellavik.android.wedshoots.R as AppR

/**
 * Stand-in written for the missing resource-id holder: R values read by TvBannerFragment.kt, GlobalOptOutDialog.kt.
 */
object IdRes {
    val dialogContainer = AppR.id.dialogContainer
    val title = AppR.id.title
    val description = AppR.id.description
    val emailInput = AppR.id.emailInput
    val errorMessage = AppR.id.errorMessage
    val cancelButton = AppR.id.cancelButton
    val submitButton = AppR.id.submitButton
    val closeButton = AppR.id.closeButton
    val closeLabel = AppR.id.closeLabel
    val scrollView = AppR.id.scrollView
    val bannerBGLayout = AppR.id.bannerBGLayout
    val bannerClose = AppR.id.bannerClose
    val bannerDescriptionTextAfterDPD = AppR.id.bannerDescriptionTextAfterDPD
    val bannerDescriptionTextAfterDesc = AppR.id.bannerDescriptionTextAfterDesc
    val bannerDescriptionTextAfterTitle = AppR.id.bannerDescriptionTextAfterTitle
    val bannerLogo = AppR.id.bannerLogo
    val btnAcceptTV = AppR.id.btnAcceptTV
    val btnCloseText = AppR.id.btnCloseText
    val btnManagePrefTV = AppR.id.btnManagePrefTV
    val btnRejectTV = AppR.id.btnRejectTV
    val btnVendorListLinkTV = AppR.id.btnVendorListLinkTV
    val buttonLayoutBottom = AppR.id.buttonLayoutBottom
    val buttonLayoutBottomDivider = AppR.id.buttonLayoutBottomDivider
    val closeIconText = AppR.id.closeIconText
    val closeLayout = AppR.id.closeLayout
    val downButtonRedirectorView = AppR.id.downButtonRedirectorView
    val iabDesc = AppR.id.iabDesc
    val iabTitle = AppR.id.iabTitle
    val linearLayoutButtonRight = AppR.id.linearLayoutButtonRight
    val movingFocusFromButtonView = AppR.id.movingFocusFromButtonView
    val nestedScrollView = AppR.id.nestedScrollView
    val progressBar = AppR.id.progressBar
    val qrCode = AppR.id.qrCode
    val qrCodeLyt = AppR.id.qrCodeLyt
    val qrCodeText = AppR.id.qrCodeText
    val rightFocusRedirectorView = AppR.id.rightFocusRedirectorView
    val tvBannerDesc = AppR.id.tvBannerDesc
    val tvBannerTitle = AppR.id.tvBannerTitle
}
