package com.lorlera.android.multi.onboarding.resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AccessGettingMarriedActivity.kt.
 */
object WellaRenStrings {

    val toolbarTitle = R.string.access_married_title
    val registerTab = R.string.register_tab
    val accessMarriedTab = R.string.access_married_tab
    val loadingMessage = R.string.loading
}
