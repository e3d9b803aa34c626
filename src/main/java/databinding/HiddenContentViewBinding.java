// View binding for layout hidden_content_view.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binding for hidden_content_view whose views are inflated straight into a caller-given parent; it
 * offers no parentless inflate, and its root is the parent container rather than a view from the
 * layout.
 */
public final class HiddenContentViewBinding implements ViewBinding {
  /**
   * When built through inflate this is parent itself, so getRoot returns the container the layout
   * was added to.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final View upperContent;

  @NonNull
  public final View lowerContent;

  @NonNull
  public final View topAnchor;

  @NonNull
  public final View bottomAnchor;

  private HiddenContentViewBinding(@NonNull View rootView, @NonNull TextView title,
      @NonNull TextView message, @NonNull ConstraintLayout constraintLayout,
      @NonNull View upperContent, @NonNull View lowerContent, @NonNull View topAnchor,
      @NonNull View bottomAnchor) {
    this.rootView = rootView;
    this.title = title;
    this.message = message;
    this.constraintLayout = constraintLayout;
    this.upperContent = upperContent;
    this.lowerContent = lowerContent;
    this.topAnchor = topAnchor;
    this.bottomAnchor = bottomAnchor;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HiddenContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation and is not enforced at runtime; this check fails early with
    // the message parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so its return value is not
    // needed here.
    inflater.inflate(R.layout.hidden_content_view, parent);
    // Binds parent, so lookups search the views just added together with any children parent
    // already held.
    return bind(parent);
  }

  @NonNull
  public static HiddenContentViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Seven IDs are checked in field order; the first one not found ends the block and is
    // reported.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      // Cast to ConstraintLayout at this assignment; a view of another type with this ID throws
      // ClassCastException rather than breaking out.
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.upperContent;
      View upperContent = ViewBindings.findChildViewById(rootView, id);
      if (upperContent == null) {
        break missingId;
      }

      id = R.id.lowerContent;
      View lowerContent = ViewBindings.findChildViewById(rootView, id);
      if (lowerContent == null) {
        break missingId;
      }

      id = R.id.topAnchor;
      View topAnchor = ViewBindings.findChildViewById(rootView, id);
      if (topAnchor == null) {
        break missingId;
      }

      id = R.id.bottomAnchor;
      View bottomAnchor = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnchor == null) {
        break missingId;
      }

      // Only reached once title, message, constraintLayout and the four content and anchor views
      // were all found.
      return new HiddenContentViewBinding(rootView, title, message, constraintLayout, upperContent,
          lowerContent, topAnchor, bottomAnchor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
