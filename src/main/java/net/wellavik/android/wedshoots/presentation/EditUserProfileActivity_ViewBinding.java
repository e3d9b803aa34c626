/*
 * Wires the view fields of EditUserProfileActivity to the inflated layout by id and attaches the
 * unsubscribe click handler, then undoes both in unbind. Each lookup is required, so a missing or
 * wrongly typed view fails during binding rather than later.
 */
package net.wellavik.android.wedshoots.presentation;

import agency.tango.android.avatarview.views.AvatarView;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

/**
 * View bindings for {@link EditUserProfileActivity}.
 */
public class EditUserProfileActivity_ViewBinding implements Unbinder {
    private EditUserProfileActivity target;

    /**
     * Kept only so unbind can remove the click listener from the same view.
     */
    private View rlUnsubscribeView;

    public EditUserProfileActivity_ViewBinding(EditUserProfileActivity target) {
        // Searches from the window's decor view, so the layout must already be set, as onCreate
        // does before binding.
        this(target, target.getWindow().getDecorView());
    }

    public EditUserProfileActivity_ViewBinding(EditUserProfileActivity target, View source) {
        this.target = target;

        target.etEditUserProfileName = Utils.findRequiredViewAsType(source, R.id.etEditUserProfileName, "field 'etEditUserProfileName'", EditText.class);
        target.etEditUserProfileEmail = Utils.findRequiredViewAsType(source, R.id.etEditUserProfileEmail, "field 'etEditUserProfileEmail'", EditText.class);
        target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.rivAvatar, "field 'rivAvatar'", AvatarView.class);
        target.rlChangePassword = Utils.findRequiredViewAsType(source, R.id.rlChangePassword, "field 'rlChangePassword'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.rlUnsubscribe, "field 'rlUnsubscribe' and method 'onUnsubscribeClick'");
        target.rlUnsubscribe = Utils.castView(view, R.id.rlUnsubscribe, "field 'rlUnsubscribe'", TextView.class);
        rlUnsubscribeView = view;
        // A debouncing listener ignores further clicks until the first one is handled, so a double
        // tap does not stack two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onUnsubscribeClick();
            }
        });

        target.llChangeAvatar = Utils.findRequiredViewAsType(source, R.id.llChangeAvatar, "field 'llChangeAvatar'", TextView.class);
        target.cancelView = Utils.findRequiredViewAsType(source, R.id.cancel_profile, "field 'cancelView'", TextView.class);
        target.doneView = Utils.findRequiredViewAsType(source, R.id.done, "field 'doneView'", TextView.class);

    }

    @Override
    public void unbind() {
        EditUserProfileActivity target = this.target;
        // Clearing target first makes a second unbind throw rather than pass silently. Every bound
        // field and the listener are then dropped so the activity holds no stale views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etEditUserProfileName = null;
        target.etEditUserProfileEmail = null;
        target.rivAvatar = null;
        target.rlChangePassword = null;
        target.rlUnsubscribe = null;
        target.llChangeAvatar = null;
        target.cancelView = null;
        target.doneView = null;

        rlUnsubscribeView.setOnClickListener(null);
        rlUnsubscribeView = null;
    }
}
