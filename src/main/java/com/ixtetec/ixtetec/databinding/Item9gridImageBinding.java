/*
 * Binds the single AppCompatImageView of R.layout.item_9grid_image. Instances come from the
 * inflate overloads, which inflate the layout and build the binding, or from bind over an already
 * inflated tree. Overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

public abstract class Item9gridImageBinding extends ViewDataBinding {
    /**
     * Same name as the field in Item9gridImageActionBinding, but of a different view class, so the
     * two bindings cannot be used in place of each other.
     */
    @NonNull
    public final AppCompatImageView ivImage;

    protected Item9gridImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView ivImage) {
        // The superclass keeps the component, the root and the observed-field count before ivImage
        // is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
    }

    @NonNull
    public static Item9gridImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static Item9gridImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot go straight to the inflater; with attachToRoot false, root only
        // lends its layout params.
        return ViewDataBinding.<Item9gridImageBinding>inflateInternal(inflater, R.layout.item_9grid_image, root, attachToRoot, component);
    }

    @NonNull
    public static Item9gridImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static Item9gridImageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is given, so the caller must attach getRoot() itself.
        return ViewDataBinding.<Item9gridImageBinding>inflateInternal(inflater, R.layout.item_9grid_image, null, false, component);
    }

    public static Item9gridImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static Item9gridImageBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view tree inflated from item_9grid_image.
        return (Item9gridImageBinding)bind(component, view, R.layout.item_9grid_image);
    }
}
