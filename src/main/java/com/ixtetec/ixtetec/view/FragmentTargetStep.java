/*
 * Lets the user pick a daily step target from a wheel of values and saves it through LogicMine.
 * init builds the header with a confirm item and shows a hint based on LogicState's step
 * statistics. It also defers the wheel setup until the wheel has been laid out. Scrolling the
 * wheel updates the large number, and confirm sends the chosen value and shows a loading
 * indicator. The LogicMine listener closes the indicator and leaves the page once the update
 * result arrives; it is registered in init and removed in onDestroyView.
 */
package com.ixtetec.ixtetec.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.StepDataStatistic;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FragmentTargetStep extends IxtetecFragment {
    private UIHead mViewHead;

    private TextView mViewStepNum;  //计划数字
    private WheelView<ItemData> mViewStep;
    private TextView mViewStepAvg;  //平均配置字样
    /**
     * Wanted row height in dp. initWheel replaces it with the height that fits a whole odd number
     * of rows, and each WheelItem sizes its row from the replaced value.
     */
    private float mItemHeight = 67.5f;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
        } else {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_targetstep, null);
        StatusUtils.setStatusFontColor(getActivity(), true);

        findView();
        init();
        return mView;
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.head);
        mViewStep = mView.findViewById(R.id.targetstep_step);
        mViewStepNum = mView.findViewById(R.id.view_step_num);
        mViewStepAvg = mView.findViewById(R.id.view_step_avg);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_targetstep_setting));
        mViewHead.hideLine(true);

        ArrayList<Integer> title = new ArrayList<Integer>();
        ArrayList<Integer> mode = new ArrayList<Integer>();
        title.add(R.string.ixtetec_confirm);
        mode.add(1);
        // Index 0 is the confirm title added just above.
        List<TextView> list = (List) mViewHead.addRightItemWithTitleId(title, mode);
        TextView txt = list.get(0);
        if (txt != null) {
            txt.setTextColor(mContext.getResources().getColor(R.color.ixtetec_app_light));
        }

        StepDataStatistic statistic = LogicMgr.Get(LogicState.class).GetStepDataStatistic();
        // Both counts must be non-zero: days guards the division, and a zero step total falls back
        // to the generic hint. For example, 70000 steps over 7 days puts 10000 in the average
        // text.
        if (statistic.stepNum != 0 && statistic.days != 0) {
            mViewStepAvg.setText(String.format(getResources().getString(R.string.ixtetec_avg_step_target), statistic.stepNum / statistic.days));
        } else {
            mViewStepAvg.setText(getResources().getString(R.string.ixtetec_mid_step_target));
        }

        //先等待布局完成
        mViewStep.postDelayed(new Runnable() {
            @Override
            public void run() {
                // initWheel reads the wheel's height, which is still 0 before the first layout
                // pass, so it runs from this delayed post rather than directly from init.
                initWheel();
            }
        }, 300);
        // Lets the result of UpdateUserData, requested in onClickItem, reach mMineListener.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
    }

    private void initWheel() {
        UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
        List<ItemData> list = new ArrayList<>();
        NumberFormat format = NumberFormat.getIntegerInstance(Locale.getDefault());
        int selection = 0;
        // Builds 49 rows, 2000 through 50000 inclusive. numStr uses the default locale's grouping,
        // so 8000 may show as 8,000.
        for (int i = 2000; i <= 50000; i += 1000) {
            ItemData data = new ItemData();
            data.numStr = format.format(i);
            data.num = i;
            // The row matching the saved target gets the last-time label instead of its fixed
            // label and becomes the initial selection; a saved 8000 selects index 6. With no match
            // the wheel starts at index 0, which is 2000.
            if (i == userData.stepNum) {
                selection = list.size();
                data.title = mContext.getResources().getString(R.string.ixtetec_sport_target_lasttime);
            } else {
                switch (data.num) {
                    case 3000:
                        data.title = mContext.getResources().getString(R.string.ixtetec_step_min);
                        break;
                    case 6000:
                        data.title = mContext.getResources().getString(R.string.ixtetec_min_num);
                        break;
                    case 8000:
                        data.title = mContext.getResources().getString(R.string.ixtetec_step_basketball_num);
                        break;
                    case 15000:
                        data.title = mContext.getResources().getString(R.string.ixtetec_step_football_num);
                        break;
                    case 30000:
                        data.title = mContext.getResources().getString(R.string.ixtetec_step_max);
                        break;
                    case 32000:
                        data.title = mContext.getResources().getString(R.string.ixtetec_sport_target_dis1);
                        break;
                    default:
                        data.title = "";
                        break;
                }
            }
            list.add(data);
        }

        // Rows are fitted in dp. A 400 dp wheel gives 400 / 67 = 5 rows, already odd, so rows
        // become 80 dp. A 420 dp wheel gives 6, reduced to 5 so that one row sits in the middle,
        // with rows of 84 dp.
        int height = DisplayUtils.px2dip(mViewStep.getHeight());
        int wheelSize = height / (int) mItemHeight;
        if (wheelSize % 2 == 0) {
            wheelSize -= 1;
        }
        mItemHeight = (float) height / wheelSize;

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = mContext.getResources().getColor(R.color.ixtetec_app_light);
        style.textColor = mContext.getResources().getColor(R.color.ixtetec_text_light);
        style.holoBorderColor = mContext.getResources().getColor(R.color.ixtetec_transparent);
        style.holoBorderWidth = 0;
        style.selectedTextSize = 40;
        style.backgroundColor = mContext.getResources().getColor(R.color.ixtetec_transparent);
        style.textSize = 35;

        WheelAdapter adapter = new WheelAdapter(mContext);
        mViewStep.setWheelAdapter(adapter);
        mViewStep.setSkin(WheelView.Skin.Holo);
        mViewStep.setItemH((int) mItemHeight);
        mViewStep.setWheelData(list);
        mViewStep.setStyle(style);
        mViewStep.setWheelSize(wheelSize);
        mViewStep.setSelection(selection);
        mViewStep.setOnWheelItemSelectedListener(OnWheel);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so a late update result no longer reaches this fragment after
        // its views are gone.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDestroyView();
    }

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        // Handles the result of UpdateUserData from onClickItem. The loading indicator is closed
        // in every case. A non-zero ret shows a failure tip and keeps the page open; zero leaves
        // the page.
        @Override
        public void UpdateUserInfo(int ret, String errMsg) {
            Loading.close();
            if(ret != 0){
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_oper_fail));
                return;
            }
            goBack(false);
        }
    };

    private WheelView.OnWheelItemSelectedListener<ItemData> OnWheel = new WheelView.OnWheelItemSelectedListener<ItemData>() {
        @Override
        public void onItemSelected(int position, ItemData data) {
            if (data == null) {
                return;
            }
            mViewStepNum.setText(data.numStr);
        }
    };

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View view) {
            // Uses the wheel's current selection. If it equals the saved target, the page closes
            // without a request, so no loading indicator is opened that only the listener would
            // close.
            ItemData data = mViewStep.getSelectionItem();
            if (data == null) {
                return;
            }
            UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
            if (userData.stepNum == data.num) {
                goBack(false);
                return;
            }
            // Only the stepNum key is sent, and the loading indicator shown next is closed by
            // mMineListener when the result arrives.
            Map<String, Object> userInfo = new HashMap<>();
            userInfo.put("stepNum", data.num);
            LogicMgr.Get(LogicMine.class).UpdateUserData(userInfo);
            Loading.show(mContext);
        }
    };

    /**
     * One wheel row: the formatted number, its label and a pointer view. As an inner class it
     * reads the fragment's mContext and mItemHeight, so rows built after initWheel get the fitted
     * height.
     */
    public class WheelItem extends FrameLayout {
        private TextView viewNum;
        private TextView viewTitle;
        private View viewPointer;

        public WheelItem(Context context) {
            super(context);
            init();
        }

        public WheelItem(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        public WheelItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void SetNum(String text) {
            viewNum.setText(text);
        }

        private void SetTitle(String text) {
            viewTitle.setText(text);
        }

        private void init() {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ixtetec_ui_sport_target_item, null);
            // dip2px turns the dp row height from initWheel into pixels, so each row matches the
            // item height given to the wheel.
            addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mItemHeight)));
            view.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_transparent));
            viewNum = view.findViewById(R.id.sport_target_item_num);
            viewTitle = view.findViewById(R.id.sport_target_item_title);
            viewPointer = view.findViewById(R.id.view_pointer);
            viewPointer.setBackgroundColor(mContext.getResources().getColor(R.color.ixtetec_focus));
        }
    }

    /**
     * Casts each item to ItemData, so it works only with the ItemData list set in initWheel. A
     * non-null convertView is taken to be a WheelItem it created earlier.
     */
    private class WheelAdapter<T> extends BaseWheelAdapter<T> {
        private Context mContext;

        public WheelAdapter(Context context) {
            mContext = context;
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new WheelItem(mContext);
            }

            WheelItem item = (WheelItem) convertView;
            ItemData data = (ItemData) getItem(position);
            item.SetNum(data.numStr);
            item.SetTitle(data.title);
            return convertView;
        }
    }

    /**
     * Data for one wheel row: num is the value compared with and sent as the target, numStr is its
     * displayed form, and title is the label beside it, empty for most values.
     */
    private class ItemData {
        private String title;
        private String numStr;
        private int num;
    }

}
