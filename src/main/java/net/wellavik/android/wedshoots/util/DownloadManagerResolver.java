package net.wellavik.android.wedshoots.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Written for this build: checks that the system download manager, which the downloads use, is
 * enabled.
 */
public class DownloadManagerResolver {

    private static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";

    /**
     * @return True when the download manager can be used; otherwise opens its system settings,
     *         where it can be enabled again, and returns false
     */
    public static boolean resolve(Context context) {
        boolean enabled = isDownloadManagerEnabled(context);
        if (!enabled) {
            openDownloadManagerSettings(context);
        }
        return enabled;
    }

    private static boolean isDownloadManagerEnabled(Context context) {
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE_NAME);
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            // The package is not installed
            return false;
        }
    }

    private static void openDownloadManagerSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE_NAME));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent applications = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            applications.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(applications);
        }
    }
}
