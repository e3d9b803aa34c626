/*
 * Connects a HomeViewModel to the home screen views in both directions. executeBindings reads the
 * model's selectedIdx LiveData, its items list and its camera-click handler, and pushes them into
 * the TabsNavigationView and the ImageButton in slot 2. The inverse listener writes the tab view's
 * selected index back into selectedIdx. selectedIdx is observed as local field 0, so a new value
 * sets bit 0x1 and triggers a rebind. setModel sets 0x2 and invalidateAll sets 0x4.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import net.wellavik.android.wedshoots.R;

public class ActivityHomeBindingImpl extends ActivityHomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only slots 3 and 4 are found by id here. The constructor still reads slots 0 to 2, which
        // are the root, homeTab and the ImageButton, from the same array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragmentContainer, 3);
        sViewsWithIds.put(R.id.floating_space, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageButton mboundView2;
    // listeners
    private InverseBindingListener homeTabselectedIndexAttrChanged = new InverseBindingListener() {
        // Called by the tab view when its selected index changes. It copies that index into
        // model.selectedIdx. When the model or its LiveData is null, nothing is written and the
        // index stays only in the view.
        @Override
        public void onChange() {
            // Inverse of model.selectedIdx.value
            //         is model.selectedIdx.setValue((int) callbackArg_0)
            int callbackArg_0 = homeTab.getSelectedIndex();
            // localize variables for thread safety
            // model
            net.wellavik.android.wedshoots.presentation.screens.home.HomeViewModel model = mModel;
            // model.selectedIdx
            androidx.lifecycle.MutableLiveData<java.lang.Integer> modelSelectedIdx = null;
            // model != null
            boolean modelJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelSelectedIdx = model.getSelectedIdx();

                if (modelSelectedIdx != null) {
                    // LiveData.setValue must run on the main thread. The new value comes back
                    // through onFieldChange as bit 0x1, and the next pass sends the same index to
                    // setSelectedIndex.
                    modelSelectedIdx.setValue(((int) callbackArg_0));
                }
            }
        }
    };

    public ActivityHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root, homeTab, the ImageButton, fragmentContainer and floatingSpace.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Space) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (net.wellavik.android.wedshoots.util.views.TabsNavigationView) bindings[1]
            );
        // Clears the layout tags on the views that carry expressions. setRootTag then attaches
        // this binding to the root view.
        this.homeTab.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageButton) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes the 0x7, 0x6 and 0x4 tests in executeBindings, so a full invalidation
                // rebinds everything and installs the inverse listener again.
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
            // 17 is the model variable id, the same id that setModel notifies. Other ids return
            // false.
            if (17 == variableId) {
                setModel((net.wellavik.android.wedshoots.presentation.screens.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable net.wellavik.android.wedshoots.presentation.screens.home.HomeViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is always the LiveData that updateLiveDataRegistration registered
                // in executeBindings.
                return onChangeModelSelectedIdx((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelSelectedIdx(androidx.lifecycle.MutableLiveData<java.lang.Integer> ModelSelectedIdx, int fieldId) {
        // Only fieldId 0, a change in the LiveData's value, marks bit 0x1. Other ids return false.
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
            // Snapshot and clear under the lock, so a change during this pass schedules a new one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> modelSelectedIdx = null;
        java.util.List<net.wellavik.android.wedshoots.presentation.screens.home.HomeTab> homeTab1Items = null;
        int modelSelectedIdxGetValue = 0;
        net.wellavik.android.wedshoots.presentation.screens.home.HomeViewModel model = mModel;
        android.view.View.OnClickListener modelOnCameraClickedAndroidViewViewOnClickListener = null;

        // Any flag re-reads selectedIdx, because a new model (0x2) can bring a different LiveData
        // and a value change (0x1) brings a new index.
        if ((dirtyFlags & 0x7L) != 0) {


            if (model != null) {
                // read model.selectedIdx
                modelSelectedIdx = model.getSelectedIdx();
            }
            // Points observed slot 0 at the current LiveData, or removes the observation when it
            // is null. Switching models therefore stops observation of the old model's
            // selectedIdx. LiveData observation needs a lifecycle owner set on this binding.
            updateLiveDataRegistration(0, modelSelectedIdx);


            // safeUnbox turns a null value into 0, so when selectedIdx has no value yet, tab index
            // 0 is selected.
            if (modelSelectedIdx != null) {
                // read model.selectedIdx.value
                modelSelectedIdxGetValue = ViewDataBinding.safeUnbox(modelSelectedIdx.getValue());
            }
        }
        // Only a new model or a full invalidation reads items and the click handler. For a change
        // in selectedIdx only, 0x1 & 0x6 = 0, so this work is skipped.
        if ((dirtyFlags & 0x6L) != 0) {



                // One OnClickListenerImpl is created on first use and then pointed at each new
                // model. When model is null, this branch is skipped and the button gets a null
                // listener.
                if (model != null) {
                    // read model::onCameraClicked
                    modelOnCameraClickedAndroidViewViewOnClickListener = (((mModelOnCameraClickedAndroidViewViewOnClickListenerImpl == null) ? (mModelOnCameraClickedAndroidViewViewOnClickListenerImpl = new OnClickListenerImpl()) : mModelOnCameraClickedAndroidViewViewOnClickListenerImpl).setValue(model));
                    // read model.items
                    homeTab1Items = model.getItems();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.homeTab.setItems(homeTab1Items);
            this.mboundView2.setOnClickListener(modelOnCameraClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for every flag, so the tab view always shows the index read in this pass.
            this.homeTab.setSelectedIndex(modelSelectedIdxGetValue);
        }
        // Only on full invalidation, which the constructor triggers, so the inverse listener is
        // attached at the start and again after each invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {

            homeTab.setSelectedIndexChanged(homeTabselectedIndexAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that clicks are forwarded to. It is changed only through setValue.
         */
        private net.wellavik.android.wedshoots.presentation.screens.home.HomeViewModel value;
        /**
         * Returns null for a null model, so the caller can hand the result straight to
         * setOnClickListener and clear the listener.
         */
        public OnClickListenerImpl setValue(net.wellavik.android.wedshoots.presentation.screens.home.HomeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this listener is attached, because setValue returns null,
            // not this, for a null model.
            value.onCameraClicked(arg0);        
        }
    }
    /**
     * Created lazily the first time a non-null model is bound, then kept and pointed at each later
     * model.
     */
    private OnClickListenerImpl mModelOnCameraClickedAndroidViewViewOnClickListenerImpl;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.selectedIdx
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
