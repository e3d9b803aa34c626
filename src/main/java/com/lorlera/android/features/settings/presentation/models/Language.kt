package com.lorlera.android.features.settings.presentation.models

import androidx.annotation.StringRes

/**
 * A language offered on the language screen: its name in that language, a string resource for
 * the subtitle, the locale parts and whether it is the app's current language.
 */
class Language(
    val title: String,
    @StringRes val subtitle: Int,
    val country: String,
    val language: String,
    val selected: Boolean = false
)
