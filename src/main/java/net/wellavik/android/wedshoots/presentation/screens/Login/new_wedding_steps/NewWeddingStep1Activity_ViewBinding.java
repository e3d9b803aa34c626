/*
 * Binds the views of NewWeddingStep1Activity's layout into the activity's fields and connects six
 * clickable views to its handler methods. The two-argument constructor does the work. The
 * one-argument form searches the activity window's decor view instead. Each required lookup fails
 * with an exception when the id is absent or the view has another type, so a layout change
 * surfaces as soon as the binding is built. Views that carry listeners are also kept in the
 * view7f0a… fields, so that unbind can detach the listeners after it nulls the activity's fields.
 * Build it once on the UI thread and unbind it at most once.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.new_wedding_steps;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

public class NewWeddingStep1Activity_ViewBinding implements Unbinder {
    /**
     * Set to the bound activity until unbind, which uses null here to mean the bindings are
     * already gone.
     */
    private NewWeddingStep1Activity target;

    /**
     * This field and the five like it below hold each view that was given a click listener, so
     * unbind can remove that listener without another lookup.
     */
    private View view7f0a0310;

    private View view7f0a0085;

    private View view7f0a0083;

    private View view7f0a0060;

    private View view7f0a024c;

    private View view7f0a0065;

    @UiThread
    public NewWeddingStep1Activity_ViewBinding(NewWeddingStep1Activity target) {
        // The decor view is the root of the whole window, so every id in the activity's content
        // can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewWeddingStep1Activity_ViewBinding(final NewWeddingStep1Activity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvCreateWithYourEmail = Utils.findRequiredViewAsType(source, R.id.tvCreateWithYourEmail, "field 'tvCreateWithYourEmail'", TextView.class);
        // A view that is both a field and a click target is looked up untyped first, because the
        // listener needs a plain View. It is then cast for the field. The description names both
        // uses, so an error message points at the right member.
        view = Utils.findRequiredView(source, R.id.tvForgetPassword, "field 'tvForgetPassword' and method 'goToForgetPassword'");
        target.tvForgetPassword = Utils.castView(view, R.id.tvForgetPassword, "field 'tvForgetPassword'", TextView.class);
        view7f0a0310 = view;
        // The debouncing listener filters rapid repeat clicks, so a double tap does not run
        // goToForgetPassword twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToForgetPassword();
            }
        });
        target.rlFormAccess = Utils.findRequiredViewAsType(source, R.id.rlFormAccess, "field 'rlFormAccess'", RelativeLayout.class);
        target.rlFormRegister = Utils.findRequiredViewAsType(source, R.id.rlFormRegister, "field 'rlFormRegister'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.bubbleRegister, "field 'bubbleRegister' and method 'onClickBubbleRegister'");
        target.bubbleRegister = Utils.castView(view, R.id.bubbleRegister, "field 'bubbleRegister'", Button.class);
        view7f0a0085 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBubbleRegister();
            }
        });
        view = Utils.findRequiredView(source, R.id.bubbleAccess, "field 'bubbleAccess' and method 'onClickBubbleAccess'");
        target.bubbleAccess = Utils.castView(view, R.id.bubbleAccess, "field 'bubbleAccess'", Button.class);
        view7f0a0083 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBubbleAccess();
            }
        });
        target.etNameRegister = Utils.findRequiredViewAsType(source, R.id.etNameRegister, "field 'etNameRegister'", EditText.class);
        target.etEmailRegister = Utils.findRequiredViewAsType(source, R.id.etEmailRegister, "field 'etEmailRegister'", EditText.class);
        target.etPasswordRegister = Utils.findRequiredViewAsType(source, R.id.etPasswordRegister, "field 'etPasswordRegister'", EditText.class);
        target.etEmailAccess = Utils.findRequiredViewAsType(source, R.id.etEmailAccess, "field 'etEmailAccess'", EditText.class);
        target.etPasswordAccess = Utils.findRequiredViewAsType(source, R.id.etPasswordAccess, "field 'etPasswordAccess'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bFacebook, "field 'bFacebook' and method 'doFacebookLogin'");
        target.bFacebook = Utils.castView(view, R.id.bFacebook, "field 'bFacebook'", TextView.class);
        view7f0a0060 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doFacebookLogin();
            }
        });
        target.ivNameRegisterCheck = Utils.findRequiredViewAsType(source, R.id.ivNameRegisterCheck, "field 'ivNameRegisterCheck'", ImageView.class);
        target.ivEmailRegisterCheck = Utils.findRequiredViewAsType(source, R.id.ivEmailRegisterCheck, "field 'ivEmailRegisterCheck'", ImageView.class);
        target.ivPasswordRegisterCheck = Utils.findRequiredViewAsType(source, R.id.ivPasswordRegisterCheck, "field 'ivPasswordRegisterCheck'", ImageView.class);
        target.ivEmailAccessCheck = Utils.findRequiredViewAsType(source, R.id.ivEmailAccessCheck, "field 'ivEmailAccessCheck'", ImageView.class);
        target.ivPasswordAccessCheck = Utils.findRequiredViewAsType(source, R.id.ivPasswordAccessCheck, "field 'ivPasswordAccessCheck'", ImageView.class);
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
        // The view with id rlNext fills the nextButton field as a TextView, and clicks on it go to
        // goToNewWeddingStep2FromExistingUser.
        view = Utils.findRequiredView(source, R.id.rlNext, "field 'nextButton' and method 'goToNewWeddingStep2FromExistingUser'");
        target.nextButton = Utils.castView(view, R.id.rlNext, "field 'nextButton'", TextView.class);
        view7f0a024c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToNewWeddingStep2FromExistingUser();
            }
        });
        // The back view gets only a click handler and no field, so unbind does not clear anything
        // on the activity for it.
        view = Utils.findRequiredView(source, R.id.back, "method 'goToBack'");
        view7f0a0065 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToBack();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NewWeddingStep1Activity target = this.target;
        // A second unbind call fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding is marked cleared first, so a later call is rejected even if clearing the
        // fields below throws.
        this.target = null;

        // Nulling the activity's view fields lets the views be collected while the activity object
        // is still referenced.
        target.tvTitle = null;
        target.tvCreateWithYourEmail = null;
        target.tvForgetPassword = null;
        target.rlFormAccess = null;
        target.rlFormRegister = null;
        target.bubbleRegister = null;
        target.bubbleAccess = null;
        target.etNameRegister = null;
        target.etEmailRegister = null;
        target.etPasswordRegister = null;
        target.etEmailAccess = null;
        target.etPasswordAccess = null;
        target.bFacebook = null;
        target.ivNameRegisterCheck = null;
        target.ivEmailRegisterCheck = null;
        target.ivPasswordRegisterCheck = null;
        target.ivEmailAccessCheck = null;
        target.ivPasswordAccessCheck = null;
        target.pbProgress = null;
        target.nextButton = null;

        // Each listener holds the activity through its captured target, so it is detached before
        // the reference is dropped.
        view7f0a0310.setOnClickListener(null);
        view7f0a0310 = null;
        view7f0a0085.setOnClickListener(null);
        view7f0a0085 = null;
        view7f0a0083.setOnClickListener(null);
        view7f0a0083 = null;
        view7f0a0060.setOnClickListener(null);
        view7f0a0060 = null;
        view7f0a024c.setOnClickListener(null);
        view7f0a024c = null;
        view7f0a0065.setOnClickListener(null);
        view7f0a0065 = null;
    }
}
