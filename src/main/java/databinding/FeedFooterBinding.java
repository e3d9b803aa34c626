// View binding for layout feed_footer.xml, in the form the view binding compiler generates.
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
 * Binds the nine required views of feed_footer, covering like and comment controls, their counts,
 * the likedGuests view and two comment text views, inside a container the caller supplies.
 */
public final class FeedFooterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView like;

  @NonNull
  public final View comments;

  @NonNull
  public final TextView numComments;

  @NonNull
  public final TextView numLikes;

  @NonNull
  public final View likesBlock;

  @NonNull
  public final View commentsBlock;

  @NonNull
  public final GuestCustomView likedGuests;

  @NonNull
  public final TextView firstComment;

  @NonNull
  public final TextView secondComment;

  private FeedFooterBinding(@NonNull View rootView, @NonNull ImageView like, @NonNull View comments,
      @NonNull TextView numComments, @NonNull TextView numLikes, @NonNull View likesBlock,
      @NonNull View commentsBlock, @NonNull GuestCustomView likedGuests,
      @NonNull TextView firstComment, @NonNull TextView secondComment) {
    this.rootView = rootView;
    this.like = like;
    this.comments = comments;
    this.numComments = numComments;
    this.numLikes = numLikes;
    this.likesBlock = likesBlock;
    this.commentsBlock = commentsBlock;
    this.likedGuests = likedGuests;
    this.firstComment = firstComment;
    this.secondComment = secondComment;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedFooterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so this check makes a null parent fail here with the message
    // parent instead of inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate adds the layout's views to parent straight away; the returned view
    // is ignored because bind searches parent directly.
    inflater.inflate(R.layout.feed_footer, parent);
    // parent becomes the binding's root, so getRoot returns the caller's container and the lookups
    // in bind run beneath it.
    return bind(parent);
  }

  @NonNull
  public static FeedFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Nine lookups run in field order, each setting id first; the first that returns null breaks
    // out with id still on that view, and no later view is searched.
    missingId: {
      id = R.id.like;
      // The ImageView type is imposed by this assignment, so a view of another class with this id
      // throws ClassCastException rather than taking the missing-id path; the same holds for the
      // TextView and GuestCustomView lookups.
      ImageView like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.comments;
      View comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.numComments;
      TextView numComments = ViewBindings.findChildViewById(rootView, id);
      if (numComments == null) {
        break missingId;
      }

      id = R.id.numLikes;
      TextView numLikes = ViewBindings.findChildViewById(rootView, id);
      if (numLikes == null) {
        break missingId;
      }

      id = R.id.likesBlock;
      View likesBlock = ViewBindings.findChildViewById(rootView, id);
      if (likesBlock == null) {
        break missingId;
      }

      id = R.id.commentsBlock;
      View commentsBlock = ViewBindings.findChildViewById(rootView, id);
      if (commentsBlock == null) {
        break missingId;
      }

      id = R.id.likedGuests;
      GuestCustomView likedGuests = ViewBindings.findChildViewById(rootView, id);
      if (likedGuests == null) {
        break missingId;
      }

      id = R.id.firstComment;
      TextView firstComment = ViewBindings.findChildViewById(rootView, id);
      if (firstComment == null) {
        break missingId;
      }

      // Example: if only secondComment is absent, the first eight lookups succeed and the message
      // ends in id/secondComment.
      id = R.id.secondComment;
      TextView secondComment = ViewBindings.findChildViewById(rootView, id);
      if (secondComment == null) {
        break missingId;
      }

      return new FeedFooterBinding(rootView, like, comments, numComments, numLikes, likesBlock,
          commentsBlock, likedGuests, firstComment, secondComment);
    }
    // Reached only by a break, so id is always a missing view's id, and getResourceName yields its
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
