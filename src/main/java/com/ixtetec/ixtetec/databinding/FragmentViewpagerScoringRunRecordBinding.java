/*
 * Gives typed access to the single RecyclerView in R.layout.fragment_viewpager_scoring_run_record.
 * An instance comes from an inflate overload, which inflates the layout and builds the binding, or
 * from bind, which wraps a tree already inflated from that layout. Each overload without a
 * component argument forwards DataBindingUtil.getDefaultComponent(), so only three methods reach
 * ViewDataBinding: the four-argument inflate, the two-argument inflate and the two-argument bind.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;

public abstract class FragmentViewpagerScoringRunRecordBinding extends ViewDataBinding {
    /**
     * The field name rvRank also appears in FragmentViewpagerRankBinding. Each binding holds the
     * view from its own layout, so the two fields refer to different objects.
     */
    @NonNull
    public final RecyclerView rvRank;

    protected FragmentViewpagerScoringRunRecordBinding(Object _bindingComponent, View _root,
        int _localFieldCount, RecyclerView rvRank) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvRank = rvRank;
    }

    @NonNull
    public static FragmentViewpagerScoringRunRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentViewpagerScoringRunRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated tree is added to root. With attachToRoot false, a
        // non-null root only lends its layout params.
        return ViewDataBinding.<FragmentViewpagerScoringRunRecordBinding>inflateInternal(inflater, R.layout.fragment_viewpager_scoring_run_record, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentViewpagerScoringRunRecordBinding inflate(
        @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentViewpagerScoringRunRecordBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentViewpagerScoringRunRecordBinding>inflateInternal(inflater, R.layout.fragment_viewpager_scoring_run_record, null, false, component);
    }

    public static FragmentViewpagerScoringRunRecordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentViewpagerScoringRunRecordBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The layout id tells the library which binding to expect, so the cast holds only for a
        // view from fragment_viewpager_scoring_run_record.
        return (FragmentViewpagerScoringRunRecordBinding)bind(component, view, R.layout.fragment_viewpager_scoring_run_record);
    }
}
