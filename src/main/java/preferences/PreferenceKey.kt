package preferences

/** One stored preference: the file it lives in and its key there. */
data class PreferenceKey(val scope: PreferenceScope, val name: String)
