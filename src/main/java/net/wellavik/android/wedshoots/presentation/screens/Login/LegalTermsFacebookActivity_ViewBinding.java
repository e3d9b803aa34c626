/*
 * Connects LegalTermsFacebookActivity's annotated fields and click methods to the layout's views.
 * The constructor looks up each view by id, stores it in the activity's field, and gives the four
 * clickable views listeners that call gdpr, newsletter, goToAlbum and cancel. unbind reverses this
 * by clearing the fields and removing the listeners, and throws if called a second time.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import me.grantland.widget.AutofitTextView;

import net.wellavik.android.wedshoots.R;

public class LegalTermsFacebookActivity_ViewBinding implements Unbinder {
  private LegalTermsFacebookActivity target;

  /**
   * Holds the clickable views separately so unbind can still remove their listeners after the
   * activity's fields have been nulled.
   */
  private View llGdprClick, llNewsletterClick, btnAcceptClick, btnCancelClick;

  public LegalTermsFacebookActivity_ViewBinding(LegalTermsFacebookActivity target) {
    // With no explicit root, views are searched from the window's decor view, so this constructor
    // needs a window that already has its content set.
    this(target, target.getWindow().getDecorView());
  }

  public LegalTermsFacebookActivity_ViewBinding(LegalTermsFacebookActivity target, View source) {
    this.target = target;
    // The required lookups throw when an id is missing or has the wrong type; the description
    // string names the field in that error.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AutofitTextView.class);
    View view = Utils.findRequiredView(source, R.id.llGdpr, "field 'llGdpr' and method 'gdpr'");
    target.llGdpr = view;
    llGdprClick = view;
    // The debouncing listener drops a quick repeated tap, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.gdpr();
          }
        });
    target.ivGdpr = Utils.findRequiredViewAsType(source, R.id.ivGdpr, "field 'ivGdpr'", ImageView.class);
    target.tvGdpr = Utils.findRequiredViewAsType(source, R.id.tvGdpr, "field 'tvGdpr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llNewsletter, "field 'llNewsletter' and method 'newsletter'");
    target.llNewsletter = view;
    llNewsletterClick = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.newsletter();
          }
        });
    target.ivNewsletter = Utils.findRequiredViewAsType(source, R.id.ivNewsletter, "field 'ivNewsletter'", ImageView.class);
    target.tvNewsletter = Utils.findRequiredViewAsType(source, R.id.tvNewsletter, "field 'tvNewsletter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAccept, "field 'btnAccept' and method 'goToAlbum'");
    // The view was fetched untyped to hold the click listener, so it is cast separately for the
    // Button field.
    target.btnAccept = Utils.castView(view, R.id.btnAccept, "field 'btnAccept'", Button.class);
    btnAcceptClick = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.goToAlbum();
          }
        });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'cancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    btnCancelClick = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.cancel();
          }
        });
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LegalTermsFacebookActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.tvName = null;
    target.llGdpr = null;
    target.ivGdpr = null;
    target.tvGdpr = null;
    target.llNewsletter = null;
    target.ivNewsletter = null;
    target.tvNewsletter = null;
    target.btnAccept = null;
    target.btnCancel = null;
    target.pbProgress = null;

    // Removing listeners releases the anonymous listener objects, which refer to this binding, and
    // stops clicks from reaching the activity.
    llGdprClick.setOnClickListener(null);
    llGdprClick = null;
    llNewsletterClick.setOnClickListener(null);
    llNewsletterClick = null;
    btnAcceptClick.setOnClickListener(null);
    btnAcceptClick = null;
    btnCancelClick.setOnClickListener(null);
    btnCancelClick = null;
  }
}
