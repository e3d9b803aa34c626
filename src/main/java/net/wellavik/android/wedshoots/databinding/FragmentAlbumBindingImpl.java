package net.wellavik.android.wedshoots.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.android.wedshoots.R;

/**
 * Binds noConnection and showEmptyState to the visibility of the two views tagged binding_2 and
 * binding_1 in fragment_album (written in the form of the data-binding compiler's output).
 */
public class FragmentAlbumBindingImpl extends FragmentAlbumBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, 1 and 2 are the bound views (tags binding_1 and binding_2); the rest
        // are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rlFragmentAlbumPhotos, 3);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 4);
        sViewsWithIds.put(R.id.hgvPhotos, 5);
        sViewsWithIds.put(R.id.llToolbarSticky, 6);
        sViewsWithIds.put(R.id.rlToolbarStickyRow1, 7);
        sViewsWithIds.put(R.id.pbLoadingPhotos, 8);
        sViewsWithIds.put(R.id.tvNoInternetWarningCollapsed, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.view.View mboundView2;

    public FragmentAlbumBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentAlbumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (net.wellavik.android.wedshoots.util.HeaderGridView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[7]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (android.view.View) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x4 marks a full rebind; both masks in executeBindings include it.
        synchronized(this) {
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 18 is noConnection and 22 showEmptyState. A null value throws when unboxed.
        if (18 == variableId) {
            setNoConnection((boolean) variable);
        }
        else if (22 == variableId) {
            setShowEmptyState((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNoConnection(boolean NoConnection) {
        this.mNoConnection = NoConnection;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setShowEmptyState(boolean ShowEmptyState) {
        this.mShowEmptyState = ShowEmptyState;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound here, so no field change needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean noConnection = mNoConnection;
        boolean showEmptyState = mShowEmptyState;
        int noConnectionVisibility = 0;
        int showEmptyStateVisibility = 0;

        if ((dirtyFlags & 0x5L) != 0) {

                // read noConnection, converted by the @BindingConversion (false gives GONE)
                noConnectionVisibility = net.wellavik.android.wedshoots.databinding.StateViewBindingMethodsKt.convertBooleanToVisibility(noConnection);
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // read showEmptyState, converted by the @BindingConversion (false gives GONE)
                showEmptyStateVisibility = net.wellavik.android.wedshoots.databinding.StateViewBindingMethodsKt.convertBooleanToVisibility(showEmptyState);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView1.setVisibility(showEmptyStateVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView2.setVisibility(noConnectionVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): noConnection
        flag 1 (0x2L): showEmptyState
        flag 2 (0x4L): null
    flag mapping end*/
}
