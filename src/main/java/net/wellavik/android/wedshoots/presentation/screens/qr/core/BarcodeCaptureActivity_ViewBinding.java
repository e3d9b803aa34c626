/*
 * Binds the activity's annotated view fields to the views in its layout, and clears them again.
 * Each field is looked up by id with findRequiredViewAsType, which throws if the view is missing
 * or has the wrong type. This means a layout change that drops one of these ids fails at bind time
 * rather than later. unbind sets every bound field and the stored target to null.
 */
package net.wellavik.android.wedshoots.presentation.screens.qr.core;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.camera.widgets.TorchSwitcherButton;
import net.wellavik.android.wedshoots.presentation.screens.qr.ui.CameraSourcePreview;
import net.wellavik.android.wedshoots.presentation.screens.qr.ui.GraphicOverlay;

public final class BarcodeCaptureActivity_ViewBinding implements Unbinder {
  private BarcodeCaptureActivity target;

  @UiThread
  public BarcodeCaptureActivity_ViewBinding(BarcodeCaptureActivity target) {
    // Lookups start from the window's decor view. The layout must therefore already be set, which
    // is why the activity binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BarcodeCaptureActivity_ViewBinding(BarcodeCaptureActivity target, View source) {
    this.target = target;

    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", CameraSourcePreview.class);
    // Only the raw GraphicOverlay class can be passed here, so the BarcodeGraphic type argument is
    // not checked when the view is found.
    target.mGraphicOverlay = Utils.findRequiredViewAsType(source, R.id.graphicOverlay, "field 'mGraphicOverlay'", GraphicOverlay.class);
    target.closeXButton = Utils.findRequiredViewAsType(source, R.id.closeXButton, "field 'closeXButton'", ImageButton.class);
    target.torchSwitcherButton = Utils.findRequiredViewAsType(source, R.id.torchSwitcherButton, "field 'torchSwitcherButton'", TorchSwitcherButton.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.containerTopControls = Utils.findRequiredViewAsType(source, R.id.containerTopControls, "field 'containerTopControls'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarcodeCaptureActivity target = this.target;
    // Clearing the target on the first call makes a second unbind throw instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.mPreview = null;
    target.mGraphicOverlay = null;
    target.closeXButton = null;
    target.torchSwitcherButton = null;
    target.tvInfo = null;
    target.containerTopControls = null;
  }
}
