// View binding for layout uploading_photo.xml, in the form the view binding compiler generates.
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
 * Binds a photo feed item layout that nests four sub-layouts, each wrapped in its own binding
 * class. bind finds footer, header and photo directly below the root. For heart, placeholder,
 * indeterminate and retry it first finds the sub-layout's root by id, then passes it to that
 * class's bind, which null-checks it and casts it to its own root type. The result holds both
 * plain views and these nested bindings, so a nested view is reached through that binding's
 * getRoot. Any missing view, direct or nested root, ends in the same NullPointerException naming
 * its id.
 */
public final class UploadingPhotoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FeedFooterView footer;

  @NonNull
  public final FeedHeaderView header;

  @NonNull
  public final ImageView photo;

  /**
   * Wraps the view with id heart; UploadingPhotoHeartBinding keeps it typed as an ImageView.
   */
  @NonNull
  public final UploadingPhotoHeartBinding heart;

  @NonNull
  public final UploadingPhotoPlaceholderBinding placeholder;

  @NonNull
  public final UploadingPhotoIndeterminateBinding indeterminate;

  /**
   * A nested binding whose getRoot returns the view with id retry as a LinearLayout.
   */
  @NonNull
  public final UploadingPhotoRetryBinding retry;

  private UploadingPhotoBinding(@NonNull View rootView, @NonNull FeedFooterView footer,
      @NonNull FeedHeaderView header, @NonNull ImageView photo,
      @NonNull UploadingPhotoHeartBinding heart,
      @NonNull UploadingPhotoPlaceholderBinding placeholder,
      @NonNull UploadingPhotoIndeterminateBinding indeterminate,
      @NonNull UploadingPhotoRetryBinding retry) {
    this.rootView = rootView;
    this.footer = footer;
    this.header = header;
    this.photo = photo;
    this.heart = heart;
    this.placeholder = placeholder;
    this.indeterminate = indeterminate;
    this.retry = retry;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadingPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadingPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root, which bind needs as its search root.
    View root = inflater.inflate(R.layout.uploading_photo, parent, false);
    // true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadingPhotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup so the failure path names the view that was missing.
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

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.heart;
      // Sub-layout roots are fetched as plain View because the nested bind does its own cast, so a
      // wrong type shows up in the next call, not here.
      View heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
        break missingId;
      }
      // UploadingPhotoHeartBinding.bind casts to ImageView, so a heart view of another type throws
      // ClassCastException here; its null check cannot fire because heart was checked above.
      UploadingPhotoHeartBinding binding_heart = UploadingPhotoHeartBinding.bind(heart);

      id = R.id.placeholder;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }
      // UploadingPhotoPlaceholderBinding.bind does no cast, so any view with this id is accepted.
      UploadingPhotoPlaceholderBinding binding_placeholder = UploadingPhotoPlaceholderBinding.bind(placeholder);

      id = R.id.indeterminate;
      View indeterminate = ViewBindings.findChildViewById(rootView, id);
      if (indeterminate == null) {
        break missingId;
      }
      // This nested bind casts to CircularProgressIndicator, so a view of any other type throws
      // ClassCastException.
      UploadingPhotoIndeterminateBinding binding_indeterminate = UploadingPhotoIndeterminateBinding.bind(indeterminate);

      id = R.id.retry;
      View retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }
      // This nested bind casts to LinearLayout.
      UploadingPhotoRetryBinding binding_retry = UploadingPhotoRetryBinding.bind(retry);

      // Only reached after all seven lookups and all four nested binds succeeded.
      return new UploadingPhotoBinding(rootView, footer, header, photo, binding_heart,
          binding_placeholder, binding_indeterminate, binding_retry);
    }
    // Example: if footer, header and photo exist but heart does not, id is R.id.heart, and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
