package com.lorlera.android.core.languages.data.entities

import androidx.annotation.StringRes

/** One entry of the app's fixed language list (title in its own language, subtitle resource, locale parts). */
class InMemoryLanguageEntity(
    val title: String,
    @StringRes val subtitle: Int,
    val country: String,
    val language: String
)
