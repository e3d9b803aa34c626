// View binding for layout activity_camera.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.lorlera.android.feature.camera.presentation.view.CaptureButton;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binds the thirteen required views of activity_camera; those whose class matters are typed as
 * PreviewView, TextView, CaptureButton, ImageView, ShapeableImageView and FrameLayout, and the
 * other seven are kept as plain View.
 */
public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final TextView title;

  @NonNull
  public final View photoTab;

  @NonNull
  public final View videoTab;

  @NonNull
  public final CaptureButton capture;

  @NonNull
  public final ImageView torch;

  @NonNull
  public final ShapeableImageView gallery;

  @NonNull
  public final View containerDuration;

  @NonNull
  public final View redDot;

  @NonNull
  public final View switchCamera;

  @NonNull
  public final View close;

  @NonNull
  public final View containerTabs;

  /**
   * Typed as FrameLayout, so callers can add child views to it without a cast.
   */
  @NonNull
  public final FrameLayout toastContainer;

  /**
   * Takes the views in the same order bind looks them up; several neighbouring parameters are
   * plain View, so swapping two of them in a call would still compile.
   */
  private ActivityCameraBinding(@NonNull View rootView, @NonNull PreviewView cameraPreview,
      @NonNull TextView title, @NonNull View photoTab, @NonNull View videoTab,
      @NonNull CaptureButton capture, @NonNull ImageView torch, @NonNull ShapeableImageView gallery,
      @NonNull View containerDuration, @NonNull View redDot, @NonNull View switchCamera,
      @NonNull View close, @NonNull View containerTabs, @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.title = title;
    this.photoTab = photoTab;
    this.videoTab = videoTab;
    this.capture = capture;
    this.torch = torch;
    this.gallery = gallery;
    this.containerDuration = containerDuration;
    this.redDot = redDot;
    this.switchCamera = switchCamera;
    this.close = close;
    this.containerTabs = containerTabs;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root as given to bind, with no cast applied.
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent still supplies layout params, then attaches
    // only if asked; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break from this block skips the constructor call and goes to the exception below, with id
    // set to the lookup that failed.
    missingId: {
      id = R.id.cameraPreview;
      // Each typed lookup relies on the view with that id being of the declared class; a mismatch
      // throws ClassCastException at the assignment rather than going to the missing-view path.
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.photoTab;
      View photoTab = ViewBindings.findChildViewById(rootView, id);
      if (photoTab == null) {
        break missingId;
      }

      id = R.id.videoTab;
      View videoTab = ViewBindings.findChildViewById(rootView, id);
      if (videoTab == null) {
        break missingId;
      }

      id = R.id.capture;
      // capture must be a CaptureButton, the app's own view class, and is found the same way as
      // the platform views around it.
      CaptureButton capture = ViewBindings.findChildViewById(rootView, id);
      if (capture == null) {
        break missingId;
      }

      id = R.id.torch;
      ImageView torch = ViewBindings.findChildViewById(rootView, id);
      if (torch == null) {
        break missingId;
      }

      id = R.id.gallery;
      ShapeableImageView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.containerDuration;
      View containerDuration = ViewBindings.findChildViewById(rootView, id);
      if (containerDuration == null) {
        break missingId;
      }

      id = R.id.redDot;
      View redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.switchCamera;
      View switchCamera = ViewBindings.findChildViewById(rootView, id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.close;
      View close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.containerTabs;
      View containerTabs = ViewBindings.findChildViewById(rootView, id);
      if (containerTabs == null) {
        break missingId;
      }

      // toastContainer is looked up last, so if it is the only missing view, all twelve earlier
      // lookups run before the exception.
      id = R.id.toastContainer;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view.
      return new ActivityCameraBinding(rootView, cameraPreview, title, photoTab, videoTab, capture,
          torch, gallery, containerDuration, redDot, switchCamera, close, containerTabs,
          toastContainer);
    }
    // id holds the id of the first view found missing, and getResourceName turns it into the full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
