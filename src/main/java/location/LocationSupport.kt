/*
 * Shares location updates between the screens that report the user's position. start checks for
 * the coarse or fine permission and then requests updates. Without the permission, it launches a
 * cached or newly registered permission request whose grant starts the updates. stop removes both
 * the listener and the launcher kept for the host.
 */
package location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import java.util.WeakHashMap

/**
 * The location work shared by the screens that send the user's position with a registration or
 * a photo: with the coarse location permission, the last known position and then each update
 * are handed to [onLocation]; without it, the permission is asked once (the launcher must be
 * registered while the screen is being created) and updates start when it is granted.
 */
internal object LocationSupport {

    /**
     * WeakHashMap keys let a host that is no longer referenced drop out of both maps. Each host
     * has at most one listener and one launcher.
     */
    private val listeners: MutableMap<Any, LocationListener> = WeakHashMap()
    private val launchers: MutableMap<Any, ActivityResultLauncher<String>> = WeakHashMap()

    fun locationManager(context: Context): LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun permissionLauncher(host: Any, context: Context, onGranted: () -> Unit): ActivityResultLauncher<String>? {
        // A launcher already cached for the host keeps the onGranted callback it was registered
        // with.
        launchers[host]?.let { return it }
        val activity = context as? ComponentActivity ?: return null
        // registerForActivityResult throws once the activity is past creation. runCatching turns
        // that into a null launcher.
        return runCatching {
            activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) onGranted()
            }
        }.getOrNull()?.also { launchers[host] = it }
    }

    fun start(host: Any, context: Context, manager: LocationManager, onLocation: (Location) -> Unit) {
        if (!hasPermission(context)) {
            // With no launcher available, nothing is asked and no updates start.
            permissionLauncher(host, context) { requestUpdates(host, context, manager, onLocation) }
                ?.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            return
        }
        requestUpdates(host, context, manager, onLocation)
    }

    fun stop(host: Any, manager: LocationManager) {
        // Stopping a host that never started removes nothing.
        listeners.remove(host)?.let { manager.removeUpdates(it) }
        launchers.remove(host)
    }

    private fun hasPermission(context: Context) =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    @SuppressLint("MissingPermission")
    private fun requestUpdates(host: Any, context: Context, manager: LocationManager, onLocation: (Location) -> Unit) {
        // The containsKey check keeps a second start for the same host from adding another
        // listener.
        if (!hasPermission(context) || listeners.containsKey(host)) return
        // The network provider is tried first, then GPS. If neither is enabled, nothing is
        // requested.
        val provider = LocationManager.NETWORK_PROVIDER.takeIf { manager.isProviderEnabled(it) }
            ?: LocationManager.GPS_PROVIDER.takeIf { manager.isProviderEnabled(it) }
            ?: return
        // Failures such as a SecurityException from the manager are swallowed, and no listener is
        // stored.
        runCatching {
            manager.getLastKnownLocation(provider)?.let(onLocation)
            val listener = LocationListener { location -> onLocation(location) }
            // A fix is delivered at most every 60 seconds, with no minimum distance, on the main
            // looper.
            manager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, listener, Looper.getMainLooper())
            listeners[host] = listener
        }
    }

    private const val UPDATE_INTERVAL_MS = 60_000L
}
