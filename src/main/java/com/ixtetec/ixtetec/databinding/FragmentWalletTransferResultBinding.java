/*
 * Exposes six views of R.layout.fragment_wallet_transfer_result as final fields: an ImageView, a
 * UIHead and four TextViews. Instances are made by the static inflate overloads, which inflate the
 * layout and build the binding, or by bind, which wraps an already inflated tree. Each overload
 * without a component forwards DataBindingUtil.getDefaultComponent(), so the four-argument
 * inflate, the two-argument inflate and the two-argument bind are the ones that call the library.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentWalletTransferResultBinding extends ViewDataBinding {
    /**
     * The fields are ordered alphabetically by name, and the constructor takes its views in the
     * same order, starting with ivState and ending with tvStateTip.
     */
    @NonNull
    public final ImageView ivState;

    @NonNull
    public final UIHead layoutTitle;

    @NonNull
    public final TextView tvAccountWx;

    @NonNull
    public final TextView tvAmount;

    @NonNull
    public final TextView tvState;

    @NonNull
    public final TextView tvStateTip;

    protected FragmentWalletTransferResultBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView ivState, UIHead layoutTitle, TextView tvAccountWx,
        TextView tvAmount, TextView tvState, TextView tvStateTip) {
        // The superclass keeps the component, the root and the observed-field count before the six
        // views are stored unchecked.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivState = ivState;
        this.layoutTitle = layoutTitle;
        this.tvAccountWx = tvAccountWx;
        this.tvAmount = tvAmount;
        this.tvState = tvState;
        this.tvStateTip = tvStateTip;
    }

    @NonNull
    public static FragmentWalletTransferResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentWalletTransferResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot go straight to the inflater; with attachToRoot false, root only
        // lends its layout params.
        return ViewDataBinding.<FragmentWalletTransferResultBinding>inflateInternal(inflater, R.layout.fragment_wallet_transfer_result, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentWalletTransferResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentWalletTransferResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With no parent given, the caller must add getRoot() to a container itself.
        return ViewDataBinding.<FragmentWalletTransferResultBinding>inflateInternal(inflater, R.layout.fragment_wallet_transfer_result, null, false, component);
    }

    public static FragmentWalletTransferResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentWalletTransferResultBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast holds only when view heads a tree from fragment_wallet_transfer_result.
        return (FragmentWalletTransferResultBinding)bind(component, view, R.layout.fragment_wallet_transfer_result);
    }
}
