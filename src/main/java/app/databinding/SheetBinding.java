// View binding for layout sheet.xml, in the form the view binding compiler generates.
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds the sheet's header title and items list. Both views are required, so bind throws when
 * either is missing from the inflated layout.
 */
public final class SheetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final RecyclerView itemsRecycler;

  private SheetBinding(@NonNull View rootView, @NonNull TextView headerTitle,
      @NonNull RecyclerView itemsRecycler) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.itemsRecycler = itemsRecycler;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout_ attributes of the XML root have no layout params to go into.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand below; the parent still supplies the layout
    // params.
    View root = inflater.inflate(R.layout.sheet, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every missing view breaks to one shared error path. id always holds the last id tried, so
    // the message names the first required view not found.
    missingId: {
      id = R.id.headerTitle;
      // The search covers the root's descendants, not the root itself, so the root cannot supply
      // this id.
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.itemsRecycler;
      RecyclerView itemsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (itemsRecycler == null) {
        break missingId;
      }

      // Reached only when both views were found.
      return new SheetBinding(rootView, headerTitle, itemsRecycler);
    }
    // getResourceName turns the numeric id into its full resource name, such as a name ending in
    // id/itemsRecycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
