/*
 * Gives typed access to the one FrameLayout of the ixtetec_dialog_custom layout. It offers static
 * ways to get an instance: inflate the layout with or without a parent, or bind a view tree
 * already inflated from it. Each public overload adds the default binding component and forwards
 * to its deprecated twin. The twin hands the layout id to the data binding library, which builds
 * the concrete binding.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

/**
 * Holds the frame of ixtetec_dialog_custom. It is set once in the constructor.
 */
@SuppressWarnings("unchecked")
public abstract class IxtetecDialogCustomBinding extends ViewDataBinding {

    public final FrameLayout fl;

    protected IxtetecDialogCustomBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout fl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fl = fl;
    }

    /**
     * When attachToRoot is true the inflated tree is added to root; in either case root supplies
     * the layout params for the tree's top view.
     */
    public static IxtetecDialogCustomBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IxtetecDialogCustomBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return ViewDataBinding.<IxtetecDialogCustomBinding>inflateInternal(inflater,
                R.layout.ixtetec_dialog_custom, root, attachToRoot, component);
    }

    /**
     * With no parent, the layout attributes on the root of ixtetec_dialog_custom are not resolved
     * here.
     */
    public static IxtetecDialogCustomBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static IxtetecDialogCustomBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding
                .<IxtetecDialogCustomBinding>inflateInternal(inflater, R.layout.ixtetec_dialog_custom,
                        null, false, component);
    }
    
    /**
     * The view must be the root of a tree inflated from ixtetec_dialog_custom.
     */
    public static IxtetecDialogCustomBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static IxtetecDialogCustomBinding bind(View view, Object component) {
        // The layout id lets the library pair the view with this layout's binding class, and the
        // cast relies on that pairing.
        return (IxtetecDialogCustomBinding)bind(component, view, R.layout.ixtetec_dialog_custom);
    }
}
