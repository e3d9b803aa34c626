// View binding for layout detail_header.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorlera.android.core.ui.views.AvatarView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Gives typed access to the detail_header content's avatar, name and date text and two more views.
 * Its root is the parent the content was inflated into, not a view of its own.
 */
public final class DetailHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final View excluded;

  @NonNull
  public final TextView nameTitle;

  @NonNull
  public final TextView date;

  @NonNull
  public final View close;

  /**
   * Only bind builds instances, passing views it has checked are non-null.
   */
  private DetailHeaderBinding(@NonNull View rootView, @NonNull AvatarView avatarView,
      @NonNull View excluded, @NonNull TextView nameTitle, @NonNull TextView date,
      @NonNull View close) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.excluded = excluded;
    this.nameTitle = nameTitle;
    this.date = date;
    this.close = close;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws NullPointerException("parent") for a null parent before inflating, since the content
    // can only be placed inside a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The content is attached to parent at once, because a non-null root is passed to the
    // two-argument inflate.
    inflater.inflate(R.layout.detail_header, parent);
    // parent becomes the binding's root, so getRoot returns it and every lookup searches parent's
    // whole subtree.
    return bind(parent);
  }

  @NonNull
  public static DetailHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups stop at the first null, leaving id at that view's ID. If date is missing,
    // avatarView, excluded and nameTitle are found and discarded, and the message names date.
    missingId: {
      id = R.id.avatarView;
      // The generic result is cast to AvatarView on assignment, so a mismatched view type throws
      // ClassCastException here.
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.excluded;
      View excluded = ViewBindings.findChildViewById(rootView, id);
      if (excluded == null) {
        break missingId;
      }

      id = R.id.nameTitle;
      TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.close;
      View close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      return new DetailHeaderBinding(rootView, avatarView, excluded, nameTitle, date, close);
    }
    // Converts the numeric ID into its package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
