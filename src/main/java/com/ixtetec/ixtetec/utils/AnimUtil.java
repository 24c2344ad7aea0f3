/*
 * Supplies ready-made androidx transitions and plays them on a scene root or a scene, but only on
 * API 21 and above. Each getter builds a fresh TransitionSet, so a caller can change its duration
 * or targets without affecting other callers; the children of a set run together by default. The
 * full sets pair Fade IN and OUT for views that appear and vanish with ChangeTransform and
 * ChangeBounds for views that stay, while the "2" variants keep only a slide and ChangeTransform.
 */
package com.ixtetec.ixtetec.utils;

import android.view.Gravity;
import android.view.ViewGroup;

import androidx.transition.ChangeBounds;
import androidx.transition.ChangeTransform;
import androidx.transition.Fade;
import androidx.transition.Scene;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

public class AnimUtil
{
    //控件属性动画CompatUtil
    public static void beginDelayedTransitionCompat(final ViewGroup sceneRoot, Transition transition)
    {
        // Below API 21 nothing is started; view changes the caller then makes under sceneRoot
        // still apply, just without animation.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            TransitionManager.beginDelayedTransition(sceneRoot,transition);
        }
    }

    /**
     * 控件切换属性动画
     * @param scene
     * @param transition
     */
    public static void go(final Scene scene, Transition transition)
    {
        // Below API 21 this returns without entering the scene, so the scene's layout is not shown
        // at all, rather than shown without animation.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            TransitionManager.go(scene,transition);
        }
    }
    public static Transition getTransitions(){
        // Both fades are added so views entering and leaving the hierarchy are each covered; with
        // no slide, views simply fade in place.
        return new TransitionSet()
                .addTransition(new Fade(Fade.IN))
                .addTransition(new Fade(Fade.OUT))
                .addTransition(new ChangeTransform())
                .addTransition(new ChangeBounds());
    }

    /*
        Slide.GravityFlag:
        START	8388611
        TOP	48
        END	8388613
        BOTTOM	80
        LEFT	3
        RIGHT	5
    */
    public static Transition getSlideUpTransitions(){
        return new TransitionSet()
                .addTransition(new Fade(Fade.IN))
                .addTransition(new Fade(Fade.OUT))
                .addTransition(new Slide(Gravity.TOP))
                .addTransition(new ChangeTransform())
                .addTransition(new ChangeBounds());

    }
    /**
     * Without Fade or ChangeBounds, appearing and vanishing views only slide along the top edge,
     * and size or position changes of views that stay are not animated.
     */
    public static Transition getSlideUpTransitions2(){
        return new TransitionSet()
                .addTransition(new Slide(Gravity.TOP))
                .addTransition(new ChangeTransform());

    }
    public static Transition getSlideDownTransitions(){
        return new TransitionSet()
                .addTransition(new Fade(Fade.IN))
                .addTransition(new Fade(Fade.OUT))
                .addTransition(new Slide(Gravity.BOTTOM))
                .addTransition(new ChangeTransform())
                .addTransition(new ChangeBounds());

    }

    public static Transition getSlideDownTransitions2(){
        return new TransitionSet()
                .addTransition(new Slide(Gravity.BOTTOM))
                .addTransition(new ChangeTransform());

    }

    public static Transition getSlideRightTransitions(){
        return new TransitionSet()
                .addTransition(new Fade(Fade.IN))
                .addTransition(new Fade(Fade.OUT))
                .addTransition(new Slide(Gravity.RIGHT))
                .addTransition(new ChangeTransform())
                .addTransition(new ChangeBounds());

    }

    public static Transition getSlideLeftTransitions(){
        return new TransitionSet()
                .addTransition(new Fade(Fade.IN))
                .addTransition(new Fade(Fade.OUT))
                .addTransition(new Slide(Gravity.LEFT))
                .addTransition(new ChangeTransform())
                .addTransition(new ChangeBounds());

    }

}
