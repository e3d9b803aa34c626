/*
 * Connects JoinToWeddingActivity's annotated fields and click handlers to its views. The
 * constructor looks up each view, casts it into the matching field, and installs debouncing click
 * listeners that call the activity's handler methods. It keeps its own references to the clicked
 * views so unbind can remove those listeners later. unbind clears the fields and listeners and can
 * run only once.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

public class JoinToWeddingActivity_ViewBinding implements Unbinder {
  private JoinToWeddingActivity target;

  private View bFacebookView;
  private View tvAlreadyRegisteredView;
  private View bRegisterView;
  private View backView;

  public JoinToWeddingActivity_ViewBinding(JoinToWeddingActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public JoinToWeddingActivity_ViewBinding(final JoinToWeddingActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
    // Looks up the view once and uses it both for the typed field and for the click listener.
    view = Utils.findRequiredView(source, R.id.bFacebook, "field 'bFacebook' and method 'loginToFacebook'");
    target.bFacebook = Utils.castView(view, R.id.bFacebook, "field 'bFacebook'", Button.class);
    bFacebookView = view;
    // DebouncingOnClickListener runs doClick on the first tap, and nothing runs again until it
    // resets, which blocks rapid double taps from starting two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginToFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlreadyRegistered, "field 'tvAlreadyRegistered' and method 'goToUserLogin'");
    target.tvAlreadyRegistered = Utils.castView(view, R.id.tvAlreadyRegistered, "field 'tvAlreadyRegistered'", TextView.class);
    tvAlreadyRegisteredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToUserLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.bRegister, "field 'bRegister' and method 'goToRegister'");
    target.bRegister = Utils.castView(view, R.id.bRegister, "field 'bRegister'", Button.class);
    bRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToRegister();
      }
    });
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    // llBack has a click handler but no field, so only the listener reference is kept.
    view = Utils.findRequiredView(source, R.id.llBack, "method 'goToBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToBack();
      }
    });
  }

  @Override
  public void unbind() {
    JoinToWeddingActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubtitle = null;
    target.bFacebook = null;
    target.tvAlreadyRegistered = null;
    target.bRegister = null;
    target.pbProgress = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    bFacebookView.setOnClickListener(null);
    bFacebookView = null;
    tvAlreadyRegisteredView.setOnClickListener(null);
    tvAlreadyRegisteredView = null;
    bRegisterView.setOnClickListener(null);
    bRegisterView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
