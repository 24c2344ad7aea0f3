/*
 * Exposes the eight named views of layout_video_rest, including a custom image view and two custom
 * progress bars, and provides inflate and bind factories for that layout. The public factories add
 * the default binding component and delegate to deprecated overloads. Those pass
 * R.layout.layout_video_rest to the data binding library, which creates
 * LayoutVideoRestBindingImpl, and that subclass finds the views and fills these fields through the
 * constructor.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnevex.me.view.MeProgressBar;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;

/**
 * Holds the views of layout_video_rest. The field types, including MeProgressBar and
 * IxtetecImageView, must match the classes declared in that layout, because the found views are cast
 * to them.
 */
@SuppressWarnings("unchecked")
public abstract class LayoutVideoRestBinding extends ViewDataBinding {

    public final IxtetecImageView ivNext;
    public final MeProgressBar progressRest;
    public final MeProgressBar progressTotalTop;
    public final TextView tvClickSkip;
    public final TextView tvCountdown;
    public final TextView tvNext;
    public final TextView viewActionNext;
    public final ImageView viewBizIcon;

    /**
     * Parameters come in alphabetical field order and are matched by position, so passing two
     * same-typed views in swapped order would compile but bind the wrong widget.
     */
    protected LayoutVideoRestBinding(Object _bindingComponent, View _root, int _localFieldCount,
            IxtetecImageView ivNext,
            MeProgressBar progressRest,
            MeProgressBar progressTotalTop,
            TextView tvClickSkip,
            TextView tvCountdown,
            TextView tvNext,
            TextView viewActionNext,
            ImageView viewBizIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivNext = ivNext;
        this.progressRest = progressRest;
        this.progressTotalTop = progressTotalTop;
        this.tvClickSkip = tvClickSkip;
        this.tvCountdown = tvCountdown;
        this.tvNext = tvNext;
        this.viewActionNext = viewActionNext;
        this.viewBizIcon = viewBizIcon;
    }

    /**
     * With attachToRoot true the tree is added to root; with false it only borrows root's layout
     * params for the top view.
     */
    public static LayoutVideoRestBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutVideoRestBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return ViewDataBinding.<LayoutVideoRestBinding>inflateInternal(inflater, R.layout.layout_video_rest, root, attachToRoot, component);
    }

    /**
     * Builds a detached tree, leaving the caller to add the root to a parent.
     */
    public static LayoutVideoRestBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static LayoutVideoRestBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<LayoutVideoRestBinding>inflateInternal(inflater, R.layout.layout_video_rest, null, false, component);
    }
    
    public static LayoutVideoRestBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static LayoutVideoRestBinding bind(View view, Object component) {
        // The cast holds when the library matches the view to this layout's binding, which
        // requires the view to be the root of a layout_video_rest tree.
        return (LayoutVideoRestBinding)bind(component, view, R.layout.layout_video_rest);
    }
}
