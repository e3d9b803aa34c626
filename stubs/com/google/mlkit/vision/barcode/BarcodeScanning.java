package com.google.mlkit.vision.barcode;

/**
 * Stand-in for ML Kit's barcode scanning entry point (ML Kit is not served here).
 */
public class BarcodeScanning {

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
