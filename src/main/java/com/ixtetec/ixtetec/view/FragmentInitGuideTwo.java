/*
 * Builds the second guide screen, where the user picks a sex and a birthday. The sex starts from
 * the stored profile and is replaced by the third-party login gender when that is non-zero. It is
 * written back through LogicMine each time it is styled, including once when the screen opens. The
 * birthday is chosen in a dialog and shown from the packed number in the user data, refreshed by a
 * LogicMine listener after each successful update. The continue button adds
 * FragmentInitGuideThree, and the header's back button calls goBack(false).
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
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.other.umeng.UMengLoginUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecAppDialog;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FragmentInitGuideTwo extends IxtetecFragment {
    private UIHead mViewHead;
    private TextView mViewGoOn;
    private TextView mViewWomen;
    private TextView mViewMan;
    /**
     * 1 marks the man button as selected; any other value, including 0, is styled with the women
     * button selected.
     */
    private int curSex;
    private TextView mViewBirth;
    private UserData mInfo;
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void UpdateUserInfo(int code, String msg) {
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
    /**
     * Adds the next step without saving anything here; the sex has already been sent on each
     * change.
     */
    private IxtetecOnMultiClickListener OnSkip = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentInitGuideThree fragment = new FragmentInitGuideThree();
            AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    private IxtetecOnMultiClickListener OnBirth = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            //生日弹框
            IxtetecAppDialog.userBirthDialog(mContext,mInfo);
        }
    };

    private IxtetecOnMultiClickListener OnSex = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {
                case R.id.init_guide_two_man:
                    // Tapping the already selected button does nothing, so no repeated update is
                    // sent.
                    if (curSex == 1) {
                        break;
                    }
                    curSex = 1;
                    sexStyle();
                    break;
                case R.id.init_guide_two_women:
                    if (curSex == 2) {
                        break;
                    }
                    curSex = 2;
                    sexStyle();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_init_guide_two, null);
        // 找到控件
        findView();
        // 初始化控件
        init();
        return mView;

    }

    // 找到控件
    private void findView() {
        mViewHead = (UIHead) mView.findViewById(R.id.init_guide_two_head);
        mViewGoOn = (TextView) mView.findViewById(R.id.init_guide_two_go_on);
        mViewMan = (TextView) mView.findViewById(R.id.init_guide_two_man);
        mViewWomen = (TextView) mView.findViewById(R.id.init_guide_two_women);
        mViewBirth = (TextView) mView.findViewById(R.id.init_guide_two_birth_birth);
    }

    // 初始化控件
    private void init() {
        // 事件
        mViewHead.setOnClickButtonListener(OnBack);
        mViewGoOn.setOnClickListener(OnSkip);
        mViewBirth.setOnClickListener(OnBirth);
        mViewWomen.setOnClickListener(OnSex);
        mViewMan.setOnClickListener(OnSex);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_userinfo));
        mInfo = LogicMgr.Get(LogicMine.class).GetUserData();
        // Order matters here. The stored sex is the starting value, initSex may then replace it
        // with the platform gender, and sexStyle finally styles the buttons and sends the result
        // through UpdateUserData.
        curSex = mInfo.userSex;
        initSex();
        sexStyle();
        SetUserInfo();
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
    }

    private void initSex() {
        // A platform gender of 0 leaves curSex as loaded from the profile. Any other value
        // replaces it, and sexStyle applies the button styling again right after.
        if (UMengLoginUtils.GetInstance().getGender() != 0) {
            if (UMengLoginUtils.GetInstance().getGender() == 1) {
                mViewMan.setBackgroundResource(R.drawable.guide_sex_foucs);
                mViewMan.setTextColor(getResources().getColor(R.color.ixtetec_white));
                mViewWomen.setBackgroundResource(R.drawable.guide_sex_unfoucs);
                mViewWomen.setTextColor(getResources().getColor(R.color.ixtetec_black));
            } else {
                mViewMan.setBackgroundResource(R.drawable.guide_sex_unfoucs);
                mViewMan.setTextColor(getResources().getColor(R.color.ixtetec_black));
                mViewWomen.setBackgroundResource(R.drawable.guide_sex_foucs);
                mViewWomen.setTextColor(getResources().getColor(R.color.ixtetec_white));
            }
            curSex = UMengLoginUtils.GetInstance().getGender();
        }
    }


    /**
     * Every call sends userSex, so the value reaches LogicMine even when no button was tapped.
     */
    private void sexStyle() {
        if (curSex == 1) {
            mViewMan.setBackgroundResource(R.drawable.guide_sex_foucs);
            mViewMan.setTextColor(getResources().getColor(R.color.ixtetec_white));
            mViewWomen.setBackgroundResource(R.drawable.guide_sex_unfoucs);
            mViewWomen.setTextColor(getResources().getColor(R.color.ixtetec_black));
        } else {
            mViewMan.setBackgroundResource(R.drawable.guide_sex_unfoucs);
            mViewMan.setTextColor(getResources().getColor(R.color.ixtetec_black));
            mViewWomen.setBackgroundResource(R.drawable.guide_sex_foucs);
            mViewWomen.setTextColor(getResources().getColor(R.color.ixtetec_white));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userSex", curSex);
        LogicMgr.Get(LogicMine.class).UpdateUserData(map);
    }

    private void SetUserInfo() {
        mInfo = LogicMgr.Get(LogicMine.class).GetUserData();
        if (mInfo == null) {
            return;
        }
        // The birthday packs year, month and day as decimal digits; for example 19900215 gives
        // year 1990, month 2 and day 15.
        int year = (int) (mInfo.birthday / 10000);
        int month = (int) (mInfo.birthday%10000 / 100);
        int day = (int) (mInfo.birthday % 100);
        String formatStr = String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_birth_format_day1), year, month, day);

        // A birthday of 0 shows the fill-in text, and the formatted date built above is discarded.
        mViewBirth.setText(mInfo.birthday != 0 ? formatStr : getResources().getString(R.string.ixtetec_fill_in));
    }

    @Override
    public void onDestroyView() {
        // Removes the listener registered in init, so later user-info updates no longer call
        // SetUserInfo for this screen.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDestroyView();
    }
}
