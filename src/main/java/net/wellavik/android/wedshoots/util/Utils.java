/*
 * Written for this build: the tree uses this legacy static helper class in about 60 files but does
 * not declare it. So far it holds only the members the API classes (net.wellavik.android.wedshoots.api)
 * and PreferenceUtils call; the members the screens call are still to be added.
 */
package net.wellavik.android.wedshoots.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;

import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity;

public class Utils {

    /**
     * Tells the main screen that the user is locked out of the album (Method sends it for the
     * error codes 20100, 22800 and 22900). The event is the deep link
     * wedshoots://&lt;albumCode&gt;/locked opened on HomeActivity: its ExternalURLDelegate handles the
     * "locked" section through handleUserLock, which shows the lock dialog (or starts the auth flow
     * when the session has no album). A running HomeActivity receives it in onNewIntent.
     *
     * @param context   Any context (the API methods pass the application context)
     * @param albumCode Code of the album, the authority of the link
     */
    public static void sendEventUserLocked(Context context, String albumCode) {
        Uri uri = new Uri.Builder()
                .scheme(WedshootsUriHelper.SCHEME)
                .authority(albumCode)
                .appendPath(WedshootsUriHelper.LOCKED)
                .build();

        Intent intent = new Intent(context, HomeActivity.class);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * @return The device name: the model, prefixed by the manufacturer unless the model already
     *         starts with it (e.g. "Google Pixel 7", "samsung SM-G991B")
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        if (model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * Removes every cookie held for the app's WebViews.
     * PreferenceUtils calls it when the stored session is cleared.
     *
     * @param context Any context
     */
    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
