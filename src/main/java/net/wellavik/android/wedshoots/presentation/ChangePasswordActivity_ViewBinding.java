/*
 * Connects ChangePasswordActivity's annotated fields and click methods to the inflated views, in
 * the form ButterKnife uses for its bind call. The constructor looks up each view by id and fails
 * if one is missing or has the wrong type. It attaches debounced click listeners that call cancel
 * and ok, then copies one color and two strings into the activity. unbind undoes the view and
 * listener part and can run only once.
 */
package net.wellavik.android.wedshoots.presentation;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View viewBackPassword;

  private View viewSavePassword;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etRepeatPassword = Utils.findRequiredViewAsType(source, R.id.etRepeatPassword, "field 'etRepeatPassword'", EditText.class);
    target.ivPasswordOk = Utils.findRequiredViewAsType(source, R.id.ivPasswordOk, "field 'ivPasswordOk'", ImageView.class);
    target.ivRepeatPasswordOk = Utils.findRequiredViewAsType(source, R.id.ivRepeatPasswordOk, "field 'ivRepeatPasswordOk'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_password, "method 'cancel'");
    // Kept so that unbind can remove this listener later.
    viewBackPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_password, "method 'ok'");
    viewSavePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ok();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Resources are resolved once here, and unbind does not clear these fields.
    target.colorWSRed = ContextCompat.getColor(context, R.color.common_primary);
    target.stringOk = res.getString(R.string.save);
    target.stringChangePasswordTitle = res.getString(R.string.change_password_title);
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind call stops here with an exception instead of dereferencing views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.etRepeatPassword = null;
    target.ivPasswordOk = null;
    target.ivRepeatPasswordOk = null;

    viewBackPassword.setOnClickListener(null);
    viewBackPassword = null;
    viewSavePassword.setOnClickListener(null);
    viewSavePassword = null;
  }
}
