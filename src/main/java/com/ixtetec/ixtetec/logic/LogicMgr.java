/*
 * Process-wide registry of logic singletons, keyed by class name and created by reflection on the
 * first Get. Init stores the Android context first, then calls Init on each logic in a fixed
 * order. Reset, OnSaveState and OnLoadState send the matching lifecycle call to the logics and to
 * the scoring-run helper that ChannelUtil returns.
 */
package com.ixtetec.ixtetec.logic;

import android.content.Context;

import com.ixtetec.ixtetec.utils.ChannelUtil;

import java.util.HashMap;
import java.util.Map;

public class LogicMgr {
    /**
     * Static and shared by the whole process; keys are fully qualified class names, so each logic
     * class maps to one instance.
     */
    private static Map<String, Object> logicMap = new HashMap<String, Object>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T Get(Class<T> cls) {
        String clz = cls.getName();
        if (logicMap.containsKey(clz)) {
            return (T) logicMap.get(clz);
        }
        T logic = null;
        try {
            // newInstance needs an accessible no-argument constructor.
            logic = cls.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            // On a reflection failure a plain Object is returned and not cached. The cast to T
            // fails with ClassCastException where the caller assigns it, and a later call tries
            // construction again.
            return (T) new Object();
        } catch (InstantiationException e) {
            e.printStackTrace();
            return (T) new Object();
        }
        logicMap.put(clz, logic);
        return logic;
    }

    public static void Init(Context context) {
        // The context is stored before any logic's Init runs.
        LogicBase.SetContext(context);
        Get(LogicState.class).Init();
        Get(LogicLogin.class).Init();
        Get(LogicSport.class).Init();
        Get(LogicMine.class).Init();
        Get(LogicFind.class).Init();
        Get(LogicTrain.class).Init();
        Get(LogicRecure.class).Init();
        Get(LogicRunSpirit.class).Init();
        Get(LogicFitnessRing.class).Init();
        Get(LogicDaily.class).Init();
        Get(LogicSportGroup.class).Init();
        Get(LogicMessage.class).Init();

        // The scoring-run helper is initialised only for school channel builds.
        if (ChannelUtil.isFromSchool()) {
            ChannelUtil.getScoringRunInstance().onInit();
        }
    }

    public static void Reset() {
        Get(LogicState.class).LoadStaticData();
        Get(LogicLogin.class).LoadStaticData();
        Get(LogicSport.class).LoadStaticData();
        Get(LogicMine.class).LoadStaticData();
        Get(LogicFind.class).LoadStaticData();
        Get(LogicTrain.class).LoadStaticData();
        Get(LogicRecure.class).LoadStaticData();
        Get(LogicRunSpirit.class).LoadStaticData();
        Get(LogicFitnessRing.class).LoadStaticData();
        Get(LogicSportGroup.class).LoadStaticData();
        Get(LogicMessage.class).LoadStaticData();
        ChannelUtil.getScoringRunInstance().onLoadStaticData();
    }

    /**
     * Generic one-method callback that hands a result of type T back to the caller.
     */
    public interface LogicDataCallBack<T> {
        void back(T data);
    }


    public static void OnSaveState() {
        Get(LogicState.class).OnSaveState();
        Get(LogicLogin.class).OnSaveState();
        Get(LogicSport.class).OnSaveState();
        Get(LogicMine.class).OnSaveState();
        Get(LogicFind.class).OnSaveState();
        Get(LogicTrain.class).OnSaveState();
        Get(LogicRecure.class).OnSaveState();
        Get(LogicRunSpirit.class).OnSaveState();
        Get(LogicFitnessRing.class).OnSaveState();
        Get(LogicSportGroup.class).OnSaveState();
        Get(LogicMessage.class).OnSaveState();
        ChannelUtil.getScoringRunInstance().onSaveState();
    }

    public static void OnLoadState() {
        Get(LogicState.class).OnLoadState();
        Get(LogicLogin.class).OnLoadState();
        Get(LogicSport.class).OnLoadState();
        Get(LogicMine.class).OnLoadState();
        Get(LogicFind.class).OnLoadState();
        Get(LogicTrain.class).OnLoadState();
        Get(LogicRecure.class).OnLoadState();
        Get(LogicRunSpirit.class).OnLoadState();
        Get(LogicFitnessRing.class).OnLoadState();
        Get(LogicSportGroup.class).OnLoadState();
        Get(LogicMessage.class).OnLoadState();
        ChannelUtil.getScoringRunInstance().onLoadState();
    }
}
