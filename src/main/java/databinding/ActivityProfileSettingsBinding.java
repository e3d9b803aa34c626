// View binding for layout activity_profile_settings.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.lorlera.android.core.ui.views.TextSwitchView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds references to the profile settings screen's eighteen required child views, among them
 * three TextSwitchView toggles, two TextViews, a FrameLayout under R.id.toastContainer and a run
 * of plain View rows. Inflating R.layout.activity_profile_settings leads straight into bind, which
 * checks the eighteen ids in a fixed order and calls the private constructor only after every one
 * resolves. The first absent id stops binding with a NullPointerException that names it, so a
 * returned binding has no null field. Nothing is cached or recomputed after construction.
 */
public final class ActivityProfileSettingsBinding implements ViewBinding {
  /**
   * The view passed to bind, returned as a plain View by getRoot; no layout type is imposed on it
   * here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final View loading;

  @NonNull
  public final FrameLayout toastContainer;

  /**
   * The three toggles share the TextSwitchView type and are told apart only by their ids
   * likesSwitch, commentsSwitch and photosSwitch.
   */
  @NonNull
  public final TextSwitchView likesSwitch;

  @NonNull
  public final TextSwitchView commentsSwitch;

  @NonNull
  public final TextSwitchView photosSwitch;

  @NonNull
  public final TextView greetingText;

  /**
   * This field and the eight after it, up to albumContainer, are typed only as View, so anything
   * beyond generic View behaviour needs a cast.
   */
  @NonNull
  public final View changeLanguage;

  @NonNull
  public final View organizer;

  @NonNull
  public final View legalConditions;

  @NonNull
  public final View privacity;

  @NonNull
  public final View consent;

  @NonNull
  public final View legalHub;

  @NonNull
  public final View transparencyHub;

  @NonNull
  public final View logout;

  @NonNull
  public final View albumContainer;

  @NonNull
  public final TextView nameText;

  /**
   * Private and reachable only from bind, which calls it after all eighteen lookups return
   * non-null; argument order must match the call in bind exactly, since many parameters share the
   * View type and a swap would still compile.
   */
  private ActivityProfileSettingsBinding(@NonNull View rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull MaterialToolbar toolbar, @NonNull View loading, @NonNull FrameLayout toastContainer,
      @NonNull TextSwitchView likesSwitch, @NonNull TextSwitchView commentsSwitch,
      @NonNull TextSwitchView photosSwitch, @NonNull TextView greetingText,
      @NonNull View changeLanguage, @NonNull View organizer, @NonNull View legalConditions,
      @NonNull View privacity, @NonNull View consent, @NonNull View legalHub,
      @NonNull View transparencyHub, @NonNull View logout, @NonNull View albumContainer,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.loading = loading;
    this.toastContainer = toastContainer;
    this.likesSwitch = likesSwitch;
    this.commentsSwitch = commentsSwitch;
    this.photosSwitch = photosSwitch;
    this.greetingText = greetingText;
    this.changeLanguage = changeLanguage;
    this.organizer = organizer;
    this.legalConditions = legalConditions;
    this.privacity = privacity;
    this.consent = consent;
    this.legalHub = legalHub;
    this.transparencyHub = transparencyHub;
    this.logout = logout;
    this.albumContainer = albumContainer;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, giving a detached root without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false: with true, LayoutInflater returns parent rather than the inflated view,
    // and bind would then look for the ids starting from the parent.
    View root = inflater.inflate(R.layout.activity_profile_settings, parent, false);
    // The manual attach needs a non-null parent because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Worked case: a tree lacking R.id.consent passes the twelve lookups from appBarLayout to
   * privacity, fails on the thirteenth, and throws with consent's resource name without reaching
   * the later ids.
   */
  @NonNull
  public static ActivityProfileSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before every lookup, so at any break it identifies the view that was not
    // found.
    missingId: {
      // Lookup order is the error-report order: if several ids are absent, only the earliest one
      // in this sequence appears in the message.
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

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.toastContainer;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      id = R.id.likesSwitch;
      TextSwitchView likesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (likesSwitch == null) {
        break missingId;
      }

      id = R.id.commentsSwitch;
      TextSwitchView commentsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (commentsSwitch == null) {
        break missingId;
      }

      id = R.id.photosSwitch;
      TextSwitchView photosSwitch = ViewBindings.findChildViewById(rootView, id);
      if (photosSwitch == null) {
        break missingId;
      }

      id = R.id.greetingText;
      TextView greetingText = ViewBindings.findChildViewById(rootView, id);
      if (greetingText == null) {
        break missingId;
      }

      id = R.id.changeLanguage;
      View changeLanguage = ViewBindings.findChildViewById(rootView, id);
      if (changeLanguage == null) {
        break missingId;
      }

      id = R.id.organizer;
      View organizer = ViewBindings.findChildViewById(rootView, id);
      if (organizer == null) {
        break missingId;
      }

      id = R.id.legalConditions;
      View legalConditions = ViewBindings.findChildViewById(rootView, id);
      if (legalConditions == null) {
        break missingId;
      }

      id = R.id.privacity;
      View privacity = ViewBindings.findChildViewById(rootView, id);
      if (privacity == null) {
        break missingId;
      }

      id = R.id.consent;
      View consent = ViewBindings.findChildViewById(rootView, id);
      if (consent == null) {
        break missingId;
      }

      id = R.id.legalHub;
      View legalHub = ViewBindings.findChildViewById(rootView, id);
      if (legalHub == null) {
        break missingId;
      }

      id = R.id.transparencyHub;
      View transparencyHub = ViewBindings.findChildViewById(rootView, id);
      if (transparencyHub == null) {
        break missingId;
      }

      id = R.id.logout;
      View logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.albumContainer;
      View albumContainer = ViewBindings.findChildViewById(rootView, id);
      if (albumContainer == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new ActivityProfileSettingsBinding(rootView, appBarLayout, toolbar, loading,
          toastContainer, likesSwitch, commentsSwitch, photosSwitch, greetingText, changeLanguage,
          organizer, legalConditions, privacity, consent, legalHub, transparencyHub, logout,
          albumContainer, nameText);
    }
    // Turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
