// View binding for layout activity_scanner.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Gives typed access to the scanner layout: a CameraX PreviewView, a plain View under
 * R.id.closeButton, an ImageView under R.id.flashButton and a TextView under R.id.descriptionText.
 * Inflating R.layout.activity_scanner hands the root to bind. bind resolves the four ids in order
 * and builds the binding only when all are present, otherwise throwing a NullPointerException with
 * the missing id's name.
 */
public final class ActivityScannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final View closeButton;

  @NonNull
  public final ImageView flashButton;

  @NonNull
  public final TextView descriptionText;

  private ActivityScannerBinding(@NonNull View rootView, @NonNull PreviewView previewView,
      @NonNull View closeButton, @NonNull ImageView flashButton,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.previewView = previewView;
    this.closeButton = closeButton;
    this.flashButton = flashButton;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root instead of parent, so bind
    // searches the right tree; a true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // For a tree without R.id.flashButton, previewView and closeButton resolve, the third lookup
    // returns null, and the break leaves id at R.id.flashButton for the message.
    missingId: {
      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.flashButton;
      ImageView flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      return new ActivityScannerBinding(rootView, previewView, closeButton, flashButton,
          descriptionText);
    }
    // The resource name lookup happens only on this failure path, so a successful bind does no
    // string work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
