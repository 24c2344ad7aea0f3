/*
 * Holds typed references to the views of R.layout.fragment_viewpager_rank: a plain View, a
 * RecyclerView and four AppCompatTextViews. An instance comes from one of two routes. An inflate
 * overload inflates the layout and builds the binding in one step. A bind overload wraps a view
 * tree that is already inflated. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its sibling, so both routes end in ViewDataBinding's
 * own code, keyed by the same layout id.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;

public abstract class FragmentViewpagerRankBinding extends ViewDataBinding {
    /**
     * The six view fields are final and set only by the constructor, so a binding points at the
     * same view objects for its whole life.
     */
    @NonNull
    public final View line;

    @NonNull
    public final RecyclerView rvRank;

    @NonNull
    public final AppCompatTextView tvRankOfBoy;

    @NonNull
    public final AppCompatTextView tvRankOfClass;

    @NonNull
    public final AppCompatTextView tvRankOfFaculty;

    @NonNull
    public final AppCompatTextView tvRankOfGirl;

    protected FragmentViewpagerRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View line, RecyclerView rvRank, AppCompatTextView tvRankOfBoy,
        AppCompatTextView tvRankOfClass, AppCompatTextView tvRankOfFaculty,
        AppCompatTextView tvRankOfGirl) {
        // The superclass keeps the component and the root view; _localFieldCount sizes its table
        // of observed fields, so each concrete subclass passes its own count.
        super(_bindingComponent, _root, _localFieldCount);
        this.line = line;
        this.rvRank = rvRank;
        this.tvRankOfBoy = tvRankOfBoy;
        this.tvRankOfClass = tvRankOfClass;
        this.tvRankOfFaculty = tvRankOfFaculty;
        this.tvRankOfGirl = tvRankOfGirl;
    }

    @NonNull
    public static FragmentViewpagerRankBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentViewpagerRankBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentViewpagerRankBinding>inflateInternal(inflater, R.layout.fragment_viewpager_rank, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentViewpagerRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentViewpagerRankBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent with attachToRoot false leaves the inflated root unattached and without
        // parent layout params; the caller must add getRoot() to a container itself.
        return ViewDataBinding.<FragmentViewpagerRankBinding>inflateInternal(inflater, R.layout.fragment_viewpager_rank, null, false, component);
    }

    public static FragmentViewpagerRankBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentViewpagerRankBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view heads a tree inflated from fragment_viewpager_rank,
        // because the layout id selects which binding class the library builds.
        return (FragmentViewpagerRankBinding)bind(component, view, R.layout.fragment_viewpager_rank);
    }
}
