// View binding for layout activity_crop_image.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.canhub.cropper.CropImageView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binds activity_crop_image: a CropImageView from the cropper library and two views kept as plain
 * View, named saveButton and cancelButton.
 */
public final class ActivityCropImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CropImageView cropImageView;

  /**
   * Typed as plain View, so only View methods such as click listeners are available without a
   * cast.
   */
  @NonNull
  public final View saveButton;

  @NonNull
  public final View cancelButton;

  private ActivityCropImageBinding(@NonNull View rootView, @NonNull CropImageView cropImageView,
      @NonNull View saveButton, @NonNull View cancelButton) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.saveButton = saveButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent layout params still apply, then adds the root only if
    // asked; a null parent with attachToParent true fails on addView.
    View root = inflater.inflate(R.layout.activity_crop_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order cropImageView, saveButton, cancelButton; the first one that returns
    // null stops the search, and id is left naming it.
    missingId: {
      id = R.id.cropImageView;
      // cropImageView must be a CropImageView; a view with this id of another class fails here
      // with a ClassCastException.
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      View saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      View cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Runs only when all three lookups succeeded.
      return new ActivityCropImageBinding(rootView, cropImageView, saveButton, cancelButton);
    }
    // getResourceName turns the id of the missing view into its full resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
