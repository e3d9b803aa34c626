/*
 * Holds string resource ids as static int fields: twenty numbered ones with fixed literal values,
 * then named ones that copy ids from the app's generated R.string class when this class
 * initializes.
 */
package app.resources2;

// Resource ids of strings.
public final class StringIds
{

    /**
     * Literal ids here must match the resource table the app is packaged with, or a lookup
     * resolves to a different string or throws because the id is not found.
     */
    public static int stringId01 = 2132017223;
    public static int stringId02 = 2132017238;
    public static int stringId03 = 2132017240;
    public static int stringId04 = 2132017315;
    public static int stringId05 = 2132017338;
    public static int stringId06 = 2132017339;
    public static int stringId07 = 2132017439;
    public static int stringId08 = 2132017459;
    public static int stringId09 = 2132017460;
    public static int stringId10 = 2132017486;
    public static int stringId11 = 2132017513;
    public static int stringId12 = 2132017520;
    public static int stringId13 = 2132017548;
    public static int stringId14 = 2132017678;
    public static int stringId15 = 2132017683;
    public static int stringId16 = 2132017691;
    public static int stringId17 = 2132017746;
    public static int stringId18 = 2132017794;
    public static int stringId19 = 2132017805;
    public static int stringId20 = 2132017867;

    // The strings the settings and password screens read by name (ids of this app's own resources).
    public static int change_password = com.lorlera.android.R.string.change_password_title;
    /**
     * None of these fields is final, so any code can reassign an id and every later reader sees
     * the new value.
     */
    public static int loading_data = com.lorlera.android.R.string.loading_data;
    public static int no_internet_connection = com.lorlera.android.R.string.no_internet_connection;
    /**
     * Field names differ from the R.string names they copy, so trace a resource by the right-hand
     * name.
     */
    public static int passwords_are_different = com.lorlera.android.R.string.passwords_not_equal;
    public static int invalid_password_length = com.lorlera.android.R.string.password_length_range_error;
    public static int server_error = com.lorlera.android.R.string.server_error;
    public static int settingsTitle = com.lorlera.android.R.string.settings;
    public static int rateApp = com.lorlera.android.R.string.navigation_drawer_rate_this_app;
    public static int appName = com.lorlera.android.R.string.app_name_ww;
    public static int cancel = com.lorlera.android.R.string.b_cancel;
    public static int confirm = com.lorlera.android.R.string.confirm;
    public static int logoutMessage = com.lorlera.android.R.string.logout_alert_message;
    public static int notificationMessage = com.lorlera.android.R.string.notification_settings_message;
    /**
     * This field holds only a resource id; the text itself is read from resources at runtime.
     */
    public static int unleashApiKey = com.lorlera.android.R.string.unleash_api_key;
}
