/*
 * Declares the typed binding for the activity_home layout. It holds the floating spacer, the
 * fragment container and the tab navigation view, plus a bindable HomeViewModel. Subclasses
 * implement setModel. The static factories all end in ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_home, and they use DataBindingUtil's default component unless a component is
 * passed in.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.presentation.screens.home.HomeViewModel;
import net.wellavik.android.wedshoots.util.views.TabsNavigationView;

public abstract class ActivityHomeBinding extends ViewDataBinding {

    @NonNull
    public final Space floatingSpace;
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final TabsNavigationView homeTab;
    /**
     * Written by the subclass's setModel and read back by getModel. It stays null until a model is
     * set.
     */
    @Bindable
    protected HomeViewModel mModel;

    /**
     * _localFieldCount tells the base class how many observed slots to track.
     * ActivityHomeBindingImpl passes 1, for model.selectedIdx.
     */
    protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, Space floatingSpace, FrameLayout fragmentContainer, TabsNavigationView homeTab) {
        super(_bindingComponent, _root, _localFieldCount);
        this.floatingSpace = floatingSpace;
        this.fragmentContainer = fragmentContainer;
        this.homeTab = homeTab;
    }

    public abstract void setModel(@Nullable HomeViewModel Model);

    @Nullable
    public HomeViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated view is added to root. root may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityHomeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_home, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and false, so the inflated view is not attached to any parent.
        return (ActivityHomeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_home, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityHomeBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityHomeBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Expects a view that was inflated from activity_home, because the result is cast to
        // ActivityHomeBinding.
        return (ActivityHomeBinding)bind(bindingComponent, view, net.wellavik.android.wedshoots.R.layout.activity_home);
    }
}
