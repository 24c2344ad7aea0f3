/*
 * Gives typed access to the search-header layout, which has a search icon, a LinearLayoutCompat
 * container and a search label held in non-null final fields. This header is embedded as the
 * nested binding in the fans header. A concrete subclass supplies the views to the protected
 * constructor. The inflate overloads create a tree from layout_search_header, while the bind
 * overloads wrap an existing one, and both default to DataBindingUtil's component.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public abstract class LayoutSearchHeaderBinding extends ViewDataBinding {

    /**
     * These fields are filled once in the constructor and stay fixed afterwards.
     */
    @NonNull
    public final AppCompatImageView ivSearch;
    @NonNull
    public final LinearLayoutCompat llSearch;
    @NonNull
    public final AppCompatTextView tvSearch;

    /**
     * The argument order (icon, container, label) decides which view fills each field.
     */
    protected LayoutSearchHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView ivSearch, LinearLayoutCompat llSearch, AppCompatTextView tvSearch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSearch = ivSearch;
        this.llSearch = llSearch;
        this.tvSearch = tvSearch;
    }

    @NonNull
    public static LayoutSearchHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This adds the default component and forwards to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutSearchHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Parented inflation always targets layout_search_header.
        return ViewDataBinding.<LayoutSearchHeaderBinding>inflateInternal(inflater, com.ixtetec.ixtetec.R.layout.layout_search_header, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutSearchHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutSearchHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The result is not attached to any parent.
        return ViewDataBinding.<LayoutSearchHeaderBinding>inflateInternal(inflater, com.ixtetec.ixtetec.R.layout.layout_search_header, null, false, component);
    }
    public static LayoutSearchHeaderBinding bind(@NonNull View view) {
        // This binds with the default component, consistent with inflate.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutSearchHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The view tree must come from layout_search_header for this cast to succeed.
        return (LayoutSearchHeaderBinding)bind(component, view, com.ixtetec.ixtetec.R.layout.layout_search_header);
    }
}
