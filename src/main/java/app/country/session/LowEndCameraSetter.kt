/*
 * Single-method contract for recording whether the camera has low-end specs.
 */
package app.country.session

interface LowEndCameraSetter {
    fun setLowEndCameraSpecs(isLowEndCameraSpecs: Boolean)
}
