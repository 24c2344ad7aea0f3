/*
 * Exposes the music list fragment layout as typed, final view fields that the constructor sets
 * once from a concrete subclass. Every static inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_music_list, and the shorter forms fill in
 * DataBindingUtil's default component. The bind overloads wrap a view that is already inflated in
 * the same way and cast the result. Use inflate when the view must be created, and bind when the
 * fragment already holds it.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;

public abstract class FragmentMusicListBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnUse;

  @NonNull
  public final RelativeLayout imgRoot;

  @NonNull
  public final View ivBack;

  @NonNull
  public final IxtetecImageView ivImg;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView txDesc;

  @NonNull
  public final TextView txName;

  /**
   * Subclasses pass views already cast to these types; _localFieldCount is handed to
   * ViewDataBinding to size its observable-field tracking.
   */
  protected FragmentMusicListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnUse, RelativeLayout imgRoot, View ivBack, IxtetecImageView ivImg,
      RecyclerView rv, TextView txDesc, TextView txName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUse = btnUse;
    this.imgRoot = imgRoot;
    this.ivBack = ivBack;
    this.ivImg = ivImg;
    this.rv = rv;
    this.txDesc = txDesc;
    this.txName = txName;
  }

  @NonNull
  public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was last set through DataBindingUtil.setDefaultComponent,
    // and null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_music_list, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new layout is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<FragmentMusicListBinding>inflateInternal(inflater, R.layout.fragment_music_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_music_list, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent with attachToRoot false means the returned root has no parent layout
    // params until the caller adds it to a container.
    return ViewDataBinding.<FragmentMusicListBinding>inflateInternal(inflater, R.layout.fragment_music_list, null, false, component);
  }

  public static FragmentMusicListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentMusicListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build, so view must be the root of
    // fragment_music_list for the cast to hold.
    return (FragmentMusicListBinding)bind(component, view, R.layout.fragment_music_list);
  }
}
