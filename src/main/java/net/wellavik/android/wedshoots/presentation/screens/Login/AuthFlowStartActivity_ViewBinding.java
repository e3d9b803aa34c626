/*
 * Connects AuthFlowStartActivity's annotated fields to views in its layout and routes clicks on
 * the country row to showCountrySelector. unbind reverses both steps and may run only once.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.util.AutoResizeTextView;

public class AuthFlowStartActivity_ViewBinding implements Unbinder {
  private AuthFlowStartActivity target;

  /**
   * Keeps the country row view so unbind can detach its click listener.
   */
  private View view7f0a0238;

  public AuthFlowStartActivity_ViewBinding(AuthFlowStartActivity target) {
    // With no source view, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AuthFlowStartActivity_ViewBinding(AuthFlowStartActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time when the id is missing or the view has the wrong type,
    // instead of leaving the field null.
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCountry, "field 'rlCountry' and method 'showCountrySelector'");
    target.rlCountry = Utils.castView(view, R.id.rlCountry, "field 'rlCountry'", ViewGroup.class);
    view7f0a0238 = view;
    // The debouncing listener ignores a second click that arrives right after the first, so the
    // menu is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCountrySelector();
      }
    });
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.tvGuestAccess = Utils.findRequiredViewAsType(source, R.id.tvGuestAccess, "field 'tvGuestAccess'", AutoResizeTextView.class);
    target.tvCreateWeddingAlbum = Utils.findRequiredViewAsType(source, R.id.tvCreateWeddingAlbum, "field 'tvCreateWeddingAlbum'", AutoResizeTextView.class);
  }

  @Override
  public void unbind() {
    AuthFlowStartActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountry = null;
    target.rlCountry = null;
    target.pbProgress = null;
    target.tvGuestAccess = null;
    target.tvCreateWeddingAlbum = null;

    view7f0a0238.setOnClickListener(null);
    view7f0a0238 = null;
  }
}
