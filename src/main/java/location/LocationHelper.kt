package location

import android.content.Context

/** A screen that keeps the user's position while it is shown (started in onCreate, stopped in onDestroy). */
interface LocationHelper {
    var latitude: Double
    var longitude: Double

    fun startLocationUpdates(context: Context) {
        LocationSupport.start(this, context, LocationSupport.locationManager(context)) {
            latitude = it.latitude
            longitude = it.longitude
        }
    }

    fun stopLocationUpdates(context: Context) {
        LocationSupport.stop(this, LocationSupport.locationManager(context))
    }
}
