package net.wellavik.android.wedshoots.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.android.wedshoots.R;

/**
 * Passes headerViewModel to the included toolbar (inc_toolbar_profile) and keeps model without
 * binding it (written in the form of the data-binding compiler's output).
 */
public class FragmentProfileBindingImpl extends FragmentProfileBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The toolbar include is a direct child of the root (slot 0) and takes slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"inc_toolbar_profile"},
            new int[] {1},
            new int[] {R.layout.inc_toolbar_profile});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rlScreen, 2);
        sViewsWithIds.put(R.id.hgvPhotos, 3);
        sViewsWithIds.put(R.id.pbProgress, 4);
        sViewsWithIds.put(R.id.emptyView, 5);
        sViewsWithIds.put(R.id.tvNoPhoto, 6);
        sViewsWithIds.put(R.id.llToolbarSticky, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 is the included toolbar binding.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[5]
            , (net.wellavik.android.wedshoots.util.HeaderGridView) bindings[3]
            , (android.view.View) bindings[7]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (net.wellavik.android.wedshoots.databinding.IncToolbarProfileBinding) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // Registers the include as a child, so its changes reach onFieldChange under slot 0.
        setContainedBinding(this.toolbarProfile);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x4 marks a full rebind. The include is invalidated as well.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        toolbarProfile.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarProfile.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 17 is model and 9 headerViewModel. Any other id returns false.
        if (17 == variableId) {
            setModel((net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileViewModel) variable);
        }
        else if (9 == variableId) {
            setHeaderViewModel((net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No expression in the layout reads model, so setting it only stores it.
     */
    @Override
    public void setModel(@Nullable net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileViewModel Model) {
        this.mModel = Model;
    }
    @Override
    public void setHeaderViewModel(@Nullable net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel HeaderViewModel) {
        this.mHeaderViewModel = HeaderViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarProfile.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarProfile((net.wellavik.android.wedshoots.databinding.IncToolbarProfileBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarProfile(net.wellavik.android.wedshoots.databinding.IncToolbarProfileBinding ToolbarProfile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel headerViewModel = mHeaderViewModel;

        // 0x6 = headerViewModel (0x2) | full refresh (0x4).
        if ((dirtyFlags & 0x6L) != 0) {

            this.toolbarProfile.setModel(headerViewModel);
        }
        // Runs on every pass, so the include's own pending bindings are always flushed.
        executeBindingsOn(toolbarProfile);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbarProfile
        flag 1 (0x2L): headerViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
