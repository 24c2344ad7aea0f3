/*
 * Gives typed access to the pull-to-refresh header layout, which has two LinearLayoutCompat groups
 * holding an icon, a ProgressBar and three AppCompatTextViews for the OK, tip and time labels. The
 * views are passed to a protected constructor by a concrete subclass and kept in final public
 * fields. Callers create an instance through inflate, which builds a new view tree from
 * layout_refresh_header, or through bind, which attaches to an existing tree. Overloads without a
 * component fall back to DataBindingUtil's default.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public abstract class LayoutRefreshHeaderBinding extends ViewDataBinding {

    /**
     * Fields are listed alphabetically, and the subclass must pass views in this same order to the
     * constructor.
     */
    public final AppCompatImageView ivOk;
    public final AppCompatImageView ivRefresh;
    public final LinearLayoutCompat llOk;
    public final LinearLayoutCompat llRefresh;
    public final ProgressBar pbRefresh;
    public final AppCompatTextView tvOk;
    public final AppCompatTextView tvTime;
    public final AppCompatTextView tvTip;

    /**
     * The parameter order here decides which mapped view lands in which field, so reordering it
     * silently swaps widgets.
     */
    protected LayoutRefreshHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView ivOk, AppCompatImageView ivRefresh, LinearLayoutCompat llOk, LinearLayoutCompat llRefresh, ProgressBar pbRefresh, AppCompatTextView tvOk, AppCompatTextView tvTime, AppCompatTextView tvTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivOk = ivOk;
        this.ivRefresh = ivRefresh;
        this.llOk = llOk;
        this.llRefresh = llRefresh;
        this.pbRefresh = pbRefresh;
        this.tvOk = tvOk;
        this.tvTime = tvTime;
        this.tvTip = tvTip;
    }

    @NonNull
    public static LayoutRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This delegates to the four-argument form using the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends here or in the two-argument variant, always with
        // layout_refresh_header as the layout.
        return ViewDataBinding.<LayoutRefreshHeaderBinding>inflateInternal(inflater, com.ixtetec.ixtetec.R.layout.layout_refresh_header, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Because there is no parent, layout parameters from the root XML element are not applied
        // against a container.
        return ViewDataBinding.<LayoutRefreshHeaderBinding>inflateInternal(inflater, com.ixtetec.ixtetec.R.layout.layout_refresh_header, null, false, component);
    }
    public static LayoutRefreshHeaderBinding bind(@NonNull View view) {
        // This uses the default component, so a view bound here shares component settings with the
        // inflate paths.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutRefreshHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast succeeds only when the view tree came from layout_refresh_header.
        return (LayoutRefreshHeaderBinding)bind(component, view, com.ixtetec.ixtetec.R.layout.layout_refresh_header);
    }
}
