package com.google.mlkit.vision.barcode;

/**
 * Stand-in for ML Kit's Barcode (ML Kit is not served here): the text a scanned code holds.
 */
public class Barcode {

    private final String rawValue;

    Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
