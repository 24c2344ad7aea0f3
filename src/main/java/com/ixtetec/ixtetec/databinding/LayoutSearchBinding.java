/*
 * Exposes the views of the search-bar layout, which are an edit field, a search icon, a
 * LinearLayoutCompat container and a cancel label, as non-null final fields. A concrete subclass
 * passes those views, already mapped, to the protected constructor. The inflate overloads create a
 * fresh tree from layout_search through ViewDataBinding.inflateInternal. The bind overloads wrap
 * an existing tree, and both kinds fall back to DataBindingUtil's default component when none is
 * given.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public abstract class LayoutSearchBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatEditText etSearch;
    @NonNull
    public final AppCompatImageView ivSearch;
    @NonNull
    public final LinearLayoutCompat llSearch;
    @NonNull
    public final AppCompatTextView tvCancel;

    /**
     * The views must be passed in this order (edit field, icon, container, cancel), which matches
     * the field declarations.
     */
    protected LayoutSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatEditText etSearch, AppCompatImageView ivSearch, LinearLayoutCompat llSearch, AppCompatTextView tvCancel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etSearch = etSearch;
        this.ivSearch = ivSearch;
        this.llSearch = llSearch;
        this.tvCancel = tvCancel;
    }

    @NonNull
    public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The three-argument form only adds the default component before delegating.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // If attachToRoot is true, the inflated view is added to root as it is created.
        return ViewDataBinding.<LayoutSearchBinding>inflateInternal(inflater, com.ixtetec.ixtetec.R.layout.layout_search, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // This delegates to the component-taking overload with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The result is detached, so the caller must add it to a parent.
        return ViewDataBinding.<LayoutSearchBinding>inflateInternal(inflater, com.ixtetec.ixtetec.R.layout.layout_search, null, false, component);
    }
    public static LayoutSearchBinding bind(@NonNull View view) {
        // Existing views are bound with the same default component that inflate uses.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutSearchBinding bind(@NonNull View view, @Nullable Object component) {
        // This is valid only for views inflated from layout_search, otherwise the cast fails.
        return (LayoutSearchBinding)bind(component, view, com.ixtetec.ixtetec.R.layout.layout_search);
    }
}
