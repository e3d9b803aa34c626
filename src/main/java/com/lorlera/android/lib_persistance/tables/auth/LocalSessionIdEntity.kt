package com.lorlera.android.lib_persistance.tables.auth

/** The phone id the server gave the user for one country (table session_id). */
data class LocalSessionIdEntity(
    val phoneId: String,
    val countryCode: String
)
