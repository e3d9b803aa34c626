/*
 * Binds the registration form of NewWeddingStep1WithoutFacebookMailActivity. It fills the
 * activity's three input fields and three check icons, and connects the back and rlNext views to
 * goToBack and register. Each lookup is required and fails with an exception if the layout lacks
 * the id or uses another view type. unbind nulls the activity's fields, removes both listeners and
 * rejects a second call.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.new_wedding_steps;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

public class NewWeddingStep1WithoutFacebookMailActivity_ViewBinding implements Unbinder {
    private NewWeddingStep1WithoutFacebookMailActivity target;

    /**
     * This field and the next one hold the two click targets, so unbind can detach their
     * listeners.
     */
    private View view7f0a0065;

    private View view7f0a024c;

    @UiThread
    public NewWeddingStep1WithoutFacebookMailActivity_ViewBinding(
        NewWeddingStep1WithoutFacebookMailActivity target) {
        // Without an explicit root, the search starts at the window's decor view, which covers the
        // whole content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewWeddingStep1WithoutFacebookMailActivity_ViewBinding(
        final NewWeddingStep1WithoutFacebookMailActivity target, View source) {
        this.target = target;

        View view;
        target.etNameRegister = Utils.findRequiredViewAsType(source, R.id.etNameRegister, "field 'etNameRegister'", EditText.class);
        target.etEmailRegister = Utils.findRequiredViewAsType(source, R.id.etEmailRegister, "field 'etEmailRegister'", EditText.class);
        target.etPasswordRegister = Utils.findRequiredViewAsType(source, R.id.etPasswordRegister, "field 'etPasswordRegister'", EditText.class);
        target.ivNameRegisterCheck = Utils.findRequiredViewAsType(source, R.id.ivNameRegisterCheck, "field 'ivNameRegisterCheck'", ImageView.class);
        target.ivEmailRegisterCheck = Utils.findRequiredViewAsType(source, R.id.ivEmailRegisterCheck, "field 'ivEmailRegisterCheck'", ImageView.class);
        target.ivPasswordRegisterCheck = Utils.findRequiredViewAsType(source, R.id.ivPasswordRegisterCheck, "field 'ivPasswordRegisterCheck'", ImageView.class);
        // The back and next views are only click targets, so no activity field is assigned for
        // them.
        view = Utils.findRequiredView(source, R.id.back, "method 'goToBack'");
        view7f0a0065 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToBack();
            }
        });
        // Clicks on rlNext call register, which starts the connectivity check, the form validation
        // and the remote validation.
        view = Utils.findRequiredView(source, R.id.rlNext, "method 'register'");
        view7f0a024c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NewWeddingStep1WithoutFacebookMailActivity target = this.target;
        // A repeated unbind fails here, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etNameRegister = null;
        target.etEmailRegister = null;
        target.etPasswordRegister = null;
        target.ivNameRegisterCheck = null;
        target.ivEmailRegisterCheck = null;
        target.ivPasswordRegisterCheck = null;

        // Removing the listeners drops their references to the activity captured as target.
        view7f0a0065.setOnClickListener(null);
        view7f0a0065 = null;
        view7f0a024c.setOnClickListener(null);
        view7f0a024c = null;
    }
}
