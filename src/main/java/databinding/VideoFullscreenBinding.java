// View binding for layout video_fullscreen.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Wraps the video_fullscreen layout and looks up its two required child views, the media3
 * PlayerView and the close view, once at bind time.
 */
public final class VideoFullscreenBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PlayerView playerView;

  /**
   * Held as a plain View, so callers get no widget-specific API from it.
   */
  @NonNull
  public final View close;

  private VideoFullscreenBinding(@NonNull View rootView, @NonNull PlayerView playerView,
      @NonNull View close) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.close = close;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only sets layout params; attachToParent true with a null
    // parent throws NullPointerException below.
    View root = inflater.inflate(R.layout.video_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFullscreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id first, so breaking out leaves id naming the view that was missing;
    // lookups stop at the first miss.
    missingId: {
      id = R.id.playerView;
      // The result is cast to PlayerView at assignment, so a view of another class under this ID
      // throws ClassCastException.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.close;
      View close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      return new VideoFullscreenBinding(rootView, playerView, close);
    }
    // getResourceName gives the full name (package, type and entry) of the missing ID for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
