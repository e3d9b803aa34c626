package com.lansano.otpublishers.headless.cmp.ui.plain

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.cmp.globaloptout.GlobalOptOutDSARManager
import com.lansano.otpublishers.headless.cmp.globaloptout.GlobalOptOutDialog
import com.lansano.otpublishers.headless.cmp.globaloptout.data.GlobalOptOutData

/**
 * Stand-in written for the consent SDK's missing offer of the global opt-out (used by the plain
 * preference centre and the TV host, as the tree's EmailOptOutAction is from the SDK's preference
 * centre): when a choice about to be saved turns off a category the global opt-out links
 * (appConfig.globalOptOutData) and the opt-out is still to be offered, the tree's opt-out dialog
 * (GlobalOptOutDialog; on a TV the e-mail dialog) asks for an e-mail and submits the request for
 * those categories (GlobalOptOutDSARManager, whose worker sends it to the CMP service).
 */
internal object GlobalOptOutOffer {

    /** The linked categories whose stored consent is given and whose local choice is refused. */
    fun turnedOffLinkedCategories(context: Context, sdk: OTPublishersHeadlessSDK): List<String> =
        GlobalOptOutData.GlobalOptOutLoader.fromSavedConfig(context)?.linkedCategories.orEmpty().map { it.id }
            .filter { sdk.getConsentStatusForGroupId(it) == 1 && sdk.getPurposeConsentLocal(it) == 0 }

    fun offer(fragments: FragmentManager, context: Context, sdk: OTPublishersHeadlessSDK, turnedOff: List<String>) {
        val optOut = GlobalOptOutData.GlobalOptOutLoader.fromSavedConfig(context) ?: return
        if (turnedOff.isEmpty() || !GlobalOptOutDSARManager.GlobalOptOutDsarHelper.shouldShowGlobalOptOutUI(context)) return
        val appContext = context.applicationContext
        GlobalOptOutDialog.Launcher.show(
            fragments,
            GlobalOptOutDialog.GlobalOptOutConfig(
                titleText = optOut.mobileSectionHeader,
                descriptionText = optOut.instructionalMessage,
                cancelButtonText = optOut.cancelButtonText,
                submitButtonText = optOut.submitButtonText,
                emailHint = optOut.emailFieldPlaceholderText,
                closeLabelText = optOut.closeButtonText,
                inputError = optOut.inputValidationError,
                onSubmit = { email -> GlobalOptOutDSARManager(appContext, sdk).submitDsarRequest(email, turnedOff, optOut) }
            )
        )
    }
}
