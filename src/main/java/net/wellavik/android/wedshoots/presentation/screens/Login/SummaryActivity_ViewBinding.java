/*
 * Copies the activity's views, colour and strings into the SummaryActivity fields and clears the
 * view fields again on unbind. The one-argument constructor binds against the window's decor view
 * and hands the work to the two-argument one.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

public class SummaryActivity_ViewBinding implements Unbinder {
  private SummaryActivity target;

  public SummaryActivity_ViewBinding(SummaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SummaryActivity_ViewBinding(SummaryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or of another type, so a layout missing any
    // of these views fails at bind time.
    target.albumList = Utils.findRequiredViewAsType(source, R.id.albumList, "field 'albumList'", RecyclerView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rlRight, "field 'rlRight'", RelativeLayout.class);
    target.tvActionBarAction = Utils.findRequiredViewAsType(source, R.id.tvActionBarAction, "field 'tvActionBarAction'", TextView.class);
    target.rlBackActionBar = Utils.findRequiredViewAsType(source, R.id.rlBackActionBar, "field 'rlBackActionBar'", RelativeLayout.class);
    // The colour and strings are resolved once from the source view's context and stay set after
    // unbind.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.colorWSRed = ContextCompat.getColor(context, R.color.common_primary);
    target.stringEdit = res.getString(R.string.edit);
    target.stringOk = res.getString(R.string.ok);
    target.stringLogout = res.getString(R.string.summary_logout);
    target.stringRemove = res.getString(R.string.remove);
    target.stringAlertDeleteAlbumMessage = res.getString(R.string.delete_album_message);
  }

  @Override
  public void unbind() {
    SummaryActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumList = null;
    target.pbProgress = null;
    target.rlRight = null;
    target.tvActionBarAction = null;
    target.rlBackActionBar = null;
  }
}
