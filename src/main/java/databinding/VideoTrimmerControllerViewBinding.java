// View binding for layout video_trimmer_controller_view.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorlera.android.feature.camera.presentation.view.ProgressTrimmerSeekbar;
import com.lorlera.android.feature.camera.presentation.view.RangeTrimmerSeekbar;
import com.lorlera.android.feature.camera.presentation.view.RangeTrimmerSeekbarDecorator;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binds the video_trimmer_controller_view layout, whose views are inflated straight into a given
 * parent; that parent becomes the root, and the thumbnail container and three seekbar views are
 * found under it.
 */
public final class VideoTrimmerControllerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Only needs to be some ViewGroup; the layout's exact container class is not checked.
   */
  @NonNull
  public final ViewGroup thumbnails;

  @NonNull
  public final ProgressTrimmerSeekbar progressTrimmerSeekbar;

  @NonNull
  public final RangeTrimmerSeekbar rangeTrimmerSeekbar;

  @NonNull
  public final RangeTrimmerSeekbarDecorator rangeTrimmerSeekbarDecorator;

  private VideoTrimmerControllerViewBinding(@NonNull View rootView, @NonNull ViewGroup thumbnails,
      @NonNull ProgressTrimmerSeekbar progressTrimmerSeekbar,
      @NonNull RangeTrimmerSeekbar rangeTrimmerSeekbar,
      @NonNull RangeTrimmerSeekbarDecorator rangeTrimmerSeekbarDecorator) {
    this.rootView = rootView;
    this.thumbnails = thumbnails;
    this.progressTrimmerSeekbar = progressTrimmerSeekbar;
    this.rangeTrimmerSeekbar = rangeTrimmerSeekbar;
    this.rangeTrimmerSeekbarDecorator = rangeTrimmerSeekbarDecorator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attach flag and no parentless form: this binding offers no way to inflate without
   * a parent.
   */
  @NonNull
  public static VideoTrimmerControllerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent becomes the root, so it is required; null fails here with a NullPointerException
    // naming it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach argument the inflater adds the layout's views to parent,
    // so its return value, parent itself, is not needed.
    inflater.inflate(R.layout.video_trimmer_controller_view, parent);
    // bind searches under parent, so getRoot returns the caller's parent, not a view of this
    // layout.
    return bind(parent);
  }

  @NonNull
  public static VideoTrimmerControllerViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.thumbnails;
      // Cast to ViewGroup at assignment; the seekbar lookups below likewise cast to their own
      // classes and throw ClassCastException on a mismatch.
      ViewGroup thumbnails = ViewBindings.findChildViewById(rootView, id);
      if (thumbnails == null) {
        break missingId;
      }

      id = R.id.progressTrimmerSeekbar;
      ProgressTrimmerSeekbar progressTrimmerSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (progressTrimmerSeekbar == null) {
        break missingId;
      }

      id = R.id.rangeTrimmerSeekbar;
      RangeTrimmerSeekbar rangeTrimmerSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (rangeTrimmerSeekbar == null) {
        break missingId;
      }

      id = R.id.rangeTrimmerSeekbarDecorator;
      RangeTrimmerSeekbarDecorator rangeTrimmerSeekbarDecorator = ViewBindings.findChildViewById(rootView, id);
      if (rangeTrimmerSeekbarDecorator == null) {
        break missingId;
      }

      return new VideoTrimmerControllerViewBinding(rootView, thumbnails, progressTrimmerSeekbar,
          rangeTrimmerSeekbar, rangeTrimmerSeekbarDecorator);
    }
    // id still holds the first ID not found, so the message names that view by its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
