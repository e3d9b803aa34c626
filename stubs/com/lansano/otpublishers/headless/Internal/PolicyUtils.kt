package com.lansano.otpublishers.headless.Internal

/**
 * Stand-in written for the consent SDK port's missing policy-link check (the TV banner): a link
 * type is on unless it is missing, empty or "none".
 */
object PolicyUtils {

    fun isEnabled(linkType: String?): Boolean = !linkType.isNullOrEmpty() && !linkType.equals("none", ignoreCase = true)
}
