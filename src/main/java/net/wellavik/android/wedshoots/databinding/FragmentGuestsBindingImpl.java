/*
 * Shows or hides the included empty state from the guest count, and that visibility is the only
 * value this binding computes. The setter and the include's change callback set bits in
 * mDirtyFlags under the instance lock and ask for a rebind. Later, executeBindings takes the
 * flags, works out the visibility from the count, passes it to the include, and then flushes the
 * include's own bindings. Invalidation, pending-binding checks and the lifecycle owner are all
 * passed on to the include as well.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.android.wedshoots.R;

/**
 * Shows the included empty state only once a count is known and it is zero (written in the form
 * of the data-binding compiler's output).
 */
public class FragmentGuestsBindingImpl extends FragmentGuestsBinding {

    /**
     * Sized for 11 slots to match the count given to mapBindings: the root, the include and the
     * nine views listed in sViewsWithIds.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its index in the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include is a direct child of the root (slot 0) and takes slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"inc_guest_empty"},
            new int[] {1},
            new int[] {R.layout.inc_guest_empty});
        // These indexes must match the bindings[] indexes cast in the private constructor; for
        // example list is 9 and progress is 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guests_sort, 2);
        sViewsWithIds.put(R.id.tvFilterName, 3);
        sViewsWithIds.put(R.id.tvFilterPhotos, 4);
        sViewsWithIds.put(R.id.tvFilterLikes, 5);
        sViewsWithIds.put(R.id.tvFilterComments, 6);
        sViewsWithIds.put(R.id.tvInviteFriends, 7);
        sViewsWithIds.put(R.id.rlInviteFriends, 8);
        sViewsWithIds.put(R.id.list, 9);
        sViewsWithIds.put(R.id.progress, 10);
    }
    // views
    @NonNull
    private final android.view.ViewGroup mboundView0;

    /**
     * mapBindings walks the root's view tree once and fills an 11-entry array that the private
     * constructor then reads.
     */
    public FragmentGuestsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * A view whose type differs from its field throws ClassCastException at its cast.
     */
    private FragmentGuestsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 is the included empty-state binding.
        super(bindingComponent, root, 1
            , (net.wellavik.android.wedshoots.databinding.IncGuestEmptyBinding) bindings[1]
            , (android.view.View) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.Button) bindings[8]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        // Registers the include as a child, so its changes reach onFieldChange under slot 0.
        setContainedBinding(this.empty);
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        // The root's layout tag is cleared, and setRootTag then stores this binding on the root
        // view instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the empty state gets a visibility even before any count is
        // set; a null count hides it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x4 marks a full rebind. The include is invalidated as well.
        synchronized(this) {
                // Plain assignment replaces the all-ones starting value, because 0x4 on its own
                // already makes executeBindings recompute the count.
                mDirtyFlags = 0x4L;
        }
        // The include's bindings are then redone when executeBindingsOn runs.
        empty.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The include is asked only when no flag is set here, since its own changes can be
            // pending while mDirtyFlags is zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (empty.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 19 is numberOfGuests. Any other id returns false.
        if (19 == variableId) {
            // A non-Integer value throws ClassCastException; null is accepted and means the count
            // is not yet known.
            setNumberOfGuests((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            // False tells the caller that the id is not a variable of this layout.
            return variableSet;
    }

    @Override
    public void setNumberOfGuests(@Nullable java.lang.Integer NumberOfGuests) {
        // Only the flag update below is synchronized; the field itself is written outside the
        // lock.
        this.mNumberOfGuests = NumberOfGuests;
        synchronized(this) {
            // Several sets before the next frame merge into one rebind because the bit simply
            // stays set.
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners registered on this binding, using the same id that setVariable checks.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same owner, so its lifecycle-bound observations follow this screen.
        empty.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other id returns false and marks nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeEmpty((net.wellavik.android.wedshoots.databinding.IncGuestEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmpty(net.wellavik.android.wedshoots.databinding.IncGuestEmptyBinding Empty, int fieldId) {
        // Field id 0 means the whole include changed; other property ids are ignored and return
        // false.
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
        // Flags are read and cleared together under the lock, so a change made during this pass
        // stays set for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy keeps one value for the whole computation even if the setter runs
        // meanwhile.
        java.lang.Integer numberOfGuests = mNumberOfGuests;
        boolean numberOfGuestsJavaLangObjectNull = false;
        boolean numberOfGuestsInt0 = false;
        boolean numberOfGuestsJavaLangObjectNullNumberOfGuestsInt0BooleanFalse = false;

        // 0x6 = numberOfGuests (0x2) | full refresh (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                // read numberOfGuests != null
                numberOfGuestsJavaLangObjectNull = (numberOfGuests) != (null);
            // The null check comes first because safeUnbox turns null into 0, which would
            // otherwise show the empty state. Traced: null gives false, 0 gives true, 5 gives
            // false.
            if (numberOfGuestsJavaLangObjectNull) {

                    // read numberOfGuests == 0
                    numberOfGuestsInt0 = (androidx.databinding.ViewDataBinding.safeUnbox(numberOfGuests)) == (0);
            }
                // read numberOfGuests != null ? numberOfGuests == 0 : false
                numberOfGuestsJavaLangObjectNullNumberOfGuestsInt0BooleanFalse = ((numberOfGuestsJavaLangObjectNull) ? (numberOfGuestsInt0) : (false));
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            this.empty.setIsVisible(numberOfGuestsJavaLangObjectNullNumberOfGuestsInt0BooleanFalse);
        }
        // Runs after setIsVisible, so the include applies the new visibility in this same pass.
        executeBindingsOn(empty);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): empty
        flag 1 (0x2L): numberOfGuests
        flag 2 (0x4L): null
    flag mapping end*/
}
