/*
 * Exposes the eight views of R.layout.fragment_wallet_ixtetec as final fields, among them an app
 * bar, a RecyclerView and a balance TextView. A binding is made either by inflating the layout
 * through an inflate overload or by wrapping an inflated tree with bind. The overloads without a
 * component argument add DataBindingUtil.getDefaultComponent() and forward the call. Only the
 * four-argument inflate, the two-argument inflate and the two-argument bind call into
 * ViewDataBinding.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixtetec.ixtetec.R;

/**
 * Views of R.layout.fragment_wallet_ixtetec, which nests a Toolbar inside a CollapsingToolbarLayout
 * inside an AppBarLayout. Fields are final and never null once built.
 */
public abstract class FragmentWalletIxtetecBinding extends ViewDataBinding {
    /**
     * The fields follow the alphabetical order of their names, from appBar to tvBalance, and the
     * constructor takes its view parameters in that same order. A subclass must pass the views in
     * that order or each field will hold the wrong widget.
     */
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageView bgTitle;

    @NonNull
    public final TextView btnCash;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    @NonNull
    public final TextView tvBalance;

    protected FragmentWalletIxtetecBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appBar, ImageView bgTitle, TextView btnCash, ImageView ivBack,
        RecyclerView rv, Toolbar toolbar, CollapsingToolbarLayout toolbarLayout,
        TextView tvBalance) {
        // Arguments are stored without any check. The superclass records the component, the root
        // and the count of observed fields before the fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.bgTitle = bgTitle;
        this.btnCash = btnCash;
        this.ivBack = ivBack;
        this.rv = rv;
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.tvBalance = tvBalance;
    }

    @NonNull
    public static FragmentWalletIxtetecBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentWalletIxtetecBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot go straight to the inflater. With attachToRoot false, a non-null
        // root only supplies layout params for the top view.
        return ViewDataBinding.<FragmentWalletIxtetecBinding>inflateInternal(inflater, R.layout.fragment_wallet_ixtetec, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentWalletIxtetecBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentWalletIxtetecBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is given, so the caller must attach getRoot() to a container afterwards.
        return ViewDataBinding.<FragmentWalletIxtetecBinding>inflateInternal(inflater, R.layout.fragment_wallet_ixtetec, null, false, component);
    }

    /**
     * view has to be the top view of fragment_wallet_ixtetec for the cast to hold.
     */
    public static FragmentWalletIxtetecBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentWalletIxtetecBinding bind(@NonNull View view, @Nullable Object component) {
        // The component may be null and is handed to the library unchanged.
        return (FragmentWalletIxtetecBinding)bind(component, view, R.layout.fragment_wallet_ixtetec);
    }
}
