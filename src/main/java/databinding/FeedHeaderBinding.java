// View binding for layout feed_header.xml, in the form the view binding compiler generates.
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
 * Holds final references to the five required child views of the feed header. The private
 * constructor means instances come only from inflate or bind, and bind checks every view first, so
 * no field is ever null.
 */
public final class FeedHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final View userActions;

  @NonNull
  public final View excluded;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView dateLabel;

  private FeedHeaderBinding(@NonNull View rootView, @NonNull AvatarView avatar,
      @NonNull View userActions, @NonNull View excluded, @NonNull TextView nameLabel,
      @NonNull TextView dateLabel) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.userActions = userActions;
    this.excluded = excluded;
    this.nameLabel = nameLabel;
    this.dateLabel = dateLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before anything is inflated, because this
    // variant inflates straight into parent and has no root of its own.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Given a non-null root and no attach flag, LayoutInflater.inflate adds the new views to
    // parent itself, so no addView step follows.
    inflater.inflate(R.layout.feed_header, parent);
    // Binds against parent, so getRoot() returns the parent passed in, and the lookups search
    // everything under it, not only the views just inflated.
    return bind(parent);
  }

  @NonNull
  public static FeedHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so a break leaves it on the first absent view in this order;
    // if avatar is found but userActions is not, the exception names userActions.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.userActions;
      View userActions = ViewBindings.findChildViewById(rootView, id);
      if (userActions == null) {
        break missingId;
      }

      id = R.id.excluded;
      View excluded = ViewBindings.findChildViewById(rootView, id);
      if (excluded == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      return new FeedHeaderBinding(rootView, avatar, userActions, excluded, nameLabel, dateLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
