package res

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by LegalView.kt.
 */
object OnboardingColors {

    val legalText = R.color.legal_text
}
