// View binding for layout uploading_video_big_heart.xml, in the form the view binding compiler generates.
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
 * returning it typed as ImageView. An instance comes either from inflating its own layout or from
 * bind on a view found inside another layout, as UploadingVideoBinding does for its bigHeart view.
 */
public final class UploadingVideoBigHeartBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private UploadingVideoBigHeartBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadingVideoBigHeartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes give no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadingVideoBigHeartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the ImageView root itself, which bind then casts.
    View root = inflater.inflate(R.layout.uploading_video_big_heart, parent, false);
    // Passing true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadingVideoBigHeartBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here.
    return new UploadingVideoBigHeartBinding((ImageView) rootView);
  }
}
