package com.lorlera.android.core.domain.album.domain.entities

/**
 * Values are Strings, compared with the text form of User.isValid, e.g. "1". They follow the
 * server's lock statuses: 1 valid, 3 locked.
 */
enum class UserStatus(val value: String) {
    VALID("1"), INVALID("3")
}
