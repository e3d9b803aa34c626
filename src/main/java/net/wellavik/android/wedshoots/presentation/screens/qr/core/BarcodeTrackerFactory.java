// Written for the build: the QR screen's tracker factory was missing from the tree; it makes one
// graphic and tracker per barcode the MultiProcessor sees.
package net.wellavik.android.wedshoots.presentation.screens.qr.core;

import android.content.Context;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import net.wellavik.android.wedshoots.presentation.screens.qr.ui.GraphicOverlay;

class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private final GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    private final Context mContext;

    BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> graphicOverlay, Context context) {
        this.mGraphicOverlay = graphicOverlay;
        this.mContext = context;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        BarcodeGraphic graphic = new BarcodeGraphic(mGraphicOverlay);
        return new BarcodeGraphicTracker(mGraphicOverlay, graphic, mContext);
    }
}
