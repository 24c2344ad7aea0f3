/*
 * Holds the icon and the text view of layout_topic, typed as AppCompat widgets, and offers inflate
 * and bind factories for that layout. Public overloads add the default binding component and defer
 * to deprecated ones. Those pass R.layout.layout_topic to the data binding library, which returns
 * the concrete binding.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

@SuppressWarnings("unchecked")
public abstract class LayoutTopicBinding extends ViewDataBinding {

    public final AppCompatImageView ivIcon;
    public final AppCompatTextView tvText;

    protected LayoutTopicBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView ivIcon,
            AppCompatTextView tvText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.tvText = tvText;
    }

    /**
     * attachToRoot decides whether the new tree is added to root or only takes root's layout
     * params.
     */
    public static LayoutTopicBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutTopicBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return ViewDataBinding.<LayoutTopicBinding>inflateInternal(inflater, R.layout.layout_topic,
                root, attachToRoot, component);
    }

    /**
     * No parent is given, so the tree is created detached and its root gets no layout params from
     * a container.
     */
    public static LayoutTopicBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutTopicBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding
                .<LayoutTopicBinding>inflateInternal(inflater, R.layout.layout_topic, null, false,
                        component);
    }

    public static LayoutTopicBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutTopicBinding bind(View view, Object component) {
        // Unlike inflate, this creates no views; it only attaches a layout_topic binding to a tree
        // that already exists.
        return (LayoutTopicBinding) bind(component, view, R.layout.layout_topic);
    }
}
