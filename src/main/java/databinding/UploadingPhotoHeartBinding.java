// View binding for layout uploading_photo_heart.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import net.wellavik.android.wedshoots.R;

/**
 * Wraps a layout whose root is itself an ImageView and exposes no child fields, with getRoot
 * returning it already typed as ImageView. An instance comes either from inflating its own layout
 * or from bind on a view found inside another layout, as UploadingPhotoBinding does for its heart.
 */
public final class UploadingPhotoHeartBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private UploadingPhotoHeartBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadingPhotoHeartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes give no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadingPhotoHeartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the ImageView root itself, which bind then casts.
    View root = inflater.inflate(R.layout.uploading_photo_heart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadingPhotoHeartBinding bind(@NonNull View rootView) {
    // An explicit check, so a null root fails with a message naming the parameter instead of
    // passing through the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here.
    return new UploadingPhotoHeartBinding((ImageView) rootView);
  }
}
