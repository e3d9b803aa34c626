/*
 * Holds the string resource ids of the language names offered by the language picker, one property
 * per language entry, each read from R.string.
 */
package languageresources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by InMemoryLanguageProvider.kt.
 */
object LanguageResourceIds {

    /**
     * Each value is an R.string id (an Int). The text itself is resolved later through a Context
     * or Resources in the current app language.
     */
    val ENGLISH_GB = R.string.change_language_english
    val FAROESE_CA = R.string.change_language_english_canada
    val HINDI_IN = R.string.change_language_english_india
    val ENGLISH_US = R.string.change_language_english_usa
    val SPANISH_ES = R.string.change_language_spanish
    val SPANISH_MX = R.string.change_language_spanish_mexico
    val PORTUGUESE_PT = R.string.change_language_portuguese_portugal
    val PORTUGUESE_BR = R.string.change_language_portuguese_brazil
    val ITALIAN_IT = R.string.change_language_italian
    val FRENCH_FR = R.string.change_language_french
}
