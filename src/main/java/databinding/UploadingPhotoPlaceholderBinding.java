// View binding for layout uploading_photo_placeholder.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import net.wellavik.android.wedshoots.R;

/**
 * Wraps a layout by its root view alone, with no child fields and no type narrowing, so getRoot
 * returns a plain View. UploadingPhotoBinding builds one from the view with id placeholder, and
 * the standalone inflate overloads build one from this class's own layout.
 */
public final class UploadingPhotoPlaceholderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private UploadingPhotoPlaceholderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadingPhotoPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout params from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadingPhotoPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the new root, which bind wraps.
    View root = inflater.inflate(R.layout.uploading_photo_placeholder, parent, false);
    // true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadingPhotoPlaceholderBinding bind(@NonNull View rootView) {
    // The only check bind makes, since no cast or child lookup follows.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UploadingPhotoPlaceholderBinding(rootView);
  }
}
