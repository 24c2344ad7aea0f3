/*
 * Lets the user pick the outdoor-exercise reminder interval from eight fixed choices and saves it.
 * The adapter starts on getOutdoorRemindPosition(), and each tap copies the choice's number and
 * unit into tvValue and tvUnit. "确定" parses tvValue back into outdoorRemindType and outdoorRemind
 * on the shared settings object and calls sendOutdoor. When LogicMine reports
 * UpdateHandRingSetting with error 0, a toast appears and the screen closes; any other code leaves
 * it open.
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
import com.ixtetec.ixtetec.databinding.FragmentSportSettingIntervalOutdoorBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.HandRingSportSettingData;
import com.ixtetec.ixtetec.utils.UnitMineListener;
import com.ixtetec.ixtetec.view.recyclerview.adapter.SportSettingAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;

/**
 * 运动提醒间隔： 户外运动
 */
public class SportSettingIntervalOutdoorFragment extends IxtetecFragment {

    private ArrayList<String> list = new ArrayList<>();
    private SportSettingAdapter adapter;
    private FragmentSportSettingIntervalOutdoorBinding dataBinding;
    private HandRingSportSettingData sportSettingData;

    /**
     * Parallel to the rows in initListData: index i is the number shown for row i, and
     * intervalUnitArray[i] is its unit, empty for the "不提醒" row.
     */
    private String[] intervalArray = {"不提醒", "0.5", "1", "2", "3", "5", "15", "20"};
    private String[] intervalUnitArray = {"", "公里", "公里", "公里", "公里", "分钟", "分钟", "分钟"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_sport_setting_interval_outdoor, container, false);
        mView = dataBinding.getRoot();
        sportSettingData = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().sportSettingData;
        // Starting selection is derived from the stored outdoor reminder, so the highlighted row
        // reflects the saved setting.
        adapter = new SportSettingAdapter(sportSettingData.getOutdoorRemindPosition());
        dataBinding.layoutTitle.setTitle("单次户外运动提醒间隔");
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
        new UnitMineListener().bind(SportSettingIntervalOutdoorFragment.this, httpCommit);
    }

    /**
     * Row order here fixes the meaning of each adapter position used in send() and
     * _selectInterval.
     */
    private void initListData() {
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
        // Rows 1 to 4 store metres and rows 5 to 7 store seconds, both parsed from tvValue, e.g.
        // "2" becomes 2000 with type 1, and "20" becomes 1200 with type 2. A position outside 0 to
        // 7 matches no case and sends the fields unchanged.
        int pos = adapter.getSelectPosition();
        switch (pos) {
            case 0:
                // Only the type changes for "no reminder"; outdoorRemind keeps its previous value.
                sportSettingData.outdoorRemindType = 4;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                sportSettingData.outdoorRemindType = 1;
                sportSettingData.outdoorRemind = (int) (UtilView.getEditFloat(dataBinding.tvValue) * 1000);
                break;
            case 5:
            case 6:
            case 7:
                sportSettingData.outdoorRemindType = 2;
                sportSettingData.outdoorRemind = UtilView.getEditInt(dataBinding.tvValue) * 60;
                break;
        }
        sportSettingData.sendOutdoor(mContext);
    }

    private UnitRadioView.OnSelectListener _selectInterval = new UnitRadioView.OnSelectListener() {
        @Override
        public boolean onSelect(View preView, int prePos, View selectView, int selectPos) {
            // Row 0 has no numeric value, so the value and unit views are swapped out for the
            // single "不提醒" label.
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
            // Only error 0 closes the screen with a success toast; other codes leave it open with
            // the local change kept.
            if (error == 0) {
                ToastGlobal.get().showToast(mContext, "保存成功");
                goBack(false);
            }
        }
    };
}
