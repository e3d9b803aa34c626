/*
 * Returns the AD_SERVICES SDK extension version on Android R and newer, and 0 on older versions.
 */
package app.telmevan

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

object AdServicesInfo {
    fun getExtensionVersion(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ExtensionVersionReader.getExtensionVersion()
        } else 0
    }

    @RequiresApi(Build.VERSION_CODES.R)
    object ExtensionVersionReader {
        fun getExtensionVersion() = SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES)
    }
}
