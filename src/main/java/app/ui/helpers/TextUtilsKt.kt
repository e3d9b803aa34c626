package app.ui.helpers

fun String?.resolveDisplayName(owner: String?, partner: String?): String {
    return when {
        // A non-empty receiver wins even when owner and partner are set.
        !this.isNullOrEmpty() -> this
        // Both names present gives "A & B".
        !owner.isNullOrEmpty() && !partner.isNullOrEmpty() -> "$owner & $partner"
        !owner.isNullOrEmpty() -> owner
        !partner.isNullOrEmpty() -> partner
        else -> ""
    }
}

/**
 * Returns the first two characters of this String,
 * or an empty String if the string is null or has fewer than three chars.
 */
fun String?.takeFirstTwoChars(): String {
    // Exactly two characters also gives "", e.g. "ab" becomes "" while "abc" becomes "ab".
    return if (this.isNullOrEmpty() || this.length <= 2) {
        ""
    } else {
        this.take(2)
    }
}

/**
 * Appends an "ac" query parameter to the URL string.
 * If the URL already contains a "?", it uses "&" as a separator; otherwise, it uses "?".
 *
 * @param value The value for the "ac" parameter.
 * @return The URL string with the "ac" query parameter appended.
 */
fun String.appendAcParam(value: String): String {
    // The value is appended as-is, without URL encoding.
    return if (this.contains("?")) {
        "$this&ac=$value"
    } else {
        "$this?ac=$value"
    }
}

/**
 * Returns true if the String contains exactly 10 characters, false otherwise.
 */
fun String.isTenCharacters(): Boolean {
    return this.length == 10
}
