package appinfo

import android.content.Context
import android.content.pm.PackageManager

/** Reads the app's own package information. */
object AppInfoUtils {

    /** True when the package manager knows this context's package. */
    fun hasAppInfo(context: Context): Boolean = packageInfo(context) != null

    fun isAvailable(context: Context): Boolean = hasAppInfo(context)

    /** The installed version name, or null when unknown. */
    fun getAppVersion(context: Context): String? = packageInfo(context)?.versionName

    fun appVersion(context: Context): String? = getAppVersion(context)

    private fun packageInfo(context: Context) = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
