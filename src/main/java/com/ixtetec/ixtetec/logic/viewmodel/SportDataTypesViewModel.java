/*
 * Builds the grid of sport data types a user can choose from for one sport type, greying out those
 * that need a device that is not connected. initBundle must run before getInitData, because it
 * supplies the sport type, connection flags, selected type and disabled list. getInitData reads
 * the configured types for mStaType from LogicSport, falling back to four defaults, and records
 * the first four as the view slots. It then walks every DataType index, skipping those excluded
 * for the sport type.
 */
package com.ixtetec.ixtetec.logic.viewmodel;

import android.os.Bundle;

import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportDataTypeData;
import com.ixtetec.ixtetec.logic.data.SportSetting;

import java.util.ArrayList;
import java.util.List;

public class SportDataTypesViewModel extends BaseViewModel {

    private final LogicSport mLogicSport = LogicMgr.Get(LogicSport.class);

    private List<SportDataTypeData> mGridList;

    private int mSelectedDataTypeValue; // 当前选中的数据类型
    private int mStaType;
    private boolean mIsHandringConnected;
    private boolean mIsRunSpiritConnected;
    private List<Integer> mDisableDataTypes; // 不可用的数据类型value集合

    /**
     * The data type values shown in the main slot and the three sub slots, set from the first four
     * configured values by getInitData.
     */
    private int mViewPositionMain;
    private int mViewPositionSub_1;
    private int mViewPositionSub_2;
    private int mViewPositionSub_3;

    @Override
    public void initBundle(Bundle bundle) {
        if (bundle == null) {
            // Callers must pass "disableDataTypes". getIntegerArrayList returns null for a missing
            // key, and getInitData then fails at its first add or contains call. Other missing
            // keys read as 0 or false.
            throw new RuntimeException("缺乏参数entryDataType和staType");
        }
        mSelectedDataTypeValue = bundle.getInt("entryDataType");
        mStaType = bundle.getInt("staType");
        mIsHandringConnected = bundle.getBoolean("isHandringConnected");
        mIsRunSpiritConnected = bundle.getBoolean("isRunSpiritConnected");
        mDisableDataTypes = bundle.getIntegerArrayList("disableDataTypes");
    }

    public int getCurrentSelectedDataType() {
        return mSelectedDataTypeValue;
    }

    public void setCurrentSelectedDataType(int selectedDataType) {
        mSelectedDataTypeValue = selectedDataType;
    }

    public List<SportDataTypeData> getInitData() {
        SportSetting currentSportSetting = mLogicSport.GetSportSetting().get(mStaType);
        ArrayList<Integer> dataTypeValues = currentSportSetting.dataTypes;
        // An unset or empty configuration falls back to distance, pace, time used and calories
        // burned, in that order.
        if (dataTypeValues == null || dataTypeValues.isEmpty()) {
            dataTypeValues = new ArrayList<>();
            dataTypeValues.add(SportDataTypeData.DataType.DISTANCE.value);
            dataTypeValues.add(SportDataTypeData.DataType.KEEP_SPEED.value);
            dataTypeValues.add(SportDataTypeData.DataType.USE_TIME.value);
            dataTypeValues.add(SportDataTypeData.DataType.BURNING.value);
        }

        // At least four entries are required, and a shorter configured list throws
        // IndexOutOfBoundsException here.
        mViewPositionMain = dataTypeValues.get(0);
        mViewPositionSub_1 = dataTypeValues.get(1);
        mViewPositionSub_2 = dataTypeValues.get(2);
        mViewPositionSub_3 = dataTypeValues.get(3);


        mGridList = new ArrayList<>();
        // The loop index is compared with each constant's value and passed to SportDataTypeData as
        // the type.
        for (int i=0; i<SportDataTypeData.DataType.values().length; i++) {
            // 去除“配速时间”指标
            if (i == SportDataTypeData.DataType.DIS_SPEED.value) continue;

            // staType为2时去除触地和摆动相关指标
            if (mStaType == 2
                    && (i == SportDataTypeData.DataType.TOUCH_GROUND_MOMENT.value
                    || i == SportDataTypeData.DataType.TOUCH_GROUND_STRIKE.value
                    || i == SportDataTypeData.DataType.SHAKE_ANGLE.value)) {
                continue;
            }
            // staType为3时去除配速、步数、步态角及触地和摆动相关指标
            if (mStaType == 3
                    && (i == SportDataTypeData.DataType.KEEP_SPEED.value
                        || i == SportDataTypeData.DataType.STEP.value
                        || i == SportDataTypeData.DataType.FOOT_ANGLE.value
                        || i == SportDataTypeData.DataType.TOUCH_GROUND_MOMENT.value
                        || i == SportDataTypeData.DataType.TOUCH_GROUND_STRIKE.value
                        || i == SportDataTypeData.DataType.SHAKE_ANGLE.value)) {
                continue;
            }

            // 没有设备连接时的灰色指标项
            if (!mIsHandringConnected && i == SportDataTypeData.DataType.HEART_RATE.value) {
                // Appends to the list from the bundle, so calling getInitData again adds duplicate
                // values. The contains check below gives the same answer either way.
                mDisableDataTypes.add(i);
            }
            if (!mIsRunSpiritConnected &&
                    (i == SportDataTypeData.DataType.TOUCH_GROUND_MOMENT.value
                            || i == SportDataTypeData.DataType.TOUCH_GROUND_STRIKE.value
                            || i == SportDataTypeData.DataType.FOOT_ANGLE.value
                            || i == SportDataTypeData.DataType.SHAKE_ANGLE.value)) {
                mDisableDataTypes.add(i);
            }

            SportDataTypeData data = new SportDataTypeData(mStaType, i);

            // An item is disabled if its value came in the bundle's list or was added just above.
            if (mDisableDataTypes.contains(i)) {
                data.isEnable = false;
            }

            mGridList.add(data);
        }

        return mGridList;
    }
}
