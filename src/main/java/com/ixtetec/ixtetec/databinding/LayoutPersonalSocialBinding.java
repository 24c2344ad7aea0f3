/*
 * Holds typed references to the personal social-counts layout, with three LinearLayout containers
 * and three TextViews for the fans, follow and good counts. Each public field is final and is set
 * once by a subclass constructor, which receives the views after mapping. The static inflate
 * overloads all delegate to ViewDataBinding.inflateInternal with layout_personal_social, and when
 * no component is passed they use DataBindingUtil's default component. The bind overloads wrap a
 * view that is already inflated instead of creating a new one.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public abstract class LayoutPersonalSocialBinding extends ViewDataBinding {

    /**
     * These are assigned only in the constructor and never change afterwards, so callers may cache
     * them.
     */
    public final LinearLayout llFans;
    public final LinearLayout llFollow;
    public final LinearLayout llGoodCount;
    public final TextView tvFansCount;
    public final TextView tvFollowCount;
    public final TextView tvGoodCount;

    /**
     * _localFieldCount is forwarded to ViewDataBinding, which sizes its table of observed fields
     * from it.
     */
    protected LayoutPersonalSocialBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llFans, LinearLayout llFollow, LinearLayout llGoodCount, TextView tvFansCount, TextView tvFollowCount, TextView tvGoodCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llFans = llFans;
        this.llFollow = llFollow;
        this.llGoodCount = llGoodCount;
        this.tvFansCount = tvFansCount;
        this.tvFollowCount = tvFollowCount;
        this.tvGoodCount = tvGoodCount;
    }

    @NonNull
    public static LayoutPersonalSocialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default DataBindingComponent is looked up here so callers do not have to supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutPersonalSocialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root is used only for layout parameters and the inflated
        // view is not added to it.
        return ViewDataBinding.<LayoutPersonalSocialBinding>inflateInternal(inflater, com.ixtetec.ixtetec.R.layout.layout_personal_social, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutPersonalSocialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutPersonalSocialBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and attachToRoot false, the caller must add the returned root view to a
        // container.
        return ViewDataBinding.<LayoutPersonalSocialBinding>inflateInternal(inflater, com.ixtetec.ixtetec.R.layout.layout_personal_social, null, false, component);
    }
    public static LayoutPersonalSocialBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutPersonalSocialBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind resolves the binding for this layout id on the given view, and the
        // cast assumes the view was inflated from layout_personal_social.
        return (LayoutPersonalSocialBinding)bind(component, view, com.ixtetec.ixtetec.R.layout.layout_personal_social);
    }
}
