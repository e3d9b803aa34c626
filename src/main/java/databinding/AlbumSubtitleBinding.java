// View binding for layout album_subtitle.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binding for album_subtitle that holds the root and two TextViews found beneath it.
 */
public final class AlbumSubtitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView albumSubtitle;

  @NonNull
  public final TextView albumTitle;

  /**
   * Private, so instances come only from bind after both TextViews have been found.
   */
  private AlbumSubtitleBinding(@NonNull View rootView, @NonNull TextView albumSubtitle,
      @NonNull TextView albumTitle) {
    this.rootView = rootView;
    this.albumSubtitle = albumSubtitle;
    this.albumTitle = albumTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, and the parent, when given, only supplies layout
    // parameters. Attaching then depends on attachToParent, which needs a non-null parent when
    // true.
    View root = inflater.inflate(R.layout.album_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumSubtitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // albumSubtitle is searched for first. If it is missing, the message names it and albumTitle
    // is never looked up.
    missingId: {
      id = R.id.albumSubtitle;
      TextView albumSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (albumSubtitle == null) {
        break missingId;
      }

      id = R.id.albumTitle;
      TextView albumTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumTitle == null) {
        break missingId;
      }

      return new AlbumSubtitleBinding(rootView, albumSubtitle, albumTitle);
    }
    // Reached only through a break, so id holds the id of the first missing view, and
    // getResourceName turns it into text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
