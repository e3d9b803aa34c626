/*
 * ButterKnife binding for NewPasswordActivity. The constructor looks up each required view in the
 * given root, stores it in the activity's fields, and attaches debounced click listeners that call
 * changePassword and goToBack. The two clicked views are kept in fields so that unbind can detach
 * their listeners and release every reference.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.new_password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.util.AutoResizeTextView;

public class NewPasswordActivity_ViewBinding implements Unbinder {
  private NewPasswordActivity target;

  private View view2131361887;

  private View view2131362351;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity layout.
   */
  public NewPasswordActivity_ViewBinding(NewPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewPasswordActivity_ViewBinding(final NewPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AutoResizeTextView.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.etNewPassword, "field 'etNewPassword'", EditText.class);
    target.etRepeatPassword = Utils.findRequiredViewAsType(source, R.id.etRepeatPassword, "field 'etRepeatPassword'", EditText.class);
    // Fetched once as a View, so the same instance both fills the bChangePassword field and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.bChangePassword, "field 'bChangePassword' and method 'changePassword'");
    target.bChangePassword = Utils.castView(view, R.id.bChangePassword, "field 'bChangePassword'", Button.class);
    view2131361887 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not start two password changes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePassword();
      }
    });
    target.ivNewPasswordCheck = Utils.findRequiredViewAsType(source, R.id.ivNewPasswordCheck, "field 'ivNewPasswordCheck'", ImageView.class);
    target.ivRepeatPasswordCheck = Utils.findRequiredViewAsType(source, R.id.ivRepeatPasswordCheck, "field 'ivRepeatPasswordCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlBack, "method 'goToBack'");
    view2131362351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToBack();
      }
    });
  }

  @Override
  public void unbind() {
    NewPasswordActivity target = this.target;
    // Because target is cleared first, a second unbind call fails with IllegalStateException
    // instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etNewPassword = null;
    target.etRepeatPassword = null;
    target.bChangePassword = null;
    target.ivNewPasswordCheck = null;
    target.ivRepeatPasswordCheck = null;

    view2131361887.setOnClickListener(null);
    view2131361887 = null;
    view2131362351.setOnClickListener(null);
    view2131362351 = null;
  }
}
