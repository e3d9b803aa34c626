/*
 * Binds a photo list item to two lists, comments and likes, and passes both to an embedded footer
 * binding; an embedded header binding gets no variables from this class. The constructor maps
 * twelve view slots and registers the header and footer as contained bindings. It then marks
 * everything dirty, so the first pass pushes both lists. Each setter sets its own dirty bit and
 * asks for a rebind. executeBindings takes the bits under a lock, sends only the changed lists to
 * the footer, then runs the pending work of both included bindings.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.android.wedshoots.R;

public class ListAdapterItemAlbumPhotoListBindingImpl extends ListAdapterItemAlbumPhotoListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size of 12 matches the slot count given to mapBindings, so slots 0 to 11 cover the
        // root, the two includes and every view cast in the constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        // The includes sit under the view in slot 0; the header lands in slot 3 and the footer in
        // slot 4, which is where the constructor reads them back as the two include binding types.
        sIncludes.setIncludes(0, 
            new String[] {"inc_photo_list_cell_header", "inc_photo_list_cell_footer"},
            new int[] {3, 4},
            new int[] {R.layout.inc_photo_list_cell_header,
                R.layout.inc_photo_list_cell_footer});
        // Views found by resource id, each mapped to its slot; for example R.id.photo goes to slot
        // 5, which becomes the sixth view argument passed to the superclass constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icPlayVideo, 2);
        sViewsWithIds.put(R.id.photo, 5);
        sViewsWithIds.put(R.id.darkView, 6);
        sViewsWithIds.put(R.id.rlVideoContainer, 7);
        sViewsWithIds.put(R.id.ivExpandVideo, 8);
        sViewsWithIds.put(R.id.indeterminate, 9);
        sViewsWithIds.put(R.id.ivLikeAnimation, 10);
        sViewsWithIds.put(R.id.uploadProgress, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final net.wellavik.android.wedshoots.databinding.IncPhotoListCellHeaderBinding mboundView01;
    @NonNull
    private final net.wellavik.android.wedshoots.databinding.IncPhotoListCellFooterBinding mboundView02;

    public ListAdapterItemAlbumPhotoListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ListAdapterItemAlbumPhotoListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. Slot 1, the photo
        // container, has no id entry above, so mapBindings must find it by its tag.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (fr.castorflex.android.circularprogressbar.CircularProgressBar) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[7]
            , (net.wellavik.android.wedshoots.camera.widgets.UploadProgressView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag is only needed while mapBindings locates the view, so it is cleared once the
        // view is mapped.
        this.mboundView0.setTag(null);
        this.mboundView01 = (net.wellavik.android.wedshoots.databinding.IncPhotoListCellHeaderBinding) bindings[3];
        // Registering the header as contained makes it part of this binding's rebind work, which
        // executeBindingsOn below relies on.
        setContainedBinding(this.mboundView01);
        this.mboundView02 = (net.wellavik.android.wedshoots.databinding.IncPhotoListCellFooterBinding) bindings[4];
        setContainedBinding(this.mboundView02);
        this.rlPhotoContainer.setTag(null);
        // Stores this binding on the root view so a later bind call on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The all-changed flag 0x4 replaces the other bits instead of being ORed in. It
                // falls inside both the 0x6 and 0x5 masks, so the next pass pushes likes and
                // comments.
                mDirtyFlags = 0x4L;
        }
        mboundView01.invalidateAll();
        mboundView02.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if this binding or either included binding has unflushed changes.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        if (mboundView02.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 7 and 15 are the ones setComments and setLikes report through notifyPropertyChanged.
        // Any other id returns false; a value of the wrong type fails the unchecked cast with a
        // ClassCastException.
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

    @Override
    public void setComments(@Nullable java.util.ArrayList<net.wellavik.android.wedshoots.models.Comment> Comments) {
        this.mComments = Comments;
        synchronized(this) {
            // Only marks comments dirty and schedules a rebind; the footer sees the new list when
            // executeBindings runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setLikes(@Nullable java.util.ArrayList<net.wellavik.android.wedshoots.models.Like> Likes) {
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
        mboundView01.setLifecycleOwner(lifecycleOwner);
        mboundView02.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so adding to or removing from a list already set is not picked
        // up; only calling the setter again triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared in one locked step. A setter that runs during the pass
        // sets a new bit that the next pass picks up.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.ArrayList<net.wellavik.android.wedshoots.models.Comment> comments = mComments;
        java.util.ArrayList<net.wellavik.android.wedshoots.models.Like> likes = mLikes;
        // 0x6 is the likes bit 0x2 or the all-changed bit 0x4. After only setComments, the flags
        // are 0x1, so this block is skipped and only the 0x5 block runs.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView02.setLikes(likes);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView02.setComments(comments);
        }
        // Flushes both included bindings now, so the footer shows the new lists in this same pass.
        executeBindingsOn(mboundView01);
        executeBindingsOn(mboundView02);
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll overwrites this with 0x4
     * before any pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): comments
        flag 1 (0x2L): likes
        flag 2 (0x4L): null
    flag mapping end*/
}
