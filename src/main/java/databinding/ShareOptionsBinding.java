// View binding for layout share_options.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binds a share-options layout whose views are inflated straight into a parent the caller
 * supplies, so that parent is also the binding's root. inflate adds the layout's views to the
 * parent and hands the parent to bind. bind looks up the list and the two other views by id below
 * that root and stops at the first one that is absent. Each public field is set once by the
 * private constructor and is never null.
 */
public final class ShareOptionsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView optionsList;

  @NonNull
  public final View moreOptions;

  @NonNull
  public final View inviteGuests;

  private ShareOptionsBinding(@NonNull View rootView, @NonNull RecyclerView optionsList,
      @NonNull View moreOptions, @NonNull View inviteGuests) {
    this.rootView = rootView;
    this.optionsList = optionsList;
    this.moreOptions = moreOptions;
    this.inviteGuests = inviteGuests;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout is added to it and then searched; an explicit check
    // here fails with a message naming the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this call adds the inflated views to it, and bind then searches the
    // parent itself, so the return value is not kept.
    inflater.inflate(R.layout.share_options, parent);
    return bind(parent);
  }

  @NonNull
  public static ShareOptionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the id of the lookup in progress, so a break out of this block leaves the
    // missing view's id for the message below.
    missingId: {
      id = R.id.optionsList;
      RecyclerView optionsList = ViewBindings.findChildViewById(rootView, id);
      if (optionsList == null) {
        break missingId;
      }

      id = R.id.moreOptions;
      View moreOptions = ViewBindings.findChildViewById(rootView, id);
      if (moreOptions == null) {
        break missingId;
      }

      id = R.id.inviteGuests;
      View inviteGuests = ViewBindings.findChildViewById(rootView, id);
      if (inviteGuests == null) {
        break missingId;
      }

      return new ShareOptionsBinding(rootView, optionsList, moreOptions, inviteGuests);
    }
    // Example: if optionsList is found but moreOptions is not, id is R.id.moreOptions, and the
    // message ends with its full resource name, of the form package:id/moreOptions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
