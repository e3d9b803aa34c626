package com.lansano.otpublishers.headless.cmp.consent

/**
 * Stand-in written for the consent SDK port's missing mapper: a boolean consent becomes the
 * numeric status the port stores (1 given, 0 not given).
 */
object ConsentStatusMapper {
    @JvmStatic
    fun toConsentStatus(value: Boolean): Int = if (value) 1 else 0
}
