// View binding for layout empty_state.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binds the image, title and subtitle views of empty_state inside a container supplied by the
 * caller; there is no parentless inflate form, so the layout can only be inflated into an existing
 * container.
 */
public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View emptyImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  private EmptyStateBinding(@NonNull View rootView, @NonNull View emptyImage,
      @NonNull TextView title, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected here with the
    // message parent before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent at once; its return value is unused
    // because the views are then searched under parent itself.
    inflater.inflate(R.layout.empty_state, parent);
    // Binding against parent makes getRoot return the caller's container rather than a newly
    // inflated view.
    return bind(parent);
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookup order is emptyImage, title, subtitle; the first null ends the block, and id names
    // that view in the exception.
    missingId: {
      id = R.id.emptyImage;
      View emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new EmptyStateBinding(rootView, emptyImage, title, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
