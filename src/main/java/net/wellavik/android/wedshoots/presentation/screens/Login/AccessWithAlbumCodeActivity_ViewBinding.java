/*
 * Connects an AccessWithAlbumCodeActivity to its layout and undoes that link later. The
 * constructor looks up each required view by id, assigns it to the activity's fields, and routes
 * clicks on seven views to activity methods through debouncing listeners. It must run after the
 * activity's views exist, because every lookup is required and fails when a view is absent. unbind
 * clears the fields and detaches the listeners, and it may be called only once.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

public class AccessWithAlbumCodeActivity_ViewBinding implements Unbinder {
  private AccessWithAlbumCodeActivity target;

  /**
   * Clickable views are kept only so unbind can detach their listeners.
   */
  private View bAccessClickView;

  private View rlBackClickView;

  private View bubbleCodeClickView;

  private View bubbleAccessClickView;

  private View qrContainerClickView;

  private View bFacebookClickView;

  private View forgetPasswordClickView;

  /**
   * Searches the window's decor view, so any view in the activity's window can be found.
   */
  public AccessWithAlbumCodeActivity_ViewBinding(AccessWithAlbumCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; target receives the fields, and each anonymous
   * listener captures it.
   */
  public AccessWithAlbumCodeActivity_ViewBinding(final AccessWithAlbumCodeActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable element and copied into its own click field before the next lookup
    // replaces it.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, 2131362621, "field 'tvTitle'", TextView.class);
    target.rlFormAccess = Utils.findRequiredViewAsType(source, R.id.rlFormAccess, "field 'rlFormAccess'", RelativeLayout.class);
    target.enterCodeAlbum = Utils.findRequiredViewAsType(source, R.id.enterCodeAlbum, "field 'enterCodeAlbum'", RelativeLayout.class);
    target.etAlbumCode = Utils.findRequiredViewAsType(source, R.id.etAlbumCode, "field 'etAlbumCode'", EditText.class);
    // The description string names the field and method so a failed lookup reports what it was
    // binding.
    view = Utils.findRequiredView(source, R.id.bAccess, "field 'bAccess' and method 'goToNewWeddingStep2FromExistingUser'");
    target.bAccess = Utils.castView(view, R.id.bAccess, "field 'bAccess'", TextView.class);
    bAccessClickView = view;
    // A debouncing listener drops extra taps that arrive in quick succession, so a double tap does
    // not start the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNewWeddingStep2FromExistingUser();
      }
    });
    target.ivAlbumCodeCheck = Utils.findRequiredViewAsType(source, R.id.ivAlbumCodeCheck, "field 'ivAlbumCodeCheck'", ImageView.class);
    view = Utils.findRequiredView(source, 2131361893, "field 'rlBack' and method 'goToBack'");
    target.rlBack = Utils.castView(view, 2131361893, "field 'rlBack'", LinearLayout.class);
    rlBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToBack();
      }
    });
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.codeOrAccess = Utils.findRequiredViewAsType(source, R.id.codeOrAccess, "field 'codeOrAccess'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bubbleCode, "field 'bubbleCode' and method 'onClickBubbleRegister'");
    target.bubbleCode = Utils.castView(view, R.id.bubbleCode, "field 'bubbleCode'", Button.class);
    bubbleCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBubbleRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.bubbleAccess, "field 'bubbleAccess' and method 'onClickBubbleAccess'");
    target.bubbleAccess = Utils.castView(view, R.id.bubbleAccess, "field 'bubbleAccess'", Button.class);
    bubbleAccessClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBubbleAccess();
      }
    });
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmailAccess, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPasswordAccess, "field 'etPassword'", EditText.class);
    target.ivPasswordAccessCheck = Utils.findRequiredViewAsType(source, R.id.ivPasswordAccessCheck, "field 'ivPasswordAccessCheck'", ImageView.class);
    target.ivEmailAccessCheck = Utils.findRequiredViewAsType(source, R.id.ivEmailAccessCheck, "field 'ivEmailAccessCheck'", ImageView.class);
    // The field is named qrView while the id is containerQR; the description string follows the
    // field name.
    view = Utils.findRequiredView(source, R.id.containerQR, "field 'qrView' and method 'checkQRCode'");
    target.qrView = Utils.castView(view, R.id.containerQR, "field 'qrView'", RelativeLayout.class);
    qrContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkQRCode();
      }
    });
    target.facebookBlock = Utils.findRequiredViewAsType(source, R.id.facebookBlock, "field 'facebookBlock'", Group.class);
    target.btnScanQr = Utils.findRequiredViewAsType(source, R.id.btnScanQr, "field 'btnScanQr'", TextView.class);
    // bFacebook and tvForgetPassword are bound for clicks only, with no activity field, so unbind
    // only detaches their listeners.
    view = Utils.findRequiredView(source, R.id.bFacebook, "method 'loginToFacebook'");
    bFacebookClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginToFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgetPassword, "method 'goToForgetPassword'");
    forgetPasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToForgetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    AccessWithAlbumCodeActivity target = this.target;
    // A second call fails here rather than clearing fields of an activity that may have been bound
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes this call the only one that passes the guard.
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.tvTitle = null;
    target.rlFormAccess = null;
    target.enterCodeAlbum = null;
    target.etAlbumCode = null;
    target.bAccess = null;
    target.ivAlbumCodeCheck = null;
    target.rlBack = null;
    target.pbProgress = null;
    target.codeOrAccess = null;
    target.bubbleCode = null;
    target.bubbleAccess = null;
    target.etEmail = null;
    target.etPassword = null;
    target.ivPasswordAccessCheck = null;
    target.ivEmailAccessCheck = null;
    target.qrView = null;
    target.facebookBlock = null;
    target.btnScanQr = null;

    // Each listener holds the captured activity, so removing it keeps a view from reaching the
    // activity after unbind.
    bAccessClickView.setOnClickListener(null);
    bAccessClickView = null;
    rlBackClickView.setOnClickListener(null);
    rlBackClickView = null;
    bubbleCodeClickView.setOnClickListener(null);
    bubbleCodeClickView = null;
    bubbleAccessClickView.setOnClickListener(null);
    bubbleAccessClickView = null;
    qrContainerClickView.setOnClickListener(null);
    qrContainerClickView = null;
    bFacebookClickView.setOnClickListener(null);
    bFacebookClickView = null;
    forgetPasswordClickView.setOnClickListener(null);
    forgetPasswordClickView = null;
  }
}
