/*
 * Registers listeners with LogicState and LogicRunSpirit in the constructor and removes both in
 * onCleared, tying those registrations to this view model's lifetime.
 */
package com.ixtetec.ixtetec.logic.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.StepData;
import com.ixtetec.ixtetec.logic.data.StepDataBrief;

import java.util.Map;

public class StepCollectorViewMode extends BaseViewModel {

    /**
     * Both LiveData holders are private and created in the constructor.
     */
    private final MutableLiveData<StepData> totalStepDatas;
    private final MutableLiveData<StepDataBrief> totalStepDataBriefDatas;

    private final LogicState mLogicState;
    private final LogicRunSpirit mLogicRunSpirit;

    private final LogicState.Listener mOnStateListener = new LogicState.Listener() {
        @Override
        public void GetStepBriefRet(int code, String msg, Map<Long,Boolean> listCate) {

        }

        @Override
        public void GetStepRet(int code, String msg, long dateTime) {
        }
    };

    private final LogicRunSpirit.Listener mOnRunSpiritListener =new LogicRunSpirit.Listener() {
        @Override
        public void GetStepBriefRet(int code, String msg, Map<Long, Boolean> listCate) {

        }

        @Override
        public void GetStepRet(int code, String msg, long ftime) {

        }
    };

    public StepCollectorViewMode()
    {
        totalStepDatas = new MutableLiveData<>();
        totalStepDataBriefDatas = new MutableLiveData<>();

        mLogicState = LogicMgr.Get(LogicState.class);
        mLogicRunSpirit = LogicMgr.Get(LogicRunSpirit.class);

        // The tag is the fully qualified class name, while the fan view models use the simple
        // name.
        mLogicState.AddListener(mOnStateListener, getClass().getName());
        mLogicRunSpirit.AddListener(mOnRunSpiritListener, getClass().getName());
    }

    @Override
    public void onCleared() {
        // Pairs with each AddListener in the constructor, so the managers drop this view model's
        // listeners when it is cleared.
        mLogicState.RemoveListener(mOnStateListener);
        mLogicRunSpirit.RemoveListener(mOnRunSpiritListener);
    }

    public void getTotalStepData()
    {
    }

    public void getAppStepData()
    {

    }

    public void getHandRingStepData()
    {

    }

    public void getRunSpiritStepData()
    {

    }
}
