package preferences

/**
 * The preference files the app keeps; value is the file name, the same names the older version
 * of the app wrote ("Session", "Analytics", "AppInfo", "Usage").
 */
enum class PreferenceScope(val value: String) {
    SESSION("Session"),
    ANALYTICS("Analytics"),
    APP_INFO("AppInfo"),
    USAGE("Usage")
}
