// View binding for layout activity_legal_terms_facebook.xml, in the form the view binding compiler generates.
package com.lorlera.android.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton;
import com.lorlera.android.multi.onboarding.presentation.views.LegalView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Each field is a child of activity_legal_terms_facebook that bind found: the LegalView, the
 * GPButton, the name text, the avatar image and the cancel view. A built instance never holds a
 * null, because a failed lookup ends in an exception instead.
 */
public final class ActivityLegalTermsFacebookBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LegalView legalView;

  @NonNull
  public final GPButton continueButton;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final View cancel;

  /**
   * Only bind calls this constructor, and only after all five lookups returned a view.
   */
  private ActivityLegalTermsFacebookBinding(@NonNull View rootView, @NonNull LegalView legalView,
      @NonNull GPButton continueButton, @NonNull TextView userName, @NonNull ImageView avatar,
      @NonNull View cancel) {
    this.rootView = rootView;
    this.legalView = legalView;
    this.continueButton = continueButton;
    this.userName = userName;
    this.avatar = avatar;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLegalTermsFacebookBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the inflated root stays detached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLegalTermsFacebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the root is added to the parent afterwards when asked, so
    // bind gets this layout's root and not the container. A null parent with attachToParent true
    // fails in addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_legal_terms_facebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLegalTermsFacebookBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every step stores the id it is about to search, so a break leaves id naming the absent view.
    // The order is legalView, continueButton, userName, avatar, cancel; after the first miss the
    // later ids are never checked.
    missingId: {
      id = R.id.legalView;
      LegalView legalView = ViewBindings.findChildViewById(rootView, id);
      if (legalView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      GPButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.cancel;
      View cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      return new ActivityLegalTermsFacebookBinding(rootView, legalView, continueButton, userName,
          avatar, cancel);
    }
    // The only way here is a break. getResourceName gives the readable name of the missing id for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
