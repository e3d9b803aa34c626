/*
 * Declares the camera screen's state: phone ID, album code and a settable low-end camera flag.
 */
package app.videotrim

interface CameraViewModel {
    val phoneId: String
    val isLowEndCameraSpecs: Boolean
    fun setLowEndCameraSpecs(isLowEndCameraSpecs: Boolean)
    val albumCode: String
}
