// View binding for layout uploading_photo_retry.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import net.wellavik.android.wedshoots.R;

/**
 * Wraps a layout whose root is a LinearLayout and exposes no child fields, with getRoot returning
 * it typed as LinearLayout. An instance comes either from inflating its own layout or from bind on
 * a view found elsewhere, as UploadingPhotoBinding does for its retry view.
 */
public final class UploadingPhotoRetryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private UploadingPhotoRetryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadingPhotoRetryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes yield no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadingPhotoRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the LinearLayout root itself for bind to cast.
    View root = inflater.inflate(R.layout.uploading_photo_retry, parent, false);
    // true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadingPhotoRetryBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new UploadingPhotoRetryBinding((LinearLayout) rootView);
  }
}
