package locale

/** A page whose texts follow the app language chosen in the settings. */
interface LocaleHelper
