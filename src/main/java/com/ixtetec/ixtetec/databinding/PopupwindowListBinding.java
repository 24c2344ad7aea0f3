/*
 * Wraps the RecyclerView of popupwindow_list and offers inflate and bind factories for that
 * layout. The public factories pass the default binding component to deprecated overloads. Those
 * hand R.layout.popupwindow_list to the data binding library to build the concrete binding.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;

@SuppressWarnings("unchecked")
public abstract class PopupwindowListBinding extends ViewDataBinding {

    /**
     * Only the list is exposed; its adapter and layout manager are not set here and must be
     * supplied by the caller.
     */
    public final RecyclerView rv;

    protected PopupwindowListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView rv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rv = rv;
    }

    public static PopupwindowListBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PopupwindowListBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return ViewDataBinding
                .<PopupwindowListBinding>inflateInternal(inflater, R.layout.popupwindow_list, root,
                        attachToRoot, component);
    }

    /**
     * Creates the tree with no parent, so it is not attached and no container's layout params are
     * applied to its root.
     */
    public static PopupwindowListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static PopupwindowListBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<PopupwindowListBinding>inflateInternal(inflater, R.layout.popupwindow_list, null, false, component);
    }
    
    /**
     * Attaches a binding to a tree already inflated from popupwindow_list instead of inflating a
     * new one.
     */
    public static PopupwindowListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static PopupwindowListBinding bind(View view, Object component) {
        return (PopupwindowListBinding)bind(component, view, R.layout.popupwindow_list);
    }
}
