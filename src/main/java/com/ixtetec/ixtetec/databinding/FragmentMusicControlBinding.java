/*
 * Gives typed access to the music control layout through fourteen public final view fields: two
 * TextViews, eight ImageViews, two SeekBars, one FrameLayout and one UIHead, all set once by the
 * constructor. The inflate overloads without a component fetch DataBindingUtil's default one and
 * forward to the deprecated overloads, which inflate R.layout.fragment_music_control through
 * inflateInternal. The bind overloads wrap an already inflated view of that layout.
 */
package com.ixtetec.ixtetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.view.UIHead;

public abstract class FragmentMusicControlBinding extends ViewDataBinding {
  /**
   * btnMusicSetting is a TextView, not an ImageView like the other btn fields, so image-specific
   * calls cannot be made on it.
   */
  @NonNull
  public final TextView btnMusicSetting;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView btnPre;

  @NonNull
  public final ImageView btnVoiceGuideAdd;

  @NonNull
  public final ImageView btnVoiceGuideSub;

  @NonNull
  public final ImageView btnVoiceMusicAdd;

  @NonNull
  public final ImageView btnVoiceMusicSub;

  @NonNull
  public final FrameLayout flMusicController;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final UIHead layoutTitle;

  /**
   * This class makes no link between the two SeekBars and the voice add and sub buttons; each is
   * an independent view reference.
   */
  @NonNull
  public final SeekBar sbGuideVoice;

  @NonNull
  public final SeekBar sbMusicVoice;

  @NonNull
  public final TextView tvPlayingMusic;

  /**
   * The fourteen views arrive by position, in alphabetical field order. An implementing class must
   * pass its slots in exactly this order, because swapping two ImageViews would still compile but
   * would bind the wrong buttons.
   */
  protected FragmentMusicControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnMusicSetting, ImageView btnNext, ImageView btnPlay, ImageView btnPre,
      ImageView btnVoiceGuideAdd, ImageView btnVoiceGuideSub, ImageView btnVoiceMusicAdd,
      ImageView btnVoiceMusicSub, FrameLayout flMusicController, ImageView ivCover,
      UIHead layoutTitle, SeekBar sbGuideVoice, SeekBar sbMusicVoice, TextView tvPlayingMusic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMusicSetting = btnMusicSetting;
    this.btnNext = btnNext;
    this.btnPlay = btnPlay;
    this.btnPre = btnPre;
    this.btnVoiceGuideAdd = btnVoiceGuideAdd;
    this.btnVoiceGuideSub = btnVoiceGuideSub;
    this.btnVoiceMusicAdd = btnVoiceMusicAdd;
    this.btnVoiceMusicSub = btnVoiceMusicSub;
    this.flMusicController = flMusicController;
    this.ivCover = ivCover;
    this.layoutTitle = layoutTitle;
    this.sbGuideVoice = sbGuideVoice;
    this.sbMusicVoice = sbMusicVoice;
    this.tvPlayingMusic = tvPlayingMusic;
  }

  @NonNull
  public static FragmentMusicControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMusicControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_music_control and returns the binding registered for that
    // layout.
    return ViewDataBinding.<FragmentMusicControlBinding>inflateInternal(inflater, R.layout.fragment_music_control, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMusicControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMusicControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's XML layout attributes are not applied until the view is added to
    // a container.
    return ViewDataBinding.<FragmentMusicControlBinding>inflateInternal(inflater, R.layout.fragment_music_control, null, false, component);
  }

  public static FragmentMusicControlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMusicControlBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base lookup which binding to build for the view.
    return (FragmentMusicControlBinding)bind(component, view, R.layout.fragment_music_control);
  }
}
