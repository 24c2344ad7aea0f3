/*
 * Gives typed access to the play icon, circular progress bar and seek bar of
 * layout_video_controller, plus the standard inflate and bind entry points for that layout. Each
 * public entry point supplies the default binding component and calls a deprecated overload. That
 * overload passes R.layout.layout_video_controller to the data binding library, which builds the
 * concrete binding and its views.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;

@SuppressWarnings("unchecked")
public abstract class LayoutVideoControllerBinding extends ViewDataBinding {

    public final AppCompatImageView ivPlay;
    public final ProgressBar progressCircular;
    public final SeekBar seekBar;

    /**
     * Each view is stored as given and never reassigned, so callers can hold these references for
     * the binding's lifetime.
     */
    protected LayoutVideoControllerBinding(Object _bindingComponent, View _root,
                                           int _localFieldCount,
                                           AppCompatImageView ivPlay,
                                           ProgressBar progressCircular,
                                           SeekBar seekBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPlay = ivPlay;
        this.progressCircular = progressCircular;
        this.seekBar = seekBar;
    }

    public static LayoutVideoControllerBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        // Inflating into root without attaching still lets root's layout params be applied to the
        // new top view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutVideoControllerBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return ViewDataBinding
                .<LayoutVideoControllerBinding>inflateInternal(inflater, R.layout.layout_video_controller, root, attachToRoot, component);
    }

    public static LayoutVideoControllerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static LayoutVideoControllerBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<LayoutVideoControllerBinding>inflateInternal(inflater, R.layout.layout_video_controller, null, false, component);
    }
    
    /**
     * The view must be the top of a layout_video_controller tree; the library uses it and the
     * layout id to pick the binding.
     */
    public static LayoutVideoControllerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static LayoutVideoControllerBinding bind(View view, Object component) {
        return (LayoutVideoControllerBinding)bind(component, view, R.layout.layout_video_controller);
    }
}
