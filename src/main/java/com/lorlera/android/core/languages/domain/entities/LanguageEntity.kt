/*
 * Describes one language option; only selected can change, and it starts false.
 */
package com.lorlera.android.core.languages.domain.entities

class LanguageEntity(
    val title: String,
    val subtitle: String,
    val country: String,
    val language: String,
    var selected: Boolean = false
)
