/*
 * Lets the user pick the free-exercise reminder interval from eight fixed choices and saves it.
 * The adapter starts on getFreeRemindPosition(), and each selection copies that choice's number
 * and unit into tvValue and tvUnit. "确定" parses tvValue back into freeRemindType and freeRemind on
 * the shared settings object and calls sendFree. When LogicMine reports UpdateHandRingSetting with
 * error 0, a toast appears and the screen closes; any other code leaves it open.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnevex.me.util.ToastGlobal;
import com.alnevex.me.util.UnitRadioView;
import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentSportSettingIntervalFreeBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.HandRingSportSettingData;
import com.ixtetec.ixtetec.utils.UnitMineListener;
import com.ixtetec.ixtetec.view.recyclerview.adapter.SportSettingAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;

/**
 * 运动提醒间隔： 自由运动
 */
public class SportSettingIntervalFreeFragment extends IxtetecFragment {

    private ArrayList<String> list = new ArrayList<>();
    private SportSettingAdapter adapter;
    private FragmentSportSettingIntervalFreeBinding dataBinding;
    private HandRingSportSettingData sportSettingData;

    /**
     * Parallel to the rows built in initListData: index i holds the number shown in tvValue for
     * row i, and intervalUnitArray[i] holds its unit.
     */
    private String[] intervalArray = {"不提醒", "0.5", "1", "2", "3", "5", "15", "20"};
    private String[] intervalUnitArray = {"", "公里", "公里", "公里", "公里", "分钟", "分钟", "分钟"};
    private int[] secondArray = {0, 5 * 60, 10 * 60, 15 * 60, 20 * 60};
    private boolean isError = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_sport_setting_interval_free, container, false);
        mView = dataBinding.getRoot();
        sportSettingData = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().sportSettingData;
        // The starting selection comes from the stored free reminder, so the highlighted row
        // matches the saved setting before anything is tapped.
        adapter = new SportSettingAdapter(sportSettingData.getFreeRemindPosition());
        dataBinding.layoutTitle.setTitle("运动提醒间隔");
        dataBinding.layoutTitle.addRightItemWithTitle("确定", R.id.right_btn, R.color.blue);
        initListData();
        dataBinding.rv.setAdapter(adapter);
        dataBinding.rv.setLayoutManager(new LinearLayoutManager(mContext));
        initListener();
        return dataBinding.getRoot();
    }


    private void initListener() {
        dataBinding.layoutTitle.setOnClickButtonListener(_clickTitle);
        adapter.setOnSelectListener(_selectInterval);
        new UnitMineListener().bind(SportSettingIntervalFreeFragment.this, httpCommit);
    }

    private void initListData() {
        // Cleared first so a recreated view does not append the eight rows a second time.
        list.clear();
        list.add("不提醒");
        list.add("0.5公里");
        list.add("1公里");
        list.add("2公里");
        list.add("3公里");
        list.add("5分钟");
        list.add("15分钟");
        list.add("20分钟");

        adapter.setData(list);
    }

    private UIHead.OnClickButtonListener _clickTitle = new UIHead.OnClickButtonListener() {
        public void onBack() {
            goBack(false);
        }

        public void onClickItem(View v) {
            if (v.getId() == R.id.right_btn) {
                send();
            }
        }
    };

    private void send() {
        // Relies on rows 1 to 4 being distances and rows 5 to 7 minutes, matching initListData.
        // The number is read back from tvValue, not from the array, e.g. row 1 gives "0.5" × 1000
        // = 500 metres, and row 6 gives 15 × 60 = 900 seconds.
        int pos = adapter.getSelectPosition();
        switch (pos) {
            case 0:
                // "No reminder" changes only the type; freeRemind keeps its old value.
                sportSettingData.freeRemindType = 4;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                sportSettingData.freeRemindType = 1;
                sportSettingData.freeRemind = (int) (UtilView.getEditFloat(dataBinding.tvValue) * 1000);
                break;
            case 5:
            case 6:
            case 7:
                sportSettingData.freeRemindType = 2;
                sportSettingData.freeRemind = UtilView.getEditInt(dataBinding.tvValue) * 60;
                break;
        }
        // Nothing here waits for the result; closing the screen happens later in httpCommit.
        sportSettingData.sendFree(mContext);
    }

    private UnitRadioView.OnSelectListener _selectInterval = new UnitRadioView.OnSelectListener() {
        @Override
        public boolean onSelect(View preView, int prePos, View selectView, int selectPos) {
            // Row 0 has no number, so the value and unit group is hidden and only the "不提醒" label
            // is shown.
            if (selectPos == 0) {
                dataBinding.layoutInterval.setVisibility(View.GONE);
                dataBinding.tvNoRemind.setVisibility(View.VISIBLE);
                UtilView.setTvText(dataBinding.tvNoRemind, intervalArray[selectPos]);
                return false;
            }
            dataBinding.layoutInterval.setVisibility(View.VISIBLE);
            dataBinding.tvNoRemind.setVisibility(View.GONE);
            UtilView.setTvText(dataBinding.tvValue, intervalArray[selectPos]);
            UtilView.setTvText(dataBinding.tvUnit, intervalUnitArray[selectPos]);
            return false;
        }
    };

    private LogicMine.Listener httpCommit = new LogicMine.Listener() {
        @Override
        public void UpdateHandRingSetting(int error, String msg) {
            // Only success is handled: the toast is shown and the screen closes, while a failure
            // leaves the user here with the choice still set in memory.
            if (error == 0) {
                ToastGlobal.get().showToast(mContext, "保存成功");
                goBack(false);
            }
        }
    };
}
