// View binding for layout feed_video.xml, in the form the view binding compiler generates.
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
import com.lorlera.android.features.feature.album.presentation.views.FeedFooterView;
import com.lorlera.android.features.feature.album.presentation.views.FeedHeaderView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds final references to the eleven required child views of the feed video item, among them the
 * player, thumbnail, header and footer. All are resolved once in bind, and the private constructor
 * keeps creation within the static factories.
 */
public final class FeedVideoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View indeterminate;

  @NonNull
  public final View likeAnimation;

  @NonNull
  public final View playVideo;

  @NonNull
  public final PlayerView videoView;

  @NonNull
  public final View fullScreen;

  @NonNull
  public final FeedHeaderView header;

  @NonNull
  public final FeedFooterView footer;

  @NonNull
  public final View darkView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final View progress;

  @NonNull
  public final View container;

  /**
   * Stores the views exactly as bind found them; the constructor does no checks of its own.
   */
  private FeedVideoBinding(@NonNull View rootView, @NonNull View indeterminate,
      @NonNull View likeAnimation, @NonNull View playVideo, @NonNull PlayerView videoView,
      @NonNull View fullScreen, @NonNull FeedHeaderView header, @NonNull FeedFooterView footer,
      @NonNull View darkView, @NonNull ImageView thumbnail, @NonNull View progress,
      @NonNull View container) {
    this.rootView = rootView;
    this.indeterminate = indeterminate;
    this.likeAnimation = likeAnimation;
    this.playVideo = playVideo;
    this.videoView = videoView;
    this.fullScreen = fullScreen;
    this.header = header;
    this.footer = footer;
    this.darkView = darkView;
    this.thumbnail = thumbnail;
    this.progress = progress;
    this.container = container;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params and nothing
    // is attached, so the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent, when given, only supplies layout params for
    // the root, and attaching is left to the addView below.
    View root = inflater.inflate(R.layout.feed_video, parent, false);
    // attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order the fields are declared and stop at the first miss; if header is
    // absent, footer through container are never searched and the exception names header.
    missingId: {
      id = R.id.indeterminate;
      View indeterminate = ViewBindings.findChildViewById(rootView, id);
      if (indeterminate == null) {
        break missingId;
      }

      id = R.id.likeAnimation;
      View likeAnimation = ViewBindings.findChildViewById(rootView, id);
      if (likeAnimation == null) {
        break missingId;
      }

      id = R.id.playVideo;
      View playVideo = ViewBindings.findChildViewById(rootView, id);
      if (playVideo == null) {
        break missingId;
      }

      id = R.id.videoView;
      // findChildViewById is generic, so the result is cast to PlayerView on assignment; a view of
      // another class under this ID throws ClassCastException instead of taking the missing-view
      // path.
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.fullScreen;
      View fullScreen = ViewBindings.findChildViewById(rootView, id);
      if (fullScreen == null) {
        break missingId;
      }

      id = R.id.header;
      FeedHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.footer;
      FeedFooterView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.darkView;
      View darkView = ViewBindings.findChildViewById(rootView, id);
      if (darkView == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view, which is what makes every @NonNull
      // field hold.
      return new FeedVideoBinding(rootView, indeterminate, likeAnimation, playVideo, videoView,
          fullScreen, header, footer, darkView, thumbnail, progress, container);
    }
    // id still holds the ID whose lookup returned null, and getResourceName turns it into the full
    // package:id/entry name, so a missing thumbnail gives a message ending in id/thumbnail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
