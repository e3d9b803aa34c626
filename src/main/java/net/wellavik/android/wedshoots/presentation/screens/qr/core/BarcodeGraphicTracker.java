// Written for the build: the QR screen's per-barcode tracker was missing from the tree; it keeps
// one BarcodeGraphic on the overlay and reports a new barcode to the capture screen.
package net.wellavik.android.wedshoots.presentation.screens.qr.core;

import android.content.Context;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import net.wellavik.android.wedshoots.presentation.screens.qr.ui.GraphicOverlay;

public class BarcodeGraphicTracker extends Tracker<Barcode> {

    /**
     * Receives each newly detected barcode; BarcodeCaptureActivity implements it.
     */
    public interface BarcodeUpdateListener {
        void onBarcodeDetected(Barcode barcode);
    }

    private final GraphicOverlay<BarcodeGraphic> mOverlay;
    private final BarcodeGraphic mGraphic;
    private BarcodeUpdateListener mBarcodeUpdateListener;

    /** The listener is the context when it implements BarcodeUpdateListener, otherwise none. */
    BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic, Context context) {
        this.mOverlay = overlay;
        this.mGraphic = graphic;
        if (context instanceof BarcodeUpdateListener) {
            this.mBarcodeUpdateListener = (BarcodeUpdateListener) context;
        }
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        mGraphic.setId(id);
        if (mBarcodeUpdateListener != null) {
            mBarcodeUpdateListener.onBarcodeDetected(item);
        }
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
        mOverlay.add(mGraphic);
        mGraphic.updateItem(item);
    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detectionResults) {
        mOverlay.remove(mGraphic);
    }

    @Override
    public void onDone() {
        mOverlay.remove(mGraphic);
    }
}
