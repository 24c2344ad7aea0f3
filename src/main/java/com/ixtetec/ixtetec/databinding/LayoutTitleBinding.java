/*
 * Exposes the six views of layout_title as public final fields: the ConstraintLayout root, two
 * image views and three text views. It supplies the usual ways to get an instance: inflate with a
 * parent, inflate without one, or bind an existing tree. The public overloads pass the default
 * binding component to deprecated twins, which ask the data binding library to create the concrete
 * binding for R.layout.layout_title.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

@SuppressWarnings("unchecked")
public abstract class LayoutTitleBinding extends ViewDataBinding {

    public final ImageView btnLeft;
    public final ImageView ivRight;
    public final ConstraintLayout layoutRoot;
    public final TextView tvLeft;
    public final TextView tvRight;
    public final TextView tvText;

    /**
     * Each field is set once from the views the subclass finds, and none is checked for null here.
     */
    protected LayoutTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 ImageView btnLeft,
                                 ImageView ivRight,
                                 ConstraintLayout layoutRoot,
                                 TextView tvLeft,
                                 TextView tvRight,
                                 TextView tvText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLeft = btnLeft;
        this.ivRight = ivRight;
        this.layoutRoot = layoutRoot;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvText = tvText;
    }

    public static LayoutTitleBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static LayoutTitleBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return ViewDataBinding.<LayoutTitleBinding>inflateInternal(inflater, R.layout.layout_title, root, attachToRoot, component);
    }
    
    /**
     * No parent is given, so the root's layout attributes are not applied and the container it is
     * later added to must provide layout params.
     */
    public static LayoutTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static LayoutTitleBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<LayoutTitleBinding>inflateInternal(inflater, R.layout.layout_title, null, false, component);
    }
    
    public static LayoutTitleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static LayoutTitleBinding bind(View view, Object component) {
        // The view has to be the root of a layout_title tree for the library to choose the
        // matching binding.
        return (LayoutTitleBinding)bind(component, view, R.layout.layout_title);
    }
}
