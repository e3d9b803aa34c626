// View binding for layout editor_layout_footer.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Caches the photoUpload and showFilters views of editor_layout_footer alongside its root; both
 * are required, so a built instance never holds null fields.
 */
public final class EditorLayoutFooterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View photoUpload;

  @NonNull
  public final View showFilters;

  private EditorLayoutFooterBinding(@NonNull View rootView, @NonNull View photoUpload,
      @NonNull View showFilters) {
    this.rootView = rootView;
    this.photoUpload = photoUpload;
    this.showFilters = showFilters;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorLayoutFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the root keeps no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorLayoutFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent serves only to build layout params here; attachToRoot stays false so that the
    // inflater returns the layout's own root, which bind needs, rather than the parent itself.
    View root = inflater.inflate(R.layout.editor_layout_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorLayoutFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order and stop at the first miss, leaving id on that view; if
    // photoUpload is absent, showFilters is never searched and the exception names photoUpload.
    missingId: {
      id = R.id.photoUpload;
      View photoUpload = ViewBindings.findChildViewById(rootView, id);
      if (photoUpload == null) {
        break missingId;
      }

      id = R.id.showFilters;
      View showFilters = ViewBindings.findChildViewById(rootView, id);
      if (showFilters == null) {
        break missingId;
      }

      return new EditorLayoutFooterBinding(rootView, photoUpload, showFilters);
    }
    // getResourceName turns the numeric id into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
