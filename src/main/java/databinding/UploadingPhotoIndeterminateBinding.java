// View binding for layout uploading_photo_indeterminate.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import java.lang.NullPointerException;
import java.lang.Override;
import net.wellavik.android.wedshoots.R;

/**
 * Wraps a layout whose root is itself a CircularProgressIndicator and exposes no child fields,
 * with getRoot returning it typed as that class. An instance comes either from inflating its own
 * layout or from bind on a view found inside another layout, as UploadingPhotoBinding does for its
 * indeterminate view.
 */
public final class UploadingPhotoIndeterminateBinding implements ViewBinding {
  @NonNull
  private final CircularProgressIndicator rootView;

  private UploadingPhotoIndeterminateBinding(@NonNull CircularProgressIndicator rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CircularProgressIndicator getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadingPhotoIndeterminateBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes yield no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadingPhotoIndeterminateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the indicator root itself, which bind then casts.
    View root = inflater.inflate(R.layout.uploading_photo_indeterminate, parent, false);
    // Passing true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadingPhotoIndeterminateBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming the parameter, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    return new UploadingPhotoIndeterminateBinding((CircularProgressIndicator) rootView);
  }
}
