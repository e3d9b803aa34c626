/*
 * Finds each required view of DownloadAlbumActivity by id, casts it and stores it in the
 * activity's field, then attaches debounced click listeners that call the activity's handlers.
 * Views that carry a listener are also kept here so that unbind can detach them. The constructor
 * must run on the UI thread after the layout exists, and a missing id or a view of the wrong type
 * makes the lookup helpers throw IllegalStateException. unbind clears the activity's view fields
 * and detaches every listener.
 */
package net.wellavik.android.wedshoots.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import net.wellavik.android.wedshoots.R;

/**
 * Binds DownloadAlbumActivity's views and wires its back, select-all, download, send-by-e-mail and
 * cancel taps. unbind undoes both and may run only once.
 */
public class DownloadAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and this null is the guard that lets unbind run only once.
   */
  private DownloadAlbumActivity target;

  private View viewBtnCancelDownload;

  private View viewBtnDownload;

  private View viewSendEmail;

  private View viewTvActionBarTextOption;

  private View viewBtnBack;

  @UiThread
  public DownloadAlbumActivity_ViewBinding(DownloadAlbumActivity target) {
    // Binds against the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root that every id lookup searches.
   */
  @UiThread
  public DownloadAlbumActivity_ViewBinding(final DownloadAlbumActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message, naming the field and method
    // that need this view.
    view = Utils.findRequiredView(source, R.id.btnCancelDownload, "field 'btnCancelDownload' and method 'onClickCancelDownload'");
    target.btnCancelDownload = Utils.castView(view, R.id.btnCancelDownload, "field 'btnCancelDownload'", Button.class);
    // Held only so unbind can detach this view's click listener.
    viewBtnCancelDownload = view;
    // The debouncing listener swallows rapid repeat taps, so each handler runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelDownload();
      }
    });
    // Views without a listener use the combined lookup-and-cast helper and keep no reference here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnDownload, "field 'btnDownload' and method 'onClickDownload'");
    target.btnDownload = Utils.castView(view, R.id.btnDownload, "field 'btnDownload'", Button.class);
    viewBtnDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDownload();
      }
    });
    // The id sendEmail is stored in a field named sendEmailBtn, so the description names the field
    // and not the id.
    view = Utils.findRequiredView(source, R.id.sendEmail, "field 'sendEmailBtn' and method 'onClickSendEmail'");
    target.sendEmailBtn = Utils.castView(view, R.id.sendEmail, "field 'sendEmailBtn'", Button.class);
    viewSendEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendEmail();
      }
    });
    target.rlDialogDownloadStatus = Utils.findRequiredViewAsType(source, R.id.rlDialogDownloadStatus, "field 'rlDialogDownloadStatus'", RelativeLayout.class);
    target.rlRightActionBar = Utils.findRequiredViewAsType(source, R.id.rlRightActionBar, "field 'rlRightActionBar'", RelativeLayout.class);
    // This one view is both a stored field and the tap target for select-all or cancel.
    view = Utils.findRequiredView(source, R.id.tvActionBarTextOption, "field 'tvActionBarTextOption' and method 'onClickSelectAllOrCancel'");
    target.tvActionBarTextOption = Utils.castView(view, R.id.tvActionBarTextOption, "field 'tvActionBarTextOption'", TextView.class);
    viewTvActionBarTextOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectAllOrCancel();
      }
    });
    target.tvActionBarTitle = Utils.findRequiredViewAsType(source, R.id.tvActionBarTitle, "field 'tvActionBarTitle'", TextView.class);
    target.circularProgressBar = Utils.findRequiredViewAsType(source, R.id.circularProgressBar, "field 'circularProgressBar'", CircularProgressBar.class);
    target.tvDialogAlbumName = Utils.findRequiredViewAsType(source, R.id.tvDialogAlbumName, "field 'tvDialogAlbumName'", TextView.class);
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tvDialogTitle, "field 'tvDialogTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Typed only as ViewGroup, so any layout container with the id album_footer is accepted.
    target.albumFooter = Utils.findRequiredViewAsType(source, R.id.album_footer, "field 'albumFooter'", ViewGroup.class);
    // btnBack has no activity field; viewBtnBack is the only reference kept, and it is needed only
    // to detach the listener.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClickBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is used because the field is cleared two lines down, before the activity's
    // fields are nulled.
    DownloadAlbumActivity target = this.target;
    // A second unbind throws. The target is cleared first, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the activity release its view references while the activity object itself
    // still exists.
    target.btnCancelDownload = null;
    target.recyclerView = null;
    target.tvEmpty = null;
    target.btnDownload = null;
    target.sendEmailBtn = null;
    target.rlDialogDownloadStatus = null;
    target.rlRightActionBar = null;
    target.tvActionBarTextOption = null;
    target.tvActionBarTitle = null;
    target.circularProgressBar = null;
    target.tvDialogAlbumName = null;
    target.tvDialogTitle = null;
    target.progressBar = null;
    target.albumFooter = null;

    // Detaching the listeners drops the anonymous classes, so the views stop referencing the
    // activity.
    viewBtnCancelDownload.setOnClickListener(null);
    // Each listener view is cleared right after detaching, so none is detached twice.
    viewBtnCancelDownload = null;
    viewBtnDownload.setOnClickListener(null);
    viewBtnDownload = null;
    viewSendEmail.setOnClickListener(null);
    viewSendEmail = null;
    viewTvActionBarTextOption.setOnClickListener(null);
    viewTvActionBarTextOption = null;
    viewBtnBack.setOnClickListener(null);
    // This is the last listener view; after it the binding holds no views and no activity.
    viewBtnBack = null;
  }
}
