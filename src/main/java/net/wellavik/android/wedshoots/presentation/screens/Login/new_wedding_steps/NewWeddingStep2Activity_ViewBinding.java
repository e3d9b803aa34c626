/*
 * Binds the views of the second new-wedding step's layout onto fields of NewWeddingStep2Activity,
 * routes five clicks to its handler methods, and undoes all of this in unbind. The constructor
 * must run after the activity's content view is set, because every lookup is required and throws
 * if the id is absent. Each clickable view is also kept in a private field here so unbind can
 * detach its listener. The target reference doubles as the flag that marks the bindings as live.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.new_wedding_steps;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

public class NewWeddingStep2Activity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null, so a second unbind call throws.
   */
  private NewWeddingStep2Activity target;

  /**
   * Kept only so unbind can remove the click listener; the same view is also exposed to the
   * activity as btnCreateAlbum.
   */
  private View btnCreateAlbumView;

  private View etWeddingDateView;

  private View llGdprView;

  private View llNewsletterView;

  /**
   * The back row has no activity field, so this reference is the only handle left for clearing its
   * listener.
   */
  private View rlBackView;

  public NewWeddingStep2Activity_ViewBinding(NewWeddingStep2Activity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's view
    // hierarchy are found.
    this(target, target.getWindow().getDecorView());
  }

  public NewWeddingStep2Activity_ViewBinding(final NewWeddingStep2Activity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // One required lookup serves both the field and the click binding. castView then checks the
    // type, and a missing id or a wrong type throws with the quoted description in its message.
    view = Utils.findRequiredView(source, R.id.btnCreateAlbum, "field 'btnCreateAlbum' and method 'goToAlbum'");
    target.btnCreateAlbum = Utils.castView(view, R.id.btnCreateAlbum, "field 'btnCreateAlbum'", Button.class);
    btnCreateAlbumView = view;
    // The debouncing listener ignores clicks that arrive before its re-enable post has run, so a
    // fast double tap reaches goToAlbum once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goToAlbum();
      }
    });
    target.etNameCreateAlbum = Utils.findRequiredViewAsType(source, R.id.etNameCreateAlbum, "field 'etNameCreateAlbum'", EditText.class);
    target.etCoupleNameCreateAlbum = Utils.findRequiredViewAsType(source, R.id.etCoupleNameCreateAlbum, "field 'etCoupleNameCreateAlbum'", EditText.class);
    // The date field gets a click handler as well as a field, so a tap on it calls openCalendar.
    view = Utils.findRequiredView(source, R.id.etWeddingDate, "field 'etWeddingDate' and method 'openCalendar'");
    target.etWeddingDate = Utils.castView(view, R.id.etWeddingDate, "field 'etWeddingDate'", EditText.class);
    etWeddingDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openCalendar();
      }
    });
    target.ivNameCreateAlbumCheck = Utils.findRequiredViewAsType(source, R.id.ivNameCreateAlbumCheck, "field 'ivNameCreateAlbumCheck'", ImageView.class);
    target.ivCoupleNameCreateAlbumCheck = Utils.findRequiredViewAsType(source, R.id.ivCoupleNameCreateAlbumCheck, "field 'ivCoupleNameCreateAlbumCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llGdpr, "field 'llGdpr' and method 'gdpr'");
    // llGdpr and llNewsletter are stored as plain View with no cast, so any view type under these
    // ids is accepted.
    target.llGdpr = view;
    llGdprView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gdpr();
      }
    });
    target.ivGdpr = Utils.findRequiredViewAsType(source, R.id.ivGdpr, "field 'ivGdpr'", ImageView.class);
    target.tvGdpr = Utils.findRequiredViewAsType(source, R.id.tvGdpr, "field 'tvGdpr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llNewsletter, "field 'llNewsletter' and method 'newsletter'");
    target.llNewsletter = view;
    llNewsletterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.newsletter();
      }
    });
    target.ivNewsletter = Utils.findRequiredViewAsType(source, R.id.ivNewsletter, "field 'ivNewsletter'", ImageView.class);
    target.tvNewsletter = Utils.findRequiredViewAsType(source, R.id.tvNewsletter, "field 'tvNewsletter'", TextView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.mainRole = Utils.findRequiredViewAsType(source, R.id.mainRole, "field 'mainRole'", AppCompatSpinner.class);
    target.partnerRole = Utils.findRequiredViewAsType(source, R.id.partnerRole, "field 'partnerRole'", AppCompatSpinner.class);
    // Only the method is bound here; no activity field receives this view.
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
    NewWeddingStep2Activity target = this.target;
    // Guards against a double unbind; the local copy lets the fields still be cleared after
    // this.target is reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor wrote, so the activity no longer holds these views after
    // unbind.
    target.tvTitle = null;
    target.btnCreateAlbum = null;
    target.etNameCreateAlbum = null;
    target.etCoupleNameCreateAlbum = null;
    target.etWeddingDate = null;
    target.ivNameCreateAlbumCheck = null;
    target.ivCoupleNameCreateAlbumCheck = null;
    target.llGdpr = null;
    target.ivGdpr = null;
    target.tvGdpr = null;
    target.llNewsletter = null;
    target.ivNewsletter = null;
    target.tvNewsletter = null;
    target.pbProgress = null;
    target.mainRole = null;
    target.partnerRole = null;

    // The anonymous listeners capture the target activity, so leaving them on the views would keep
    // the activity reachable from them.
    btnCreateAlbumView.setOnClickListener(null);
    btnCreateAlbumView = null;
    etWeddingDateView.setOnClickListener(null);
    etWeddingDateView = null;
    llGdprView.setOnClickListener(null);
    llGdprView = null;
    llNewsletterView.setOnClickListener(null);
    llNewsletterView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
