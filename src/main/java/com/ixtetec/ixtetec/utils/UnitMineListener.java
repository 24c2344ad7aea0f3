/*
 * Ties a LogicMine listener to a fragment's lifecycle. bind stores the listener and the fragment's
 * class name and registers this object as an observer. The listener is added to LogicMine under
 * that name on ON_CREATE and removed on ON_DESTROY.
 */
package com.ixtetec.ixtetec.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

public class UnitMineListener implements LifecycleObserver {
    private String fragmentName;
    private LogicMine.Listener mMineListener;
    public UnitMineListener(){
    }

    public void bind(IxtetecFragment ixtetecFragment, LogicMine.Listener function){
        this.mMineListener = function;
        fragmentName = ixtetecFragment.getClass().getName();
        // A lifecycle replays missed events to a newly added observer, so binding after the
        // fragment is created still triggers onCreate.
        ixtetecFragment.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(){
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener,fragmentName);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);


    }
}
