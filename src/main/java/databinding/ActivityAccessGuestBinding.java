// View binding for layout activity_access_guest.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binds activity_access_guest: app bar and toolbar, a pager with its tab layout, a login view, and
 * the included QR container, which is exposed as its own binding rather than as a view.
 */
public final class ActivityAccessGuestBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final View login;

  /**
   * Reached through containerQr.getRoot(); this nested binding has no child fields of its own.
   */
  @NonNull
  public final ActivityAccessGuestContainerQrBinding containerQr;

  private ActivityAccessGuestBinding(@NonNull View rootView, @NonNull AppBarLayout appBar,
      @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 viewPager, @NonNull TabLayout tabLayout,
      @NonNull View login, @NonNull ActivityAccessGuestContainerQrBinding containerQr) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
    this.login = login;
    this.containerQr = containerQr;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccessGuestBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccessGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent layout params still apply, then adds the root only on
    // request; attachToParent true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.activity_access_guest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccessGuestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Six lookups run in the order appBar, toolbar, viewPager, tabLayout, login, containerQr; the
    // first one that returns null stops the rest and is the only id reported.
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

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.login;
      View login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.containerQr;
      // The include's root is found by the containerQr id in this layout and is checked for null
      // here, before the nested binding sees it.
      View containerQr = ViewBindings.findChildViewById(rootView, id);
      if (containerQr == null) {
        break missingId;
      }
      // Because the null case is handled above, the nested bind can only fail here if the view
      // with id containerQr is not a ConstraintLayout, which its cast would reject with a
      // ClassCastException.
      ActivityAccessGuestContainerQrBinding binding_containerQr = ActivityAccessGuestContainerQrBinding.bind(containerQr);

      // Runs only when all six lookups succeeded and the nested binding was built.
      return new ActivityAccessGuestBinding(rootView, appBar, toolbar, viewPager, tabLayout, login,
          binding_containerQr);
    }
    // id still holds the id of whichever lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
