/*
 * Connects the join-to-wedding form activity to its layout. It looks up each view by resource id,
 * stores it in the activity's fields, and attaches click listeners that forward to the activity's
 * register, login and back methods. unbind reverses this by nulling the fields and detaching the
 * listeners, and it can succeed only once per binding.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.join_to_wedding_form;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

public class JoinToWeddingFormActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; this is how a second unbind is detected.
     */
    private JoinToWeddingFormActivity target;

    /**
     * These references are kept only so unbind can detach the click listeners from these views.
     */
    private View tvAlreadyRegisteredView;
    private View bRegisterView;
    private View backView;

    public JoinToWeddingFormActivity_ViewBinding(JoinToWeddingFormActivity target) {
        // Searches the whole window decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public JoinToWeddingFormActivity_ViewBinding(final JoinToWeddingFormActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException, naming the field in its message, if
        // the id is missing from the layout or the view has a different type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
        // Fetched first as a plain View and then cast, because the same view receives both the
        // field and a click listener.
        view = Utils.findRequiredView(source, R.id.tvAlreadyRegistered, "field 'tvAlreadyRegistered' and method 'goToUserLogin'");
        target.tvAlreadyRegistered = Utils.castView(view, R.id.tvAlreadyRegistered, "field 'tvAlreadyRegistered'", TextView.class);
        tvAlreadyRegisteredView = view;
        // The debouncing listener ignores further clicks until the main loop has run again after
        // an accepted click. This keeps a double tap from calling goToUserLogin twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.goToUserLogin();
            }
        });
        // llGdpr and llNewsletter are bound without a type check, so any View type in the layout
        // is accepted.
        target.llGdpr = Utils.findRequiredView(source, R.id.llGdpr, "field 'llGdpr'");
        target.ivGdpr = Utils.findRequiredViewAsType(source, R.id.ivGdpr, "field 'ivGdpr'", ImageView.class);
        target.tvGdpr = Utils.findRequiredViewAsType(source, R.id.tvGdpr, "field 'tvGdpr'", TextView.class);
        target.llNewsletter = Utils.findRequiredView(source, R.id.llNewsletter, "field 'llNewsletter'");
        target.ivNewsletter = Utils.findRequiredViewAsType(source, R.id.ivNewsletter, "field 'ivNewsletter'", ImageView.class);
        target.tvNewsletter = Utils.findRequiredViewAsType(source, R.id.tvNewsletter, "field 'tvNewsletter'", TextView.class);
        target.etNameRegister = Utils.findRequiredViewAsType(source, R.id.etNameRegister, "field 'etNameRegister'", EditText.class);
        target.etEmailRegister = Utils.findRequiredViewAsType(source, R.id.etEmailRegister, "field 'etEmailRegister'", EditText.class);
        target.etPasswordRegister = Utils.findRequiredViewAsType(source, R.id.etPasswordRegister, "field 'etPasswordRegister'", EditText.class);
        target.ivNameRegisterCheck = Utils.findRequiredViewAsType(source, R.id.ivNameRegisterCheck, "field 'ivNameRegisterCheck'", ImageView.class);
        target.ivEmailRegisterCheck = Utils.findRequiredViewAsType(source, R.id.ivEmailRegisterCheck, "field 'ivEmailRegisterCheck'", ImageView.class);
        target.ivPasswordRegisterCheck = Utils.findRequiredViewAsType(source, R.id.ivPasswordRegisterCheck, "field 'ivPasswordRegisterCheck'", ImageView.class);
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.bRegister, "field 'bRegister' and method 'goToAlbum'");
        target.bRegister = Utils.castView(view, R.id.bRegister, "field 'bRegister'", Button.class);
        bRegisterView = view;
        // The same debouncing applies here, which keeps a quick double tap from calling goToAlbum
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.goToAlbum();
            }
        });
        // back button
        view = Utils.findRequiredView(source, 2131361893, "method 'goToBack'");
        // This view has no field on the target. The reference exists only so unbind can remove its
        // listener.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.goToBack();
            }
        });
    }

    @Override
    public void unbind() {
        JoinToWeddingFormActivity target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binding stops referencing the activity before the fields are
        // released.
        this.target = null;

        target.tvTitle = null;
        target.tvSubtitle = null;
        target.tvAlreadyRegistered = null;
        target.llGdpr = null;
        target.ivGdpr = null;
        target.tvGdpr = null;
        target.llNewsletter = null;
        target.ivNewsletter = null;
        target.tvNewsletter = null;
        target.etNameRegister = null;
        target.etEmailRegister = null;
        target.etPasswordRegister = null;
        target.ivNameRegisterCheck = null;
        target.ivEmailRegisterCheck = null;
        target.ivPasswordRegisterCheck = null;
        target.pbProgress = null;
        target.bRegister = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer hold the activity.
        tvAlreadyRegisteredView.setOnClickListener(null);
        tvAlreadyRegisteredView = null;
        bRegisterView.setOnClickListener(null);
        bRegisterView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
