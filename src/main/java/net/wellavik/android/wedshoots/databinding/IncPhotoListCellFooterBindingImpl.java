/*
 * Drives a photo cell footer from two lists. From the comments it shows up to the first two
 * comment lines and a comment block; from the likes it shows a likes block and passes the list to
 * an included likes layout. The setters mark dirty bits and schedule a rebind. executeBindings
 * then works out counts and branch bits from a snapshot of the flags and writes only the affected
 * views, ending with the included binding's own pass.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IncPhotoListCellFooterBindingImpl extends IncPhotoListCellFooterBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 11 slots in all. Slot 1 (likesBlock) contains last_likes_layout, and its
        // binding is stored in slot 5.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"last_likes_layout"},
            new int[] {5},
            new int[] {net.wellavik.android.wedshoots.R.layout.last_likes_layout});
        // Views with ids but no binding expression occupy slots 6 to 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.container, 6);
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.ivLikeButton, 7);
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.ivCommentsButton, 8);
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.tvNumLikes, 9);
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.tvNumComments, 10);
    }

    public IncPhotoListCellFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private IncPhotoListCellFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed local field, the included likes binding. Slot 0 is the root
        // llBottom, and the slot order must match the base constructor's parameter order.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (net.wellavik.android.wedshoots.databinding.LastLikesLayoutBinding) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the layout tags used to locate these views, and the next steps register the child
        // binding and tag the root.
        this.comment1.setTag(null);
        this.comment2.setTag(null);
        this.commentsBlock.setTag(null);
        this.likesBlock.setTag(null);
        this.llBottom.setTag(null);
        setContainedBinding(this.photoLastLikes);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the refresh-all bit, and both input masks (0xa and 0xc) include it.
                mDirtyFlags = 0x8L;
        }
        photoLastLikes.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work may lie in this binding or only in the included one.
        if (photoLastLikes.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a variable id to its setter. It returns false when the id is not declared by this
        // layout.
        if (7 == variableId) {
            setComments((java.util.ArrayList<net.wellavik.android.wedshoots.models.Comment>) variable);
        }
        else if (15 == variableId) {
            setLikes((java.util.ArrayList<net.wellavik.android.wedshoots.models.Like>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Comments set bit 0x2 and likes set bit 0x4. Each setter notifies with the id setVariable
     * matched and defers the view updates to executeBindings.
     */
    public void setComments(@Nullable java.util.ArrayList<net.wellavik.android.wedshoots.models.Comment> Comments) {
        this.mComments = Comments;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setLikes(@Nullable java.util.ArrayList<net.wellavik.android.wedshoots.models.Like> Likes) {
        this.mLikes = Likes;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        photoLastLikes.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePhotoLastLikes((net.wellavik.android.wedshoots.databinding.LastLikesLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePhotoLastLikes(net.wellavik.android.wedshoots.databinding.LastLikesLayoutBinding PhotoLastLikes, int fieldId) {
        // Bit 0x1 is in no mask in executeBindings; it only makes the binding pending so that a
        // pass reaches executeBindingsOn.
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
        // Takes the flags and clears them under the lock, so a setter that runs during the pass is
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.ArrayList<net.wellavik.android.wedshoots.models.Comment> comments = mComments;
        java.util.ArrayList<net.wellavik.android.wedshoots.models.Like> likes = mLikes;
        boolean numCommentGt1 = false;
        boolean numCommentGt0 = false;
        boolean numLikesGt0 = false;
        net.wellavik.android.wedshoots.models.Comment commentsGet0 = null;
        net.wellavik.android.wedshoots.models.Comment commentsGet1 = null;

        if ((dirtyFlags & 0xaL) != 0) {
            // A null list counts as size 0, so every comment view is hidden without any list
            // access.
            int commentsSize = ((comments != null) ? comments.size() : 0);
            // read 1 < comments.size
            numCommentGt1 = (commentsSize > 1);
            // read 0 < comments.size
            numCommentGt0 = (commentsSize > 0);

            // The branch bits record size>1 (0x20, otherwise 0x10) and size>0 (0x80, otherwise
            // 0x40). Later steps test them to guard the index reads.
            if ((dirtyFlags & 0xaL) != 0) {
                if(numCommentGt1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if(numCommentGt0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // read 0 < likes.size
            numLikesGt0 = (((likes != null) ? likes.size() : 0) > 0);
        }
        // get(1) runs only when 0x20 was set in this pass, which requires size>1, so the index is
        // always in range. Example: with 1 comment only 0x80 is set, get(0) runs and get(1) is
        // skipped.
        if ((dirtyFlags & 0x20L) != 0) {
            // read comments[1]
            commentsGet1 = ((comments != null) ? comments.get(1) : null);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // read comments[0]
            commentsGet0 = ((comments != null) ? comments.get(0) : null);
        }
        // A branch that is not taken leaves null. With an empty list both comments are null.
        if ((dirtyFlags & 0xaL) != 0) {
            // read 1 < comments.size ? comments[1] : null
            commentsGet1 = ((numCommentGt1) ? (commentsGet1) : (null));
            // read 0 < comments.size ? comments[0] : null
            commentsGet0 = ((numCommentGt0) ? (commentsGet0) : (null));
        }

        // comment1 and commentsBlock show with at least one comment, and comment2 with at least
        // two. setComment receives null for a line that is hidden.
        if ((dirtyFlags & 0xaL) != 0) {
            this.comment1.setVisibility(net.wellavik.android.wedshoots.databinding.StateViewBindingMethodsKt.convertBooleanToVisibility(numCommentGt0));
            net.wellavik.android.wedshoots.databinding.TextViewDataBindingKt.setComment(this.comment1, commentsGet0);
            this.comment2.setVisibility(net.wellavik.android.wedshoots.databinding.StateViewBindingMethodsKt.convertBooleanToVisibility(numCommentGt1));
            net.wellavik.android.wedshoots.databinding.TextViewDataBindingKt.setComment(this.comment2, commentsGet1);
            this.commentsBlock.setVisibility(net.wellavik.android.wedshoots.databinding.StateViewBindingMethodsKt.convertBooleanToVisibility(numCommentGt0));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The block shows only when there is at least one like. The list, even a null one, is
            // still passed to the included binding.
            this.likesBlock.setVisibility(net.wellavik.android.wedshoots.databinding.StateViewBindingMethodsKt.convertBooleanToVisibility(numLikesGt0));
            this.photoLastLikes.setLikes(likes);
        }
        // Runs the included binding's pending work after its likes were set in this same pass.
        executeBindingsOn(photoLastLikes);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
