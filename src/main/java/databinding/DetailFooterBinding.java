// View binding for layout detail_footer.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorlera.android.core.ui.views.GuestCustomView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Gives typed access to ten views of the detail_footer content, including the likes and comments
 * text, the like image and the send button. Unlike the other bindings, its root is the caller's
 * parent, because inflate places the content straight into it.
 */
public final class DetailFooterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View footerLayout;

  @NonNull
  public final View info;

  @NonNull
  public final GuestCustomView likesGuests;

  @NonNull
  public final TextView likesBlock;

  @NonNull
  public final TextView commentsBlock;

  @NonNull
  public final View point;

  @NonNull
  public final ImageView like;

  @NonNull
  public final View comment;

  @NonNull
  public final View sendButton;

  @NonNull
  public final View userActions;

  /**
   * Private; bind calls it only after every lookup succeeds, so no field is null.
   */
  private DetailFooterBinding(@NonNull View rootView, @NonNull View footerLayout,
      @NonNull View info, @NonNull GuestCustomView likesGuests, @NonNull TextView likesBlock,
      @NonNull TextView commentsBlock, @NonNull View point, @NonNull ImageView like,
      @NonNull View comment, @NonNull View sendButton, @NonNull View userActions) {
    this.rootView = rootView;
    this.footerLayout = footerLayout;
    this.info = info;
    this.likesGuests = likesGuests;
    this.likesBlock = likesBlock;
    this.commentsBlock = commentsBlock;
    this.point = point;
    this.like = like;
    this.comment = comment;
    this.sendButton = sendButton;
    this.userActions = userActions;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload takes a required parent, since the layout is added directly into it
   * and has no separate root of its own here.
   */
  @NonNull
  public static DetailFooterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" when a null sneaks past the annotation, before any
    // inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent because parent is non-null,
    // so the views become descendants of parent.
    inflater.inflate(R.layout.detail_footer, parent);
    // Binds against parent rather than an inflated root, so getRoot returns this parent and
    // lookups search everything under it, including views that were there before.
    return bind(parent);
  }

  @NonNull
  public static DetailFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first lookup to return null breaks out with id still holding that view's ID. If like is
    // missing, seven views are found first and id is R.id.like when the exception is built.
    missingId: {
      id = R.id.footerLayout;
      View footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.info;
      View info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.likesGuests;
      GuestCustomView likesGuests = ViewBindings.findChildViewById(rootView, id);
      if (likesGuests == null) {
        break missingId;
      }

      id = R.id.likesBlock;
      TextView likesBlock = ViewBindings.findChildViewById(rootView, id);
      if (likesBlock == null) {
        break missingId;
      }

      id = R.id.commentsBlock;
      TextView commentsBlock = ViewBindings.findChildViewById(rootView, id);
      if (commentsBlock == null) {
        break missingId;
      }

      id = R.id.point;
      View point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.like;
      // The assignment casts to ImageView, so a view with this ID of another class throws
      // ClassCastException instead of being reported missing.
      ImageView like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.comment;
      View comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.sendButton;
      View sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.userActions;
      View userActions = ViewBindings.findChildViewById(rootView, id);
      if (userActions == null) {
        break missingId;
      }

      return new DetailFooterBinding(rootView, footerLayout, info, likesGuests, likesBlock,
          commentsBlock, point, like, comment, sendButton, userActions);
    }
    // The missing view's ID becomes a package:id/name string so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
