// View binding for layout activity_change_language.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binds activity_change_language: an empty-state TextView, the app bar with its toolbar, and the
 * RecyclerView of languages.
 */
public final class ActivityChangeLanguageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Looked up first in bind, so if it is missing it is the view reported, whatever else is also
   * absent.
   */
  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RecyclerView rvLanguages;

  private ActivityChangeLanguageBinding(@NonNull View rootView, @NonNull TextView tvEmpty,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialToolbar toolbar,
      @NonNull RecyclerView rvLanguages) {
    this.rootView = rootView;
    this.tvEmpty = tvEmpty;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.rvLanguages = rvLanguages;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root exactly as it was passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityChangeLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent's layout params still apply, then adds the root
    // only on request; a null parent with attachToParent true fails on addView.
    View root = inflater.inflate(R.layout.activity_change_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeLanguageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order tvEmpty, appBarLayout, toolbar, rvLanguages; each stores its id
    // before searching, so a break leaves id naming the missing view.
    missingId: {
      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.rvLanguages;
      // rvLanguages must be a RecyclerView; a view with this id of another class fails here with a
      // ClassCastException rather than taking the missing-view path.
      RecyclerView rvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguages == null) {
        break missingId;
      }

      // Runs only when all four lookups returned a view, so every field of the binding is
      // non-null.
      return new ActivityChangeLanguageBinding(rootView, tvEmpty, appBarLayout, toolbar,
          rvLanguages);
    }
    // Converts the id of the first missing view into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
