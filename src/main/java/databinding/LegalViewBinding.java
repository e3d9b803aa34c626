// View binding for layout legal_view.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravatec.android.lib.design_system.views.gpcheckbox.GPCheckBox;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds typed references to the five views of the legal layout, all found once by bind. Its root
 * is the caller's parent rather than a separate view, because inflate adds the layout's children
 * into that parent and then binds the parent itself.
 */
public final class LegalViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final GPCheckBox gdprCheckBox;

  @NonNull
  public final GPCheckBox newsletterCheckBox;

  @NonNull
  public final View newsletterContainer;

  @NonNull
  public final TextView newsletterLabel;

  @NonNull
  public final TextView legalText;

  /**
   * Private, so bind is the only way to build an instance, and bind calls this only after every
   * lookup has returned a non-null view.
   */
  private LegalViewBinding(@NonNull View rootView, @NonNull GPCheckBox gdprCheckBox,
      @NonNull GPCheckBox newsletterCheckBox, @NonNull View newsletterContainer,
      @NonNull TextView newsletterLabel, @NonNull TextView legalText) {
    this.rootView = rootView;
    this.gdprCheckBox = gdprCheckBox;
    this.newsletterCheckBox = newsletterCheckBox;
    this.newsletterContainer = newsletterContainer;
    this.newsletterLabel = newsletterLabel;
    this.legalText = legalText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view bind was given; after inflate this is the parent that was passed in.
    return rootView;
  }

  @NonNull
  public static LegalViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is inflated straight into the parent, so a parent is required; a null one fails
    // here with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated content to parent, so
    // the views to find are now inside parent.
    inflater.inflate(R.layout.legal_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LegalViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup records its id before searching. The first miss breaks out with id still naming
    // that view, and later views are not searched. Success returns from inside the block, so the
    // lines after it run only on a miss.
    missingId: {
      id = R.id.gdprCheckBox;
      GPCheckBox gdprCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (gdprCheckBox == null) {
        break missingId;
      }

      id = R.id.newsletterCheckBox;
      GPCheckBox newsletterCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (newsletterCheckBox == null) {
        break missingId;
      }

      id = R.id.newsletterContainer;
      View newsletterContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsletterContainer == null) {
        break missingId;
      }

      id = R.id.newsletterLabel;
      TextView newsletterLabel = ViewBindings.findChildViewById(rootView, id);
      if (newsletterLabel == null) {
        break missingId;
      }

      id = R.id.legalText;
      TextView legalText = ViewBindings.findChildViewById(rootView, id);
      if (legalText == null) {
        break missingId;
      }

      return new LegalViewBinding(rootView, gdprCheckBox, newsletterCheckBox, newsletterContainer,
          newsletterLabel, legalText);
    }
    // For example, if gdprCheckBox is found but newsletterCheckBox is not, id is
    // R.id.newsletterCheckBox here and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
