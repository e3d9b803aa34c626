// View binding for layout album_item.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorlera.android.core.ui.views.GuestCustomView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binding for album_item that keeps the root and ten child views. bind resolves them in the order
 * the fields are declared, and the private constructor means an instance exists only once all ten
 * have been found.
 */
public final class AlbumItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Six of the ten references, this one included, are declared as View rather than as a widget
   * subclass, so bind checks nothing about them beyond their id.
   */
  @NonNull
  public final View albumContainer;

  @NonNull
  public final ImageView summaryAlbumImage;

  @NonNull
  public final TextView summaryTitle;

  @NonNull
  public final View summaryMyWedding;

  @NonNull
  public final View deleteAlbum;

  /**
   * The lookup result is cast to GuestCustomView when bind assigns it. Any other view class under
   * this id fails with ClassCastException.
   */
  @NonNull
  public final GuestCustomView summaryGuests;

  @NonNull
  public final View summarySelected;

  @NonNull
  public final View summaryAccessButton;

  @NonNull
  public final TextView summaryDate;

  @NonNull
  public final TextView summaryGuestCount;

  private AlbumItemBinding(@NonNull View rootView, @NonNull View albumContainer,
      @NonNull ImageView summaryAlbumImage, @NonNull TextView summaryTitle,
      @NonNull View summaryMyWedding, @NonNull View deleteAlbum,
      @NonNull GuestCustomView summaryGuests, @NonNull View summarySelected,
      @NonNull View summaryAccessButton, @NonNull TextView summaryDate,
      @NonNull TextView summaryGuestCount) {
    this.rootView = rootView;
    this.albumContainer = albumContainer;
    this.summaryAlbumImage = summaryAlbumImage;
    this.summaryTitle = summaryTitle;
    this.summaryMyWedding = summaryMyWedding;
    this.deleteAlbum = deleteAlbum;
    this.summaryGuests = summaryGuests;
    this.summarySelected = summarySelected;
    this.summaryAccessButton = summaryAccessButton;
    this.summaryDate = summaryDate;
    this.summaryGuestCount = summaryGuestCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view handed to bind, not any parent it may have been added to.
    return rootView;
  }

  @NonNull
  public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's XML layout parameters are not resolved against a parent.
    // Use the three-argument form when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here is fixed. attachToParent alone decides attaching, and the binding is built
    // from the inflated root either way.
    View root = inflater.inflate(R.layout.album_item, parent, false);
    if (attachToParent) {
      // A null parent combined with a true attachToParent throws NullPointerException at this
      // call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup jumps to the shared error path below, with id still holding the id it just
    // tried. The constructor runs only when all ten are found. Example: if summaryTitle is
    // missing, albumContainer and summaryAlbumImage have already been found, the break skips the
    // remaining seven lookups, and the message names summaryTitle.
    missingId: {
      id = R.id.albumContainer;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself.
      View albumContainer = ViewBindings.findChildViewById(rootView, id);
      if (albumContainer == null) {
        break missingId;
      }

      id = R.id.summaryAlbumImage;
      ImageView summaryAlbumImage = ViewBindings.findChildViewById(rootView, id);
      if (summaryAlbumImage == null) {
        break missingId;
      }

      id = R.id.summaryTitle;
      TextView summaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (summaryTitle == null) {
        break missingId;
      }

      id = R.id.summaryMyWedding;
      View summaryMyWedding = ViewBindings.findChildViewById(rootView, id);
      if (summaryMyWedding == null) {
        break missingId;
      }

      id = R.id.deleteAlbum;
      View deleteAlbum = ViewBindings.findChildViewById(rootView, id);
      if (deleteAlbum == null) {
        break missingId;
      }

      id = R.id.summaryGuests;
      GuestCustomView summaryGuests = ViewBindings.findChildViewById(rootView, id);
      if (summaryGuests == null) {
        break missingId;
      }

      id = R.id.summarySelected;
      View summarySelected = ViewBindings.findChildViewById(rootView, id);
      if (summarySelected == null) {
        break missingId;
      }

      id = R.id.summaryAccessButton;
      View summaryAccessButton = ViewBindings.findChildViewById(rootView, id);
      if (summaryAccessButton == null) {
        break missingId;
      }

      id = R.id.summaryDate;
      TextView summaryDate = ViewBindings.findChildViewById(rootView, id);
      if (summaryDate == null) {
        break missingId;
      }

      id = R.id.summaryGuestCount;
      TextView summaryGuestCount = ViewBindings.findChildViewById(rootView, id);
      if (summaryGuestCount == null) {
        break missingId;
      }

      return new AlbumItemBinding(rootView, albumContainer, summaryAlbumImage, summaryTitle,
          summaryMyWedding, deleteAlbum, summaryGuests, summarySelected, summaryAccessButton,
          summaryDate, summaryGuestCount);
    }
    // The id is turned into its resource name only on failure, so a successful bind does no
    // resource lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
