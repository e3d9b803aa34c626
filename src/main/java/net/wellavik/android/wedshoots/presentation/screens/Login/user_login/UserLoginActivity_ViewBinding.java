/*
 * Connects UserLoginActivity's fields to views in its layout and wires four click handlers to its
 * methods; unbind undoes all of it. The constructor looks up each view by id and fails if a
 * required one is missing. It keeps the clickable views in fields so unbind can later remove their
 * listeners.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.user_login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

public class UserLoginActivity_ViewBinding implements Unbinder {
  private UserLoginActivity target;

  /**
   * Holds the forgot-password view only so unbind can clear its listener; the next three fields do
   * the same for the Facebook, access and back buttons.
   */
  private View view2131362576;

  private View view2131361888;

  private View view2131361885;

  private View view2131361893;

  public UserLoginActivity_ViewBinding(UserLoginActivity target) {
    // With no explicit root, the window's decor view is searched, so the layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UserLoginActivity_ViewBinding(final UserLoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvAccessWithEmail = Utils.findRequiredViewAsType(source, R.id.tvAccessWithEmail, "field 'tvAccessWithEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvForgetPassword, "field 'tvForgetPassword' and method 'goToForgetPassword'");
    target.tvForgetPassword = Utils.castView(view, R.id.tvForgetPassword, "field 'tvForgetPassword'", TextView.class);
    view2131362576 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not start the
    // action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToForgetPassword();
      }
    });
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmailAccess, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPasswordAccess, "field 'etPassword'", EditText.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.bFacebook, "field 'bFacebook' and method 'loginToFacebook'");
    target.bFacebook = Utils.castView(view, R.id.bFacebook, "field 'bFacebook'", Button.class);
    view2131361888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginToFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.bAccess, "field 'bAccess' and method 'goToAlbum'");
    target.bAccess = Utils.castView(view, R.id.bAccess, "field 'bAccess'", Button.class);
    view2131361885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAlbum();
      }
    });
    target.ivEmailCheck = Utils.findRequiredViewAsType(source, R.id.ivEmailAccessCheck, "field 'ivEmailCheck'", ImageView.class);
    target.ivPasswordCheck = Utils.findRequiredViewAsType(source, R.id.ivPasswordAccessCheck, "field 'ivPasswordCheck'", ImageView.class);
    // The back button has no field on the activity. Only its click handler is bound, and the view
    // is kept solely so unbind can detach that listener.
    view = Utils.findRequiredView(source, R.id.bBack, "method 'goToBack'");
    view2131361893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToBack();
      }
    });
  }

  @Override
  public void unbind() {
    UserLoginActivity target = this.target;
    // A second unbind fails fast instead of silently doing nothing, because the first call sets
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAccessWithEmail = null;
    target.tvForgetPassword = null;
    target.etEmail = null;
    target.etPassword = null;
    target.pbProgress = null;
    target.bFacebook = null;
    target.bAccess = null;
    target.ivEmailCheck = null;
    target.ivPasswordCheck = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // handlers.
    view2131362576.setOnClickListener(null);
    view2131362576 = null;
    view2131361888.setOnClickListener(null);
    view2131361888 = null;
    view2131361885.setOnClickListener(null);
    view2131361885 = null;
    view2131361893.setOnClickListener(null);
    view2131361893 = null;
  }
}
