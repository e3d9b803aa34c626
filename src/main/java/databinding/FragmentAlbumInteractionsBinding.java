// View binding for layout fragment_album_interactions.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Wraps the layout's root and its single required list, albumsContentRecyclerView, found once in
 * bind; the private constructor keeps creation within the static factories.
 */
public final class FragmentAlbumInteractionsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView albumsContentRecyclerView;

  private FragmentAlbumInteractionsBinding(@NonNull View rootView,
      @NonNull RecyclerView albumsContentRecyclerView) {
    this.rootView = rootView;
    this.albumsContentRecyclerView = albumsContentRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumInteractionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumInteractionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params. Attaching is done by
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_album_interactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumInteractionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With one lookup, the labeled block only separates success from the exception path; id is set
    // before the search so the message can name the missing list.
    missingId: {
      id = R.id.albumsContentRecyclerView;
      RecyclerView albumsContentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (albumsContentRecyclerView == null) {
        break missingId;
      }

      return new FragmentAlbumInteractionsBinding(rootView, albumsContentRecyclerView);
    }
    // The message carries the full resource name, for example one ending in
    // id/albumsContentRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
