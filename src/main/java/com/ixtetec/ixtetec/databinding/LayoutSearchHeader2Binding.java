/*
 * Holds typed references to the second search-header layout, which has a search icon, a
 * LinearLayoutCompat container and a search label, all as non-null final fields. A subclass passes
 * the mapped views to the protected constructor. The inflate overloads build the tree from
 * layout_search_header2 through ViewDataBinding.inflateInternal. The bind overloads attach to an
 * existing view, and both use DataBindingUtil's default component unless one is passed.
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
public abstract class LayoutSearchHeader2Binding extends ViewDataBinding {

    /**
     * Each field is set once by the constructor and never reassigned.
     */
    @NonNull
    public final AppCompatImageView ivSearch;
    @NonNull
    public final LinearLayoutCompat llSearch;
    @NonNull
    public final AppCompatTextView tvSearch;

    /**
     * The view arguments must follow the order icon, container, label.
     */
    protected LayoutSearchHeader2Binding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView ivSearch, LinearLayoutCompat llSearch, AppCompatTextView tvSearch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSearch = ivSearch;
        this.llSearch = llSearch;
        this.tvSearch = tvSearch;
    }

    @NonNull
    public static LayoutSearchHeader2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This supplies the default component and delegates.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutSearchHeader2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All parented inflation goes through here with layout_search_header2.
        return ViewDataBinding.<LayoutSearchHeader2Binding>inflateInternal(inflater, com.ixtetec.ixtetec.R.layout.layout_search_header2, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutSearchHeader2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutSearchHeader2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the caller is responsible for attaching the returned root.
        return ViewDataBinding.<LayoutSearchHeader2Binding>inflateInternal(inflater, com.ixtetec.ixtetec.R.layout.layout_search_header2, null, false, component);
    }
    public static LayoutSearchHeader2Binding bind(@NonNull View view) {
        // This uses the default component, so it matches views built by inflate.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutSearchHeader2Binding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for trees inflated from layout_search_header2.
        return (LayoutSearchHeader2Binding)bind(component, view, com.ixtetec.ixtetec.R.layout.layout_search_header2);
    }
}
