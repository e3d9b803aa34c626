package camera

/** The scanner torch state under the package name the scanner screen imports. */
typealias TorchState = wq.TorchState
