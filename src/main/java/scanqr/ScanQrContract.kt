package scanqr

/** The QR scanner contract under the package name the album code screen imports. */
typealias ScanQrContract = scanner.ScanQrContract
