// View binding for layout activity_create_album_form.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton;
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown;
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.lorlera.android.multi.onboarding.presentation.views.LegalView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binds the nine required views of activity_create_album_form: app bar and toolbar, two GPEditText
 * fields, three GPDropDown fields, a GPButton and a LegalView.
 */
public final class ActivityCreateAlbumFormBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final GPEditText userName;

  @NonNull
  public final GPEditText coupleName;

  /**
   * weddingDate is a GPDropDown, not an edit text, so callers work with it through the drop-down's
   * API.
   */
  @NonNull
  public final GPDropDown weddingDate;

  @NonNull
  public final GPDropDown userRole;

  @NonNull
  public final GPDropDown coupleRole;

  @NonNull
  public final GPButton submitButton;

  @NonNull
  public final LegalView legalView;

  /**
   * The three GPDropDown parameters sit side by side, as do the two GPEditText ones, so swapping
   * arguments of the same type would compile; bind passes them in lookup order.
   */
  private ActivityCreateAlbumFormBinding(@NonNull View rootView, @NonNull AppBarLayout appBar,
      @NonNull MaterialToolbar toolbar, @NonNull GPEditText userName,
      @NonNull GPEditText coupleName, @NonNull GPDropDown weddingDate, @NonNull GPDropDown userRole,
      @NonNull GPDropDown coupleRole, @NonNull GPButton submitButton,
      @NonNull LegalView legalView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.userName = userName;
    this.coupleName = coupleName;
    this.weddingDate = weddingDate;
    this.userRole = userRole;
    this.coupleRole = coupleRole;
    this.submitButton = submitButton;
    this.legalView = legalView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateAlbumFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateAlbumFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent can still supply layout params, then attaches
    // by hand; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_create_album_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateAlbumFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Nine lookups run in layout-field order, and the first null one ends the search; for example,
    // with userRole and legalView both missing, only userRole is reported.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.userName;
      GPEditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.coupleName;
      GPEditText coupleName = ViewBindings.findChildViewById(rootView, id);
      if (coupleName == null) {
        break missingId;
      }

      id = R.id.weddingDate;
      // A view with this id that is not a GPDropDown fails here with a ClassCastException instead
      // of being reported as missing.
      GPDropDown weddingDate = ViewBindings.findChildViewById(rootView, id);
      if (weddingDate == null) {
        break missingId;
      }

      id = R.id.userRole;
      GPDropDown userRole = ViewBindings.findChildViewById(rootView, id);
      if (userRole == null) {
        break missingId;
      }

      id = R.id.coupleRole;
      GPDropDown coupleRole = ViewBindings.findChildViewById(rootView, id);
      if (coupleRole == null) {
        break missingId;
      }

      id = R.id.submitButton;
      GPButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.legalView;
      // legalView is looked up last, so every earlier view must be present before a missing
      // legalView is reported.
      LegalView legalView = ViewBindings.findChildViewById(rootView, id);
      if (legalView == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view.
      return new ActivityCreateAlbumFormBinding(rootView, appBar, toolbar, userName, coupleName,
          weddingDate, userRole, coupleRole, submitButton, legalView);
    }
    // id still holds the id of the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
