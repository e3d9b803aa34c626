package location

import android.content.Context
import android.location.LocationManager
import androidx.activity.result.ActivityResultLauncher

/**
 * A screen that keeps the user's position (latitude / longitude) while it is shown: attached when
 * the screen is created, detached when it is destroyed.
 */
interface LocationHandler {
    var latitude: Double
    var longitude: Double

    fun onAttachContext(context: Context) {
        LocationSupport.start(this, context, getLocationManager(context)) {
            latitude = it.latitude
            longitude = it.longitude
        }
    }

    fun onDetach(context: Context) {
        LocationSupport.stop(this, getLocationManager(context))
    }

    fun getPermissionLauncher(context: Context): ActivityResultLauncher<String>? =
        LocationSupport.permissionLauncher(this, context) { onAttachContext(context) }

    fun getLocationManager(context: Context): LocationManager = LocationSupport.locationManager(context)
}
