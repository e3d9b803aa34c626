package camera

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface
import java.util.WeakHashMap
import kotlin.math.abs

/**
 * A camera screen that follows how the device is held (the screen itself stays in portrait): the
 * accelerometer gives the orientation, and with it the rotation captures are taken with
 * (displayRotation, a Surface.ROTATION_ value) and the same rotation in degrees
 * (cameraDeviceRotation). initOrientationListener prepares the sensor listener,
 * register / unregister attach and detach it while the screen is resumed.
 */
interface DeviceOrientationListener {
    var orientation: Orientation
    val sensorManager: SensorManager?
    var displayRotation: Int
    var cameraDeviceRotation: Int

    fun initOrientationListener(context: Context) {
        OrientationListeners.byHost[this] = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                val x = event.values[0]
                val y = event.values[1]
                val newOrientation = if (abs(y) >= abs(x)) {
                    if (y >= 0) Orientation.PORTRAIT else Orientation.REVERSE_PORTRAIT
                } else {
                    if (x >= 0) Orientation.LANDSCAPE else Orientation.REVERSE_LANDSCAPE
                }
                if (newOrientation != orientation) {
                    orientation = newOrientation
                    displayRotation = newOrientation.surfaceRotation
                    cameraDeviceRotation = newOrientation.degrees
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
        }
    }

    fun registerOrientationListener() {
        val manager = sensorManager ?: return
        val listener = OrientationListeners.byHost[this] ?: return
        manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { sensor ->
            manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun unregisterOrientationListener() {
        OrientationListeners.byHost[this]?.let { sensorManager?.unregisterListener(it) }
    }

    /** How the device is held, with the matching Surface rotation and degrees. */
    enum class Orientation(val surfaceRotation: Int, val degrees: Int) {
        PORTRAIT(Surface.ROTATION_0, 0),
        LANDSCAPE(Surface.ROTATION_90, 90),
        REVERSE_PORTRAIT(Surface.ROTATION_180, 180),
        REVERSE_LANDSCAPE(Surface.ROTATION_270, 270)
    }
}

/** The sensor listeners of the screens, per screen. */
private object OrientationListeners {
    val byHost: MutableMap<DeviceOrientationListener, SensorEventListener> = WeakHashMap()
}
