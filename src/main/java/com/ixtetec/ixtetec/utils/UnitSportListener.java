/*
 * Keeps a LogicSport listener registered only while a fragment lives. bind records the listener
 * and the fragment's class name and observes the fragment's lifecycle. On ON_CREATE the listener
 * is added under that name, and on ON_DESTROY it is removed.
 */
package com.ixtetec.ixtetec.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

/**
 *sport类监听绑定生命周期
 */
public class UnitSportListener implements LifecycleObserver {
    private String fragmentName;
    private LogicSport.Listener mListener;

    public UnitSportListener(){

    }

    public void bind(IxtetecFragment ixtetecFragment, LogicSport.Listener listener){
        this.mListener = listener;
        this.fragmentName = ixtetecFragment.getClass().getName();
        ixtetecFragment.getLifecycle().addObserver(this);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(){
        LogicMgr.Get(LogicSport.class).AddListener(mListener,fragmentName);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        // Removal passes only the listener, not the fragment name used when adding it.
        LogicMgr.Get(LogicSport.class).RemoveListener(mListener);
    }
}
