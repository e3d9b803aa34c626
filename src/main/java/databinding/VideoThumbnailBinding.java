// View binding for layout video_thumbnail.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Wraps the video_thumbnail layout, exposing the selection border and the thumbnail image found
 * under its root.
 */
public final class VideoThumbnailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Held as a plain View, so only View methods such as visibility apply without a cast.
   */
  @NonNull
  public final View selectedBorder;

  @NonNull
  public final ImageView thumbnailImage;

  private VideoThumbnailBinding(@NonNull View rootView, @NonNull View selectedBorder,
      @NonNull ImageView thumbnailImage) {
    this.rootView = rootView;
    this.selectedBorder = selectedBorder;
    this.thumbnailImage = thumbnailImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only takes layout params from parent; attaching is done below and requires a
    // non-null parent when asked.
    View root = inflater.inflate(R.layout.video_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoThumbnailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break leaves the ID of the first missing view;
    // selectedBorder is checked before thumbnailImage.
    missingId: {
      id = R.id.selectedBorder;
      View selectedBorder = ViewBindings.findChildViewById(rootView, id);
      if (selectedBorder == null) {
        break missingId;
      }

      id = R.id.thumbnailImage;
      // Cast to ImageView at assignment; another view class with this ID throws
      // ClassCastException.
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      return new VideoThumbnailBinding(rootView, selectedBorder, thumbnailImage);
    }
    // Turns the ID into its full resource name; for a missing thumbnailImage the message names
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
