/*
 * Feeds a list of likes to the three-avatar layout. setLikes stores the list, sets dirty bit 0x1
 * and requests a rebind. executeBindings then passes the root ConstraintLayout and the list to
 * setLastLikes. This class never touches the avatar fields during a pass.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LastLikesLayoutBindingImpl extends LastLikesLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // third gets slot 1 and first gets slot 3, so the constructor reads first from
        // bindings[3]; the table and the casts must change together.
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.third, 1);
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.second, 2);
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.first, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LastLikesLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three avatars.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LastLikesLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (agency.tango.android.avatarview.views.AvatarView) bindings[3]
            , (agency.tango.android.avatarview.views.AvatarView) bindings[2]
            , (agency.tango.android.avatarview.views.AvatarView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with bit 0x2, so the first pass calls setLastLikes even while the list is still
        // null.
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
        // Only this id is handled; a value that is not an ArrayList throws ClassCastException,
        // while element types are not checked because of erasure.
        if (15 == variableId) {
            setLikes((java.util.ArrayList<net.wellavik.android.wedshoots.models.Like>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLikes(@Nullable java.util.ArrayList<net.wellavik.android.wedshoots.models.Like> Likes) {
        this.mLikes = Likes;
        synchronized(this) {
            // OR keeps bit 0x2 if a full invalidation is still pending, so the next pass covers
            // both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * No field is observed, so adding or removing items in the same list sets no bit; call
     * setLikes again to refresh the avatars.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock, so a setLikes during this
        // pass queues another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.ArrayList<net.wellavik.android.wedshoots.models.Like> likes = mLikes;

        // Either bit triggers the call, and setLastLikes receives the root view rather than the
        // avatar fields, plus a null list when none has been set.
        if ((dirtyFlags & 0x3L) != 0) {
            net.wellavik.android.wedshoots.databinding.LikeDataBindingKt.setLastLikes(this.mboundView0, likes);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
