/*
 * Looks up CameraActivity's views by resource id and stores them in the activity's fields, then
 * sets those fields back to null on unbind. The one-argument constructor searches the window's
 * decor view and the two-argument one searches any given root, so the layout must already be set
 * before either runs. Each lookup through ButterKnife's Utils fails at once if the id is absent or
 * the view has the wrong class, and the quoted field name appears in that error. The binding keeps
 * a reference to the activity until unbind, which may be called only once.
 */
package net.wellavik.android.wedshoots.camera.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.camera.widgets.CameraSwitcherButton;
import net.wellavik.android.wedshoots.camera.widgets.CaptureButton;
import net.wellavik.android.wedshoots.camera.widgets.FlashSwitcherButton;
import net.wellavik.android.wedshoots.camera.widgets.TorchSwitcherButton;

/**
 * Binding para la {@link CameraActivity}
 */
public class CameraActivity_ViewBinding implements Unbinder {

    private CameraActivity target;

    public CameraActivity_ViewBinding(CameraActivity target) {
        // The decor view is the top of the window's hierarchy, so every view inflated into the
        // content layout can be found beneath it.
        this(target, target.getWindow().getDecorView());
    }

    public CameraActivity_ViewBinding(CameraActivity target, View source) {
        this.target = target;

        //Contenedor de la cámara y sus elementos
        target.cameraPreview = Utils.findRequiredViewAsType(source, R.id.cameraPreview, "field 'cameraPreview'", FrameLayout.class);

        target.rootTopControls = Utils.findRequiredViewAsType(source, R.id.rootTopControls, "field 'rootTopControls'", RelativeLayout.class);
        target.closeXButton = Utils.findRequiredViewAsType(source, R.id.closeXButton, "field 'closeXButton'", ImageButton.class);
        target.flashSwitcherButton = Utils.findRequiredViewAsType(source, R.id.flashSwitcherButton, "field 'flashSwitcherButton'", FlashSwitcherButton.class);
        target.cameraSwitcherButton = Utils.findRequiredViewAsType(source, R.id.cameraSwitcherButton, "field 'cameraSwitcherButton'", CameraSwitcherButton.class);

        target.galleryButton = Utils.findRequiredViewAsType(source, R.id.galleryButton, "field 'galleryButton'", RoundedImageView.class);
        target.captureButton = Utils.findRequiredViewAsType(source, R.id.captureButton, "field 'captureButton'", CaptureButton.class);

        target.containerRedDotDuration = Utils.findRequiredViewAsType(source, R.id.containerRedDotDuration, "field 'containerRedDotDuration'", RelativeLayout.class);
        target.tvRecordDuration = Utils.findRequiredViewAsType(source, R.id.tvRecordDuration, "field 'tvRecordDuration'", TextView.class);
        // vRedDot is fetched as a plain View with no class check, so any view type under that id
        // is accepted.
        target.vRedDot = Utils.findRequiredView(source, R.id.vRedDot, "field 'vRedDot'");
        target.torchSwitcherButton = Utils.findRequiredViewAsType(source, R.id.torchSwitcherButton, "field 'torchSwitcherButton'", TorchSwitcherButton.class);

        target.containerTabs = Utils.findRequiredViewAsType(source, R.id.containerTabs, "field 'containerTabs'", RelativeLayout.class);
        target.tvTabPhoto = Utils.findRequiredViewAsType(source, R.id.tvTabPhoto, "field 'tvTabPhoto'", TextView.class);
        target.tvTabVideo = Utils.findRequiredViewAsType(source, R.id.tvTabVideo, "field 'tvTabVideo'", TextView.class);

        //Opciones de 'zoom'
        target.zoomArea = Utils.findRequiredViewAsType(source, R.id.zoomArea, "field 'zoomArea'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CameraActivity target = this.target;
        // Because target is set to null before the fields are cleared, a second unbind finds null
        // here and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the activity holds no view references, so any later use of these fields in
        // the activity sees null rather than a detached view.
        target.cameraPreview = null;

        target.rootTopControls = null;
        target.closeXButton = null;
        target.flashSwitcherButton = null;
        target.cameraSwitcherButton = null;

        target.galleryButton = null;
        target.captureButton = null;

        target.containerRedDotDuration = null;
        target.tvRecordDuration = null;
        target.vRedDot = null;

        target.torchSwitcherButton = null;

        target.containerTabs = null;
        target.tvTabPhoto = null;
        target.tvTabVideo = null;

        target.zoomArea = null;
    }
}
