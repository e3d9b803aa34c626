// View binding for layout fragment_video_thumbnail_selector.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds final references to the four required views of the thumbnail selector: a RecyclerView,
 * cancel and send views typed only as View, and a FrameLayout, all found once in bind.
 */
public final class FragmentVideoThumbnailSelectorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View cancel;

  @NonNull
  public final View sendButton;

  @NonNull
  public final FrameLayout toastContainer;

  private FragmentVideoThumbnailSelectorBinding(@NonNull View rootView,
      @NonNull RecyclerView recyclerView, @NonNull View cancel, @NonNull View sendButton,
      @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.cancel = cancel;
    this.sendButton = sendButton;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoThumbnailSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoThumbnailSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is done by addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_video_thumbnail_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoThumbnailSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each search, so a break leaves the first missing ID in it, and the
    // lookups after a miss never run.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.cancel;
      View cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.sendButton;
      View sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.toastContainer;
      // R.id.toastContainer is the same ID FragmentVideoEditBinding resolves; bind only searches
      // under the rootView it is given, so each layout's own container is found.
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view, so every field is non-null.
      return new FragmentVideoThumbnailSelectorBinding(rootView, recyclerView, cancel, sendButton,
          toastContainer);
    }
    // The message carries the full resource name, for example one ending in id/sendButton when
    // recyclerView and cancel were found but the send view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
