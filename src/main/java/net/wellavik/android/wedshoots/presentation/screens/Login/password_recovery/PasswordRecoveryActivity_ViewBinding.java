/*
 * Wires PasswordRecoveryActivity's five view fields and its two click handlers to the layout, and
 * undoes the wiring in unbind. Every lookup is required, so the content view must already be set.
 * Each clickable view is held here so its listener can be removed later, and a null target marks
 * the bindings as cleared.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.password_recovery;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

public class PasswordRecoveryActivity_ViewBinding implements Unbinder {
  private PasswordRecoveryActivity target;

  private View bRecoverPasswordView;

  private View rlBackView;

  public PasswordRecoveryActivity_ViewBinding(PasswordRecoveryActivity target) {
    // Searches from the window's decor view, covering the whole activity hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public PasswordRecoveryActivity_ViewBinding(final PasswordRecoveryActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    // A single required lookup feeds both the field and the click listener; castView throws if the
    // view is not a Button.
    view = Utils.findRequiredView(source, R.id.bRecoverPassword, "field 'bRecoverPassword' and method 'recoverPassword'");
    target.bRecoverPassword = Utils.castView(view, R.id.bRecoverPassword, "field 'bRecoverPassword'", Button.class);
    bRecoverPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.recoverPassword();
      }
    });
    target.ivEmailCheck = Utils.findRequiredViewAsType(source, R.id.ivEmailCheck, "field 'ivEmailCheck'", ImageView.class);
    // Only goToBack is bound to the back row; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.rlBack, "method 'goToBack'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goToBack();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordRecoveryActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubtitle = null;
    target.etEmail = null;
    target.bRecoverPassword = null;
    target.ivEmailCheck = null;

    // Detaching the listeners drops their captured reference to the activity.
    bRecoverPasswordView.setOnClickListener(null);
    bRecoverPasswordView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
