/*
 * Binds the single image view of R.layout.item_9grid_image_action, a one-field binding. Callers
 * either inflate the layout through an inflate overload or wrap an existing tree with bind. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() on, so every
 * path reaches ViewDataBinding with this layout id.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;

/**
 * Binding for R.layout.item_9grid_image_action. ivImage is a IxtetecCircleImageView here, unlike the
 * AppCompatImageView of the same name in Item9gridImageBinding.
 */
public abstract class Item9gridImageActionBinding extends ViewDataBinding {
    /**
     * This is the binding's only view and is set once by the constructor.
     */
    @NonNull
    public final IxtetecCircleImageView ivImage;

    protected Item9gridImageActionBinding(Object _bindingComponent, View _root,
        int _localFieldCount, IxtetecCircleImageView ivImage) {
        // The superclass records the component, the root and the observed-field count; ivImage is
        // then stored without checks.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
    }

    @NonNull
    public static Item9gridImageActionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static Item9gridImageActionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, a non-null root only supplies layout params; with true, the
        // inflated tree is added to root.
        return ViewDataBinding.<Item9gridImageActionBinding>inflateInternal(inflater, R.layout.item_9grid_image_action, root, attachToRoot, component);
    }

    @NonNull
    public static Item9gridImageActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static Item9gridImageActionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is given, so the root stays detached until the caller adds it.
        return ViewDataBinding.<Item9gridImageActionBinding>inflateInternal(inflater, R.layout.item_9grid_image_action, null, false, component);
    }

    public static Item9gridImageActionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static Item9gridImageActionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view tree inflated from item_9grid_image_action.
        return (Item9gridImageActionBinding)bind(component, view, R.layout.item_9grid_image_action);
    }
}
