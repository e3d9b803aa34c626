// View binding for layout upload_item.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binds an upload tile layout of seven required views: an ImageView, a TextView, a
 * CircularProgressIndicator and four views typed only as View. The generic inflate creates the
 * root detached, attaches it only on request and passes it to bind. bind looks the seven views up
 * below the root by id in field order and returns a binding only when every one is found. Fields
 * typed as View expose just the View API, so code that needs more from them must cast and depends
 * on the layout's real types.
 */
public final class UploadItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View retry;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View videoIcon;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final View circularDarkView;

  @NonNull
  public final View fullDarkView;

  private UploadItemBinding(@NonNull View rootView, @NonNull View retry, @NonNull ImageView image,
      @NonNull View videoIcon, @NonNull TextView textProgress,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull View circularDarkView,
      @NonNull View fullDarkView) {
    this.rootView = rootView;
    this.retry = retry;
    this.image = image;
    this.videoIcon = videoIcon;
    this.textProgress = textProgress;
    this.progressIndicator = progressIndicator;
    this.circularDarkView = circularDarkView;
    this.fullDarkView = fullDarkView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes give no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new root rather than the parent, which is what bind searches.
    View root = inflater.inflate(R.layout.upload_item, parent, false);
    // Passing true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id records the lookup in progress so the failure path can name the missing view.
    missingId: {
      id = R.id.retry;
      View retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.image;
      // Each lookup is cast to its declared type, so an image view of the wrong class throws
      // ClassCastException here rather than a missing-view error.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.videoIcon;
      View videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      id = R.id.textProgress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      // A view with this id that is not a CircularProgressIndicator fails here with
      // ClassCastException.
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.circularDarkView;
      View circularDarkView = ViewBindings.findChildViewById(rootView, id);
      if (circularDarkView == null) {
        break missingId;
      }

      id = R.id.fullDarkView;
      View fullDarkView = ViewBindings.findChildViewById(rootView, id);
      if (fullDarkView == null) {
        break missingId;
      }

      // All seven lookups succeeded, so each field of the binding is non-null.
      return new UploadItemBinding(rootView, retry, image, videoIcon, textProgress,
          progressIndicator, circularDarkView, fullDarkView);
    }
    // Example: if retry through textProgress exist but progressIndicator does not, id is
    // R.id.progressIndicator, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
