// View binding for layout photo.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorlera.android.features.feature.album.presentation.views.FeedFooterView;
import com.lorlera.android.features.feature.album.presentation.views.FeedHeaderView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds typed references to seven views of the photo layout: feed header and footer, an
 * indeterminate view, a like animation, the photo and thumbnail image views, and a progress view.
 * bind resolves all of them once.
 */
public final class PhotoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FeedHeaderView header;

  @NonNull
  public final FeedFooterView footer;

  @NonNull
  public final View indeterminate;

  @NonNull
  public final View likeAnimation;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final View progress;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Private, so every instance comes from bind with seven non-null views.
   */
  private PhotoBinding(@NonNull View rootView, @NonNull FeedHeaderView header,
      @NonNull FeedFooterView footer, @NonNull View indeterminate, @NonNull View likeAnimation,
      @NonNull ImageView photo, @NonNull View progress, @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.header = header;
    this.footer = footer;
    this.indeterminate = indeterminate;
    this.likeAnimation = likeAnimation;
    this.photo = photo;
    this.progress = progress;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root passed to bind, which after inflate is the layout's own root view.
    return rootView;
  }

  @NonNull
  public static PhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller is responsible for placing the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching; a given parent only shapes the layout parameters,
    // and bind always searches the layout root.
    View root = inflater.inflate(R.layout.photo, parent, false);
    // Requesting attachment with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups follow field order from header to thumbnail. The first null result breaks out with
    // id naming that view, and the views after it are not searched.
    missingId: {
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

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // Only reached when all seven views were found; this return is the only normal exit from the
      // block.
      return new PhotoBinding(rootView, header, footer, indeterminate, likeAnimation, photo,
          progress, thumbnail);
    }
    // For example, with photo present but progress absent, id equals R.id.progress here, thumbnail
    // is never looked up, and the message carries progress's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
