/*
 * Connects a profile toolbar's two image buttons to a ProfileHeaderViewModel. setModel stores the
 * model, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes and clears the bits under the lock. If either bit was set, it reads the
 * drawables, the right-button flag and the click handlers from the model and applies them to
 * ivLeft and ivRight. The click handlers are two reusable listener objects kept in fields and
 * re-pointed at the current model on each pass.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IncToolbarProfileBindingImpl extends IncToolbarProfileBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the title is listed, as slot 3; the constructor still reads the root, ivLeft and
        // ivRight from slots 0, 1 and 2.
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.profile_title, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private OnClickListenerImpl mModelOnRightClickedAndroidViewViewOnClickListener;
    /**
     * Created on the first pass that has a non-null model and reused afterwards, so the view keeps
     * the same listener object across rebinds.
     */
    @Nullable
    private OnClickListenerImpl1 mModelOnLeftClickedAndroidViewViewOnClickListener;

    public IncToolbarProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the two image views and the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IncToolbarProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.ivLeft.setTag(null);
        this.ivRight.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with only bit 0x2 set, which still matches the 0x3 mask, so the first pass
        // applies values even before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this one variable id is accepted; any other id returns false so the caller can tell
        // nothing was set.
        if (17 == variableId) {
            setModel((net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR keeps any bit already pending; for example, 0x2 from invalidateAll stays set when
            // setModel adds 0x1, giving 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers of this binding, then queues a rebind; the views are updated
        // by the later executeBindings pass, not inside this call.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setModel arriving during this pass sets
        // a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelRightDrawableGet = 0;
        int modelLeftDrawableGet = 0;
        boolean modelRightButtonVisible = false;
        net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel model = mModel;
        net.wellavik.android.wedshoots.databinding.IncToolbarProfileBindingImpl.OnClickListenerImpl modelOnRightClickedAndroidViewViewOnClickListener = null;
        net.wellavik.android.wedshoots.databinding.IncToolbarProfileBindingImpl.OnClickListenerImpl1 modelOnLeftClickedAndroidViewViewOnClickListener = null;

        // Both bits lead to the same work: 0x3 tests 0x1, the model changed, and 0x2, a full
        // invalidation.
        if ((dirtyFlags & 0x3L) != 0) {
                    // With a null model the locals keep their defaults: drawable ids of 0, the
                    // right button flagged hidden, and null listeners, which remove any click
                    // handler set on an earlier pass.
                    if (model != null) {
                        modelRightButtonVisible = model.isRightButtonVisible();
                        modelRightDrawableGet = model.getRightDrawable();
                        // Reuses the stored listener or creates it once; because model is non-null
                        // here, setValue returns the listener itself rather than null.
                        modelOnRightClickedAndroidViewViewOnClickListener = (((mModelOnRightClickedAndroidViewViewOnClickListener == null) ? (mModelOnRightClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnRightClickedAndroidViewViewOnClickListener).setValue(model));
                        modelLeftDrawableGet = model.getLeftDrawable();
                        modelOnLeftClickedAndroidViewViewOnClickListener = (((mModelOnLeftClickedAndroidViewViewOnClickListener == null) ? (mModelOnLeftClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mModelOnLeftClickedAndroidViewViewOnClickListener).setValue(model));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivLeft.setOnClickListener(modelOnLeftClickedAndroidViewViewOnClickListener);
            net.wellavik.android.wedshoots.databinding.ImageViewDataBindingKt.setImageResource(this.ivLeft, modelLeftDrawableGet);
            this.ivRight.setOnClickListener(modelOnRightClickedAndroidViewViewOnClickListener);
            // The boolean flag is turned into a visibility value before being applied to the right
            // button.
            this.ivRight.setVisibility(net.wellavik.android.wedshoots.databinding.StateViewBindingMethodsKt.convertBooleanToVisibility(modelRightButtonVisible));
            net.wellavik.android.wedshoots.databinding.ImageViewDataBindingKt.setImageResource(this.ivRight, modelRightDrawableGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel value;
        public OnClickListenerImpl setValue(net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel value) {
            this.value = value;
            // Returns null rather than this when given a null model, so no listener is installed
            // that would dereference a missing model.
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, with the clicked view, to the model from the most recent
            // setValue call.
            this.value.onRightClicked(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel value;
        public OnClickListenerImpl1 setValue(net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onLeftClicked(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
