/*
 * Loads the user's ground reservations page by page. getMyReserve requests the range that starts
 * at mCurrentIndex. The listener publishes each non-null page to groundReservesLiveData and moves
 * mCurrentIndex forward by the page size. cleanMyReserve rewinds the offset to 0 and signals the
 * view through cleanGroundReserves.
 */
package com.ixtetec.ixtetec.school.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.SportGroundReserveData;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.school.logic.LogicSchool;

import java.util.List;

//我的运动
public class MyGroundReserveViewModel extends BaseViewModel {
    public MutableLiveData<List<SportGroundReserveData>> groundReservesLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> cleanGroundReserves = new MutableLiveData<>();

    private LogicSchool mLogicSchool = LogicMgr.Get(LogicSchool.class);
    /**
     * Offset of the next page to request; for example, pages of 20 and then 7 items leave it at
     * 27.
     */
    private int mCurrentIndex = 0;

    public MyGroundReserveViewModel() {
        mLogicSchool.AddListener(mOnSchool, getClass().getSimpleName());
    }

    private LogicSchool.Listener mOnSchool = new LogicSchool.Listener() {
        @Override
        public void OnGetUserSportGroundReserves(int code, String message, List<SportGroundReserveData> lstGroundReserve) {
            if (null != lstGroundReserve) {
                groundReservesLiveData.setValue(lstGroundReserve);
                // A null page leaves the offset unchanged, so the next call asks for the same
                // range again.
                mCurrentIndex += lstGroundReserve.size();
            }
        }
    };

    public void getMyReserve() {
        mLogicSchool.SendGetUserSportGroundReserves(mCurrentIndex, mCurrentIndex + 20);
    }

    public void cleanMyReserve() {
        mCurrentIndex = 0;
        // postValue allows this to be called off the main thread.
        cleanGroundReserves.postValue(true);
    }
}
