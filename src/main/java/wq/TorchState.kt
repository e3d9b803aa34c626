package wq

/** The scanner torch: the camera has none, or it is off or on. */
enum class TorchState {
    NOT_AVAILABLE,
    OFF,
    ON
}
