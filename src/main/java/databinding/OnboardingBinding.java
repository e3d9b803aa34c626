// View binding for layout onboarding.xml, in the form the view binding compiler generates.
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
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds typed references to the onboarding layout's country code text, country selector, two
 * buttons and toast container. bind fills all of them or throws, so no field of a built instance
 * is null.
 */
public final class OnboardingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView countryCodeText;

  @NonNull
  public final View countrySelector;

  @NonNull
  public final View wellaRenButton;

  @NonNull
  public final View newAlbumButton;

  @NonNull
  public final FrameLayout toastContainer;

  /**
   * Private, so only bind constructs this, and only after all five lookups succeed.
   */
  private OnboardingBinding(@NonNull View rootView, @NonNull TextView countryCodeText,
      @NonNull View countrySelector, @NonNull View wellaRenButton, @NonNull View newAlbumButton,
      @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.countryCodeText = countryCodeText;
    this.countrySelector = countrySelector;
    this.wellaRenButton = wellaRenButton;
    this.newAlbumButton = newAlbumButton;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to place getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; attaching happens below only on request, so
    // bind gets the layout root in both cases.
    View root = inflater.inflate(R.layout.onboarding, parent, false);
    // attachToParent true requires a non-null parent, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id it is about to search, and the first null result breaks out and
    // skips the rest. toastContainer is searched last, so a layout lacking both countrySelector
    // and toastContainer reports countrySelector.
    missingId: {
      id = R.id.countryCodeText;
      TextView countryCodeText = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeText == null) {
        break missingId;
      }

      id = R.id.countrySelector;
      View countrySelector = ViewBindings.findChildViewById(rootView, id);
      if (countrySelector == null) {
        break missingId;
      }

      id = R.id.wellaRenButton;
      View wellaRenButton = ViewBindings.findChildViewById(rootView, id);
      if (wellaRenButton == null) {
        break missingId;
      }

      id = R.id.newAlbumButton;
      View newAlbumButton = ViewBindings.findChildViewById(rootView, id);
      if (newAlbumButton == null) {
        break missingId;
      }

      id = R.id.toastContainer;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      return new OnboardingBinding(rootView, countryCodeText, countrySelector, wellaRenButton,
          newAlbumButton, toastContainer);
    }
    // Reached only through a break. id then identifies the missing view, and its resource name
    // ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
