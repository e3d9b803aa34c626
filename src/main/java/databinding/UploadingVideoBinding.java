// View binding for layout uploading_video.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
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
 * Binds a video feed item layout with ten directly found views, among them a media3 PlayerView,
 * plus four nested sub-layout bindings. bind looks up all fourteen ids in a fixed order. It wraps
 * the last four roots with their binding classes' bind as it goes and throws a
 * NullPointerException naming the first id it cannot find. inflate creates the root detached,
 * attaches it to the parent only on request, and then binds it. Callers reach nested sub-layouts
 * through the binding fields; bigHeart.getRoot() returns the heart ImageView.
 */
public final class UploadingVideoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FeedFooterView footer;

  @NonNull
  public final FeedHeaderView header;

  @NonNull
  public final View overlay;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final View videoContainer;

  /**
   * The media3 player surface; assigning a player to it is left to the code that uses this
   * binding.
   */
  @NonNull
  public final PlayerView videoView;

  @NonNull
  public final View fullScreen;

  @NonNull
  public final View playVideo;

  @NonNull
  public final View progressBar;

  /**
   * Wraps the view with id bigHeart, which UploadingVideoBigHeartBinding keeps typed as an
   * ImageView.
   */
  @NonNull
  public final UploadingVideoBigHeartBinding bigHeart;

  /**
   * Holds an UploadingVideoRetryBinding, a different class from the UploadingPhotoRetryBinding in
   * UploadingPhotoBinding, even though both wrap a view with id retry.
   */
  @NonNull
  public final UploadingVideoRetryBinding retry;

  @NonNull
  public final UploadingVideoPlaceholderBinding placeholder;

  @NonNull
  public final UploadingVideoIndeterminateBinding indeterminate;

  private UploadingVideoBinding(@NonNull View rootView, @NonNull FeedFooterView footer,
      @NonNull FeedHeaderView header, @NonNull View overlay, @NonNull ImageView image,
      @NonNull TextView statusText, @NonNull View videoContainer, @NonNull PlayerView videoView,
      @NonNull View fullScreen, @NonNull View playVideo, @NonNull View progressBar,
      @NonNull UploadingVideoBigHeartBinding bigHeart, @NonNull UploadingVideoRetryBinding retry,
      @NonNull UploadingVideoPlaceholderBinding placeholder,
      @NonNull UploadingVideoIndeterminateBinding indeterminate) {
    this.rootView = rootView;
    this.footer = footer;
    this.header = header;
    this.overlay = overlay;
    this.image = image;
    this.statusText = statusText;
    this.videoContainer = videoContainer;
    this.videoView = videoView;
    this.fullScreen = fullScreen;
    this.playVideo = playVideo;
    this.progressBar = progressBar;
    this.bigHeart = bigHeart;
    this.retry = retry;
    this.placeholder = placeholder;
    this.indeterminate = indeterminate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadingVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes yield no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root, which bind uses as its search root.
    View root = inflater.inflate(R.layout.uploading_video, parent, false);
    // Passing true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadingVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each of the fourteen lookups, so on a break it identifies the view that was
    // missing.
    missingId: {
      id = R.id.footer;
      FeedFooterView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      FeedHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      View videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.videoView;
      // A view with this id that is not a PlayerView throws ClassCastException at this assignment
      // instead of reaching the null check.
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.fullScreen;
      View fullScreen = ViewBindings.findChildViewById(rootView, id);
      if (fullScreen == null) {
        break missingId;
      }

      id = R.id.playVideo;
      View playVideo = ViewBindings.findChildViewById(rootView, id);
      if (playVideo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.bigHeart;
      // Nested sub-layout roots are fetched as plain View; the typed check, where there is one, is
      // left to the nested bind.
      View bigHeart = ViewBindings.findChildViewById(rootView, id);
      if (bigHeart == null) {
        break missingId;
      }
      // UploadingVideoBigHeartBinding.bind casts to ImageView, so a bigHeart view of another type
      // throws ClassCastException here.
      UploadingVideoBigHeartBinding binding_bigHeart = UploadingVideoBigHeartBinding.bind(bigHeart);

      id = R.id.retry;
      // R.id.retry is also used by other layouts, but the search only covers this root's
      // descendants, so it finds this layout's retry view.
      View retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }
      UploadingVideoRetryBinding binding_retry = UploadingVideoRetryBinding.bind(retry);

      id = R.id.placeholder;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }
      UploadingVideoPlaceholderBinding binding_placeholder = UploadingVideoPlaceholderBinding.bind(placeholder);

      id = R.id.indeterminate;
      View indeterminate = ViewBindings.findChildViewById(rootView, id);
      if (indeterminate == null) {
        break missingId;
      }
      UploadingVideoIndeterminateBinding binding_indeterminate = UploadingVideoIndeterminateBinding.bind(indeterminate);

      // Reached only when all ten direct lookups and the four nested binds succeeded, so every
      // field is non-null.
      return new UploadingVideoBinding(rootView, footer, header, overlay, image, statusText,
          videoContainer, videoView, fullScreen, playVideo, progressBar, binding_bigHeart,
          binding_retry, binding_placeholder, binding_indeterminate);
    }
    // Example: if footer through progressBar all exist but bigHeart does not, id is R.id.bigHeart,
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
