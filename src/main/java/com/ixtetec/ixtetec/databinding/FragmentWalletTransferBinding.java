/*
 * Declares the seven views of R.layout.fragment_wallet_transfer that callers use: an amount
 * EditText, a UIHead, three TextViews and two more TextViews named btnAll and btnCommit. The class
 * is abstract. FragmentWalletTransferBindingImpl extends it, pulls these views out of the inflated
 * tree and passes them to the protected constructor. Callers get an instance through the static
 * inflate and bind overloads; each overload without a component forwards
 * DataBindingUtil.getDefaultComponent() to its sibling.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentWalletTransferBinding extends ViewDataBinding {
    /**
     * The constructor takes its view parameters in the alphabetical order of these field names,
     * not in their order within the layout. FragmentWalletTransferBindingImpl relies on this order
     * when it reads its array slots.
     */
    @NonNull
    public final TextView btnAll;

    @NonNull
    public final TextView btnCommit;

    @NonNull
    public final EditText etAmount;

    /**
     * layoutTitle is typed as the app's UIHead. The view with this id in the layout must be of
     * that class, or the cast in the subclass fails.
     */
    @NonNull
    public final UIHead layoutTitle;

    @NonNull
    public final TextView tvBalance;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvPhone;

    protected FragmentWalletTransferBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView btnAll, TextView btnCommit, EditText etAmount,
        UIHead layoutTitle, TextView tvBalance, TextView tvCount, TextView tvPhone) {
        // The superclass records the component, the root and the number of observed fields. The
        // subclass passes 0 for that number.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAll = btnAll;
        this.btnCommit = btnCommit;
        this.etAmount = etAmount;
        this.layoutTitle = layoutTitle;
        this.tvBalance = tvBalance;
        this.tvCount = tvCount;
        this.tvPhone = tvPhone;
    }

    @NonNull
    public static FragmentWalletTransferBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentWalletTransferBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The result is cast to this abstract type, while the object itself is the concrete
        // subclass the library builds for this layout id.
        return ViewDataBinding.<FragmentWalletTransferBinding>inflateInternal(inflater, R.layout.fragment_wallet_transfer, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentWalletTransferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentWalletTransferBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent, so the root has no parent layout params until the caller adds
        // it somewhere.
        return ViewDataBinding.<FragmentWalletTransferBinding>inflateInternal(inflater, R.layout.fragment_wallet_transfer, null, false, component);
    }

    public static FragmentWalletTransferBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentWalletTransferBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view tree inflated from fragment_wallet_transfer.
        return (FragmentWalletTransferBinding)bind(component, view, R.layout.fragment_wallet_transfer);
    }
}
