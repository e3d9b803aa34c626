/*
 * Keeps the latitude and longitude of the implementing screen current through LocationSupport,
 * with the screen instance as the key. Start updates when the screen is created and stop them when
 * it is destroyed. The permission launcher must be obtained while the screen is still being
 * created.
 */
package location

import android.content.Context
import android.location.LocationManager
import androidx.activity.result.ActivityResultLauncher

/** A screen that keeps the user's position while it is shown (started in onCreate, stopped in onDestroy). */
interface LocationComponents {
    var latitude: Double
    var longitude: Double

    fun startLocationManager(context: Context) {
        // With the permission, each fix overwrites both fields on the main thread. Without it, the
        // request is launched and updates begin once it is granted.
        LocationSupport.start(this, context, LocationSupport.locationManager(context)) {
            latitude = it.latitude
            longitude = it.longitude
        }
    }

    fun stopLocationManager(context: Context) {
        LocationSupport.stop(this, LocationSupport.locationManager(context))
    }

    /**
     * Returns the launcher already cached for this screen if there is one. The result is null when
     * the context is not a ComponentActivity or registration fails.
     */
    fun getLocationPermissionLauncher(context: Context): ActivityResultLauncher<String>? =
        LocationSupport.permissionLauncher(this, context) { startLocationManager(context) }

    fun getLocationManager(context: Context): LocationManager = LocationSupport.locationManager(context)
}
