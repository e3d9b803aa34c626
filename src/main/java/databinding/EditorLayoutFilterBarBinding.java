// View binding for layout editor_layout_filter_bar.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds direct references to the views of editor_layout_filter_bar, found once in bind so callers
 * never look them up by id again; the constructor is private, so instances come only from the
 * static inflate and bind methods.
 */
public final class EditorLayoutFilterBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View photoIcon;

  @NonNull
  public final ImageView toggleIcon;

  private EditorLayoutFilterBarBinding(@NonNull View rootView, @NonNull View photoIcon,
      @NonNull ImageView toggleIcon) {
    this.rootView = rootView;
    this.photoIcon = photoIcon;
    this.toggleIcon = toggleIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorLayoutFilterBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated root gets no layout params from any container and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorLayoutFilterBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only so the inflater can build layout params for the root, and
    // attaching is a separate step below; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.editor_layout_filter_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorLayoutFilterBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first failed lookup breaks out of the label before the constructor call, with id still
    // holding the failing id; if photoIcon is found but toggleIcon is not, the message names
    // toggleIcon.
    missingId: {
      id = R.id.photoIcon;
      View photoIcon = ViewBindings.findChildViewById(rootView, id);
      if (photoIcon == null) {
        break missingId;
      }

      id = R.id.toggleIcon;
      ImageView toggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (toggleIcon == null) {
        break missingId;
      }

      return new EditorLayoutFilterBarBinding(rootView, photoIcon, toggleIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
