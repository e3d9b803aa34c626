package com.lansano.otpublishers.headless.Public.DataModel

import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * Stand-in written for the consent SDK's missing app-side configuration (the TV banner, the opt-out
 * dialogs): the logo shown offline and the app's own typefaces by font name. The app sets neither,
 * so both are empty unless a caller fills them.
 */
class OTConfiguration {
    var pcLogo: Drawable? = null

    private val typefaces = HashMap<String, Typeface>()

    fun getOtTypeFaceMap(): Map<String, Typeface> = typefaces
}
