// View binding for layout video_item.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Wraps the video_item layout and resolves six required child views under the root in one pass;
 * the binding is built only when all six are found.
 */
public final class VideoItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * clickArea, playVideo, fullScreen and loader are held as plain Views, so the class of those
   * views in the layout is not checked.
   */
  @NonNull
  public final View clickArea;

  @NonNull
  public final View playVideo;

  @NonNull
  public final View fullScreen;

  /**
   * Checked against PlayerView, and source against ImageView, by the casts in bind.
   */
  @NonNull
  public final PlayerView videoView;

  @NonNull
  public final ImageView source;

  @NonNull
  public final View loader;

  private VideoItemBinding(@NonNull View rootView, @NonNull View clickArea, @NonNull View playVideo,
      @NonNull View fullScreen, @NonNull PlayerView videoView, @NonNull ImageView source,
      @NonNull View loader) {
    this.rootView = rootView;
    this.clickArea = clickArea;
    this.playVideo = playVideo;
    this.fullScreen = fullScreen;
    this.videoView = videoView;
    this.source = source;
    this.loader = loader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays off in the inflater so parent only yields layout params; the attach happens
    // below when requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On a miss the block is left with id still set to that view's ID, so the error below names
    // the first missing view; later views are not searched.
    missingId: {
      id = R.id.clickArea;
      View clickArea = ViewBindings.findChildViewById(rootView, id);
      if (clickArea == null) {
        break missingId;
      }

      id = R.id.playVideo;
      View playVideo = ViewBindings.findChildViewById(rootView, id);
      if (playVideo == null) {
        break missingId;
      }

      id = R.id.fullScreen;
      View fullScreen = ViewBindings.findChildViewById(rootView, id);
      if (fullScreen == null) {
        break missingId;
      }

      id = R.id.videoView;
      // The generic lookup casts at assignment, so a view of another class with this ID fails with
      // ClassCastException rather than the missing-view error.
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.source;
      ImageView source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      return new VideoItemBinding(rootView, clickArea, playVideo, fullScreen, videoView, source,
          loader);
    }
    // For example, if loader is absent, id holds R.id.loader and the message ends with its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
