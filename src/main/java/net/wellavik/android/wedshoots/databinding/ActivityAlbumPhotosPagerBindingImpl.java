/*
 * Binds the album photo pager layout. At construction it maps the inflated views into the typed
 * fields of ActivityAlbumPhotosPagerBinding, and an included last_likes_layout becomes the child
 * binding photoLikes. The only bindable variable is the likes list. setLikes stores the list and
 * sets a dirty bit, and executeBindings later passes it to photoLikes and then runs that child's
 * own pending work. Dirty state is one bit mask guarded by synchronized(this): 0x1 means
 * photoLikes reported a change, 0x2 means a new likes list was set, and 0x4 means a full
 * invalidation.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;

import com.makeramen.roundedimageview.RoundedImageView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import net.wellavik.android.wedshoots.HackyViewPager;
import net.wellavik.android.wedshoots.R;

public class ActivityAlbumPhotosPagerBindingImpl extends ActivityAlbumPhotosPagerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include table covers all 25 binding slots. Slot 0, the root, includes
        // last_likes_layout into slot 1, and the constructor casts slot 1 to
        // LastLikesLayoutBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(0, 
            new String[] {"last_likes_layout"},
            new int[] {1},
            new int[] {R.layout.last_likes_layout});
        // Each view id maps to a slot number in the array that mapBindings fills. The constructor
        // reads slots 2 to 24 by these same numbers, so a change here must be matched there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pager, 2);
        sViewsWithIds.put(R.id.rlTop, 3);
        sViewsWithIds.put(R.id.rlLeftContainer, 4);
        sViewsWithIds.put(R.id.flAvatar, 5);
        sViewsWithIds.put(R.id.avatar, 6);
        sViewsWithIds.put(R.id.tvAvatarLetter, 7);
        sViewsWithIds.put(R.id.deleted, 8);
        sViewsWithIds.put(R.id.owner, 9);
        sViewsWithIds.put(R.id.date, 10);
        sViewsWithIds.put(R.id.rlCloseActionBar, 11);
        sViewsWithIds.put(R.id.ivClose, 12);
        sViewsWithIds.put(R.id.all_footer, 13);
        sViewsWithIds.put(R.id.topFooter, 14);
        sViewsWithIds.put(R.id.tvLikes, 15);
        sViewsWithIds.put(R.id.separator_point, 16);
        sViewsWithIds.put(R.id.tvComments, 17);
        sViewsWithIds.put(R.id.llBottom, 18);
        sViewsWithIds.put(R.id.ivOption1, 19);
        sViewsWithIds.put(R.id.ivOption2, 20);
        sViewsWithIds.put(R.id.ivOption3, 21);
        sViewsWithIds.put(R.id.ivOption4, 22);
        sViewsWithIds.put(R.id.ivOption5, 23);
        sViewsWithIds.put(R.id.pbLikeAnimation, 24);
    }

    public ActivityAlbumPhotosPagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and returns a 25-element array: slot 0 holds the root
        // ConstraintLayout, slot 1 the included binding, and the other slots the views registered
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityAlbumPhotosPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, meaning one observed slot. Slot 0 is photoLikes, which
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (Group) bindings[13]
            , (RoundedImageView) bindings[6]
            , (TextView) bindings[10]
            , (ImageView) bindings[8]
            , (FrameLayout) bindings[5]
            , (ImageView) bindings[12]
            , (ImageView) bindings[19]
            , (ImageView) bindings[20]
            , (ImageView) bindings[21]
            , (ImageView) bindings[22]
            , (ImageView) bindings[23]
            , (ConstraintLayout) bindings[18]
            , (TextView) bindings[9]
            , (HackyViewPager) bindings[2]
            , (CircularProgressBar) bindings[24]
            , (LastLikesLayoutBinding) bindings[1]
            , (RelativeLayout) bindings[11]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (RoundedImageView) bindings[16]
            , (View) bindings[14]
            , (TextView) bindings[7]
            , (TextView) bindings[17]
            , (TextView) bindings[15]
            );
        // Registers photoLikes as a contained binding so that changes in the child reach
        // onFieldChange under local field 0.
        setContainedBinding(this.photoLikes);
        this.root.setTag(null);
        setRootTag(root);
        // Called here so the first executeBindings pass sends the current state to every target.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone still passes the 0x6 test in executeBindings
                // (0x4 & 0x6 = 0x4), so a full invalidation also sends likes again.
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, so its views are fully rebound during the next pass
        // through executeBindingsOn.
        photoLikes.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child also counts, because executeBindings is what flushes it.
        if (photoLikes.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // 15 is the likes variable id, the same id that setLikes passes to
            // notifyPropertyChanged. Any other id leaves the binding unchanged and returns false.
            // A value that is not an ArrayList fails the cast.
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
        // Only the flag update is done under the lock. The field itself is written outside it, and
        // executeBindings reads it after taking its flag snapshot.
        this.mLikes = Likes;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        photoLikes.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePhotoLikes((net.wellavik.android.wedshoots.databinding.LastLikesLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePhotoLikes(net.wellavik.android.wedshoots.databinding.LastLikesLayoutBinding PhotoLikes, int fieldId) {
        // Only fieldId 0, a change to the whole child object, marks this binding dirty. Other
        // field ids return false and trigger no rebind here.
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
        // Takes a snapshot of the flags and clears them under the lock. Changes that arrive during
        // this pass set new bits and schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.ArrayList<net.wellavik.android.wedshoots.models.Like> likes = mLikes;

        // 0x6 means likes was set (0x2) or everything was invalidated (0x4). With flags of only
        // 0x1, 0x1 & 0x6 = 0, so setLikes is skipped and only the child's own bindings run.
        if ((dirtyFlags & 0x6L) != 0) {

            photoLikes.setLikes(likes);
        }
        // Runs whatever the flags are, so changes that are pending inside photoLikes are always
        // flushed with this binding.
        executeBindingsOn(photoLikes);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): photoLikes
        flag 1 (0x2L): likes
        flag 2 (0x4L): null
    flag mapping end*/
}
