package com.lorlera.android.core.domain.album.domain.entities

/**
 * Values are Strings, compared with the text form of User.isValid, e.g. "0".
 */
enum class UserStatus(val value: String) {
    VALID("0"), INVALID("3")
}
