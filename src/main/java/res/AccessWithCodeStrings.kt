package res

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by LegalView.kt.
 */
object AccessWithCodeStrings {

    val legalTextIndia = R.string.legal_text_india
    val legalTextUs = R.string.legal_text_us
    val legalTextDefault = R.string.legal_text_default
    val gdprDialogTitle = R.string.gdpr_dialog_title
    val gdprDialogAccept = R.string.gdpr_dialog_accept
    val gdprDialogReject = R.string.gdpr_dialog_reject
}
