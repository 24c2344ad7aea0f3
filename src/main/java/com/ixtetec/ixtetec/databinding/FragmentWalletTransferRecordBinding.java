/*
 * Wraps R.layout.fragment_wallet_transfer_record and exposes its UIHead and its RecyclerView as
 * final fields. An instance comes either from a static inflate overload, which inflates the layout
 * and builds the binding together, or from bind over a tree that is already inflated. The
 * overloads without a component argument forward DataBindingUtil.getDefaultComponent() to the
 * overload that takes one.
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
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentWalletTransferRecordBinding extends ViewDataBinding {
    /**
     * This field has the same name and type as in FragmentWalletTransferBinding, but each binding
     * holds the view from its own layout.
     */
    @NonNull
    public final UIHead layoutTitle;

    @NonNull
    public final RecyclerView rv;

    protected FragmentWalletTransferRecordBinding(Object _bindingComponent, View _root,
        int _localFieldCount, UIHead layoutTitle, RecyclerView rv) {
        // The parameter order, layoutTitle before rv, is alphabetical, and a concrete subclass
        // must pass the views in that order.
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutTitle = layoutTitle;
        this.rv = rv;
    }

    @NonNull
    public static FragmentWalletTransferRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentWalletTransferRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, a non-null root only supplies layout params; with true, the
        // tree is added to root.
        return ViewDataBinding.<FragmentWalletTransferRecordBinding>inflateInternal(inflater, R.layout.fragment_wallet_transfer_record, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentWalletTransferRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentWalletTransferRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is given, so the caller must attach getRoot() to a container.
        return ViewDataBinding.<FragmentWalletTransferRecordBinding>inflateInternal(inflater, R.layout.fragment_wallet_transfer_record, null, false, component);
    }

    public static FragmentWalletTransferRecordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentWalletTransferRecordBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast holds only for a view tree inflated from fragment_wallet_transfer_record.
        return (FragmentWalletTransferRecordBinding)bind(component, view, R.layout.fragment_wallet_transfer_record);
    }
}
