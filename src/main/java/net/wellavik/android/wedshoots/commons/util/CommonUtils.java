/*
 * Written for this build: the tree calls this legacy static helper of the common modules but does
 * not declare it.
 */
package net.wellavik.android.wedshoots.commons.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import net.wellavik.android.wedshoots.R;

public class CommonUtils {

    /**
     * The app variant this build is (see CommonConstants.Flavors); the manifest package is the
     * one of the "wedshoots" variant.
     */
    private static final String FLAVOR = CommonConstants.Flavors.FLAVOR_WEDSHOOTS;

    /**
     * @return True in the guests variant of the app
     */
    public static boolean isWeddingWireForGuestFlavor() {
        return CommonConstants.Flavors.FLAVOR_WEDDINGWIREFORGUESTS.equals(FLAVOR);
    }

    /**
     * @return The version name of the installed app, null when it can't be read
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * For a permission the user denied with "never ask again": explains why it is needed and
     * offers to open the app's system settings, where it can be granted.
     *
     * @param messageId Text explaining the permission
     */
    public static void showAlertOnNeverAskAgainCamera(Context context, int messageId) {
        showAlertOnNeverAskAgainCamera(context, messageId, null);
    }

    /**
     * As {@link #showAlertOnNeverAskAgainCamera(Context, int)}; cancelListener runs when the user
     * declines to go to the settings.
     */
    public static void showAlertOnNeverAskAgainCamera(final Context context, int messageId, DialogInterface.OnClickListener cancelListener) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setPositiveButton(R.string.go_to_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, cancelListener)
                .show();
    }
}
