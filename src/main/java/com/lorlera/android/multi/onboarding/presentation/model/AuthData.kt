/*
 * Holds a nullable name, phone id and nested wedding date, with both classes kept by @Keep.
 */
package com.lorlera.android.multi.onboarding.presentation.model

import androidx.annotation.Keep

@Keep
class AuthData(
    val name: String?,
    val idPhone: String?,
    val weddingInfo: WeddingInfo?
) {
    @Keep
    class WeddingInfo(
        val weddingDate: String?
    )
}
