/*
 * Binds the actionbar layout's views into the abstract class's fields and applies the isVisible
 * value to the toolbar. setIsVisible and invalidateAll set bits in mDirtyFlags while holding the
 * instance lock, then request a rebind. executeBindings later takes and clears those bits. If
 * either of the two bits was set, it calls setVisibility on the toolbar.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.android.wedshoots.R;

public class ActionbarWithTitleAndCloseBindingImpl extends ActionbarWithTitleAndCloseBinding  {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 0 (the toolbar) and 1 (an unnamed
        // RelativeLayout) are not keyed by id here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvActionBarTitle, 2);
        sViewsWithIds.put(R.id.rlCloseActionBar, 3);
        sViewsWithIds.put(R.id.ivActionBarBack, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ActionbarWithTitleAndCloseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for five slots, 0 to 4, matching the highest index read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the views already found by mapBindings and casts each slot to the type the abstract
     * constructor expects.
     */
    private ActionbarWithTitleAndCloseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        // Clears the tags that were used to locate these two views.
        this.mboundView1.setTag(null);
        this.tbActionBarWithTitleAndClose.setTag(null);
        setRootTag(root);
        // Queues the first binding pass, so the toolbar receives mIsVisible even if setIsVisible
        // is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only bit 1 is enough, because executeBindings tests the mask 0x3.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 14 stands for isVisible. The value is unboxed, so it must be a non-null Integer. Any
        // other id returns false.
        if (14 == variableId) {
            setIsVisible((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsVisible(int IsVisible) {
        this.mIsVisible = IsVisible;
        synchronized(this) {
            mDirtyFlags |= (long) 0x1L;
        }
        // Notifies property observers of id 14 before the views are actually updated.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so there is never
        // anything to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and resets the flags while holding the lock, so a setter running during binding
        // sets fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int isVisible = mIsVisible;

        // For example, right after construction dirtyFlags is 0x2, and 0x2 & 0x3 = 2, so the
        // toolbar gets mIsVisible, which is still 0.
        if ((dirtyFlags & 0x3L) != 0) {
                this.tbActionBarWithTitleAndClose.setVisibility(isVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isVisible
        flag 1 (0x2L): null
    flag mapping end*/
}
