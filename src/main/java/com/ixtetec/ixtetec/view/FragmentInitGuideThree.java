/*
 * Builds the third guide screen, where the user sets height and weight through dialogs and then
 * finishes the guide. Views are filled from LogicMine's user data and refreshed by a listener
 * after each successful update; the listener is added in init and removed in onDestroyView. The
 * start button marks the first login as done and sends that to the server. It then records an
 * initial weight entry when LogicState has none, and either adds FragmentInitGuideFour or goes
 * back, depending on the user's tag.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.WeightData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecAppDialog;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class FragmentInitGuideThree extends IxtetecFragment {
    private UIHead mViewHead;
    private TextView mViewGoOn;
    private TextView mViewHeight;
    private TextView mViewWeight;
    private UserData mInfo;
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void UpdateUserInfo(int code, String msg) {
            // Only code 0 refreshes the height and weight texts.
            if (code != 0) {
                return;
            }
            SetUserInfo();
        }
    };
    private UIHead.OnClickButtonListener OnBack = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View v) {
        }
    };
    private IxtetecOnMultiClickListener OnSkip = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Clears firstLogin on the object returned by GetUserData before the send below.
            LogicMgr.Get(LogicMine.class).GetUserData().firstLogin = false;
            //先将最新的登录状态发送到服务器
            LogicMgr.Get(LogicMine.class).SendUpdateFirstLogin();
            // Seeds a weight record only when LogicState holds no weight entries at all, using the
            // current profile values and the current server date.
            if (LogicMgr.Get(LogicState.class).GetUserWeightInfo().size() == 0) {
                WeightData data = new WeightData();
                data.weight = mInfo.weight;
                data.date = DateUtils.GetCurServerDate();
                // Height is divided by 100 and weight by 1000 around the BMI division; for height
                // 170 and weight 65000 this gives 65000 / 1.7 / 1.7 / 1000 ≈ 22.49. Heights of 0
                // or 1 give a BMI of 0, which avoids dividing by zero.
                data.bmi = mInfo.height > 1 ? ((float) mInfo.weight / (((float) mInfo.height) / 100)) / (((float) mInfo.height) / 100) / 1000 : 0;
                LogicMgr.Get(LogicState.class).SendUpdateWeight(data);
            }
            // A tag of 0 continues to FragmentInitGuideFour with firstLogin passed as false; any
            // other tag leaves through goBack(true).
            if (mInfo.tag == 0) {
                FragmentInitGuideFour fragment = new FragmentInitGuideFour();
                Bundle bundle = new Bundle();
                bundle.putBoolean("firstLogin", false);
                fragment.setArguments(bundle);
                AddFragment(R.id.actmain_fragments, fragment);
            } else {
                goBack(true);
            }
        }
    };

    private IxtetecOnMultiClickListener OnHeight = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            //身高
            IxtetecAppDialog.userHeightDialog(mContext, mInfo);
        }
    };
    private IxtetecOnMultiClickListener OnWeight = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            //体重
            IxtetecAppDialog.userWeightDialog(mContext, mInfo);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();

        mView = inflater.inflate(R.layout.ixtetec_fragment_init_guide_three, null);
        findView();
        init();
        return mView;
    }

    // 找到控件
    private void findView() {
        mViewHead = (UIHead) mView.findViewById(R.id.init_guide_three_head);
        mViewGoOn = (TextView) mView.findViewById(R.id.init_guide_three_go_on);
        mViewHeight = (TextView) mView.findViewById(R.id.init_guide_three_height);
        mViewWeight = (TextView) mView.findViewById(R.id.init_guide_three_weight);
    }

    // 初始化控件
    private void init() {
        // 事件
        mViewHead.setOnClickButtonListener(OnBack);
        mViewGoOn.setOnClickListener(OnSkip);
        mViewHeight.setOnClickListener(OnHeight);
        mViewWeight.setOnClickListener(OnWeight);

        mViewGoOn.setText(R.string.ixtetec_start);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_userinfo));
        // Read here so the dialog handlers have the user data object; SetUserInfo reads it again
        // and returns early if it is null.
        mInfo = LogicMgr.Get(LogicMine.class).GetUserData();
        SetUserInfo();
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
    }

    private void SetUserInfo() {
        mInfo = LogicMgr.Get(LogicMine.class).GetUserData();
        if (mInfo == null) {
            return;
        }
        // A height of 0 shows the fill-in text; any other height is printed as a whole number
        // followed by the cm string.
        mViewHeight.setText(mInfo.height != 0 ? String.format("%d" + mContext.getResources().getString(R.string.ixtetec_cm), mInfo.height) : getResources().getString(R.string.ixtetec_fill_in));
        // Weight is divided by 1000 and printed with two decimals, so 65000 shows as 65.00
        // followed by the weight unit; 0 shows the fill-in text.
        mViewWeight.setText(mInfo.weight != 0 ? String.format("%.2f" + mContext.getResources().getString(R.string.ixtetec_weight_unit), ((float) mInfo.weight) / 1000) : getResources().getString(R.string.ixtetec_fill_in));
    }

    @Override
    public void onDestroyView() {
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDestroyView();
    }
}
