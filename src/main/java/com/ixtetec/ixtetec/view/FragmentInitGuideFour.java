/*
 * Lets the user pick one of four sport levels and moves on to the tag grid in
 * FragmentInitGuideFive. The four level roots act as a single-choice group: the chosen root is
 * disabled as its marker, and the choice is written as a localized name into
 * mInfo.userTag.levelType. SetUserInfo reloads user data on create and on each successful
 * UpdateUserInfo and marks the stored level. A "firstLogin" argument hides the back button and
 * makes handleBackPress return true.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

public class FragmentInitGuideFour extends IxtetecFragment {
    private UIHead mViewHead;
    private LinearLayout mViewLevelRoot1;
    private LinearLayout mViewLevelRoot2;
    private LinearLayout mViewLevelRoot3;
    private LinearLayout mViewLevelRoot4;
    private TextView mViewGoOn;

    private UserData mInfo;
    /**
     * From the "firstLogin" argument; when set, the back button is hidden and back presses return
     * true in handleBackPress.
     */
    private boolean mFirstLogin = false;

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
        public void onClickItem(View view) {

        }
    };

    /**
     * Opens the tag grid on top of this fragment in actmain_fragments.
     */
    private IxtetecOnMultiClickListener OnSkip = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentInitGuideFive fragment = new FragmentInitGuideFive();
            AddFragment(R.id.actmain_fragments, fragment);
        }
    };

    /**
     * Enabling all four and then disabling the clicked one keeps exactly one marked; a disabled
     * root gets no clicks, so the current choice can't be clicked again.
     */
    private IxtetecOnMultiClickListener OnClickRoot = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            mViewLevelRoot1.setEnabled(true);
            mViewLevelRoot2.setEnabled(true);
            mViewLevelRoot3.setEnabled(true);
            mViewLevelRoot4.setEnabled(true);

            v.setEnabled(false);

            // The marker moves even without user data, but nothing is stored then.
            if (mInfo == null) {
                return;
            }

            // The level is stored as the localized level-name string, the same text SetUserInfo
            // compares against to restore the marker.
            if (v.getId() == R.id.init_guide_four_level_root1) {
                mInfo.userTag.levelType = mContext.getResources().getString(R.string.ixtetec_sport_level_name1);
            } else if (v.getId() == R.id.init_guide_four_level_root2) {
                mInfo.userTag.levelType = mContext.getResources().getString(R.string.ixtetec_sport_level_name2);
            } else if (v.getId() == R.id.init_guide_four_level_root3) {
                mInfo.userTag.levelType = mContext.getResources().getString(R.string.ixtetec_sport_level_name3);
            } else if (v.getId() == R.id.init_guide_four_level_root4) {
                mInfo.userTag.levelType = mContext.getResources().getString(R.string.ixtetec_sport_level_name4);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();

        mView = inflater.inflate(R.layout.ixtetec_fragment_init_guide_four, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mFirstLogin = bundle.getBoolean("firstLogin");
        }

        findView();
        init();

        return mView;
    }

    /**
     * 初始化组件
     */
    private void findView() {
        mViewHead = (UIHead) mView.findViewById(R.id.init_guide_four_head);
        mViewGoOn = (TextView) mView.findViewById(R.id.init_guide_four_go_on);
        mViewLevelRoot1 = (LinearLayout) mView.findViewById(R.id.init_guide_four_level_root1);
        mViewLevelRoot2 = (LinearLayout) mView.findViewById(R.id.init_guide_four_level_root2);
        mViewLevelRoot3 = (LinearLayout) mView.findViewById(R.id.init_guide_four_level_root3);
        mViewLevelRoot4 = (LinearLayout) mView.findViewById(R.id.init_guide_four_level_root4);
    }

    /**
     * 初始化组件
     */
    private void init() {
        mViewHead.setOnClickButtonListener(OnBack);

        mViewGoOn.setOnClickListener(OnSkip);
        mViewLevelRoot1.setOnClickListener(OnClickRoot);
        mViewLevelRoot2.setOnClickListener(OnClickRoot);
        mViewLevelRoot3.setOnClickListener(OnClickRoot);
        mViewLevelRoot4.setOnClickListener(OnClickRoot);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_guide_title1));

        // The firstLogin flag goes straight to hideBackBtn, so the button is hidden only on a
        // first login.
        mViewHead.hideBackBtn(mFirstLogin);

        SetUserInfo();

        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
    }

    /**
     * Clears all markers, then disables the root whose level name equals the stored levelType; a
     * levelType that matches none leaves all four enabled.
     */
    private void SetUserInfo() {
        mViewLevelRoot1.setEnabled(true);
        mViewLevelRoot2.setEnabled(true);
        mViewLevelRoot3.setEnabled(true);
        mViewLevelRoot4.setEnabled(true);

        mInfo = LogicMgr.Get(LogicMine.class).GetUserData();
        if (mInfo == null) {
            // With no user data, level 1 is marked by default.
            mViewLevelRoot1.setEnabled(false);
            return;
        }

        if (mInfo.userTag.levelType.equals(mContext.getResources().getString(R.string.ixtetec_sport_level_name1))) {
            mViewLevelRoot1.setEnabled(false);
        } else if (mInfo.userTag.levelType.equals(mContext.getResources().getString(R.string.ixtetec_sport_level_name2))) {
            mViewLevelRoot2.setEnabled(false);
        } else if (mInfo.userTag.levelType.equals(mContext.getResources().getString(R.string.ixtetec_sport_level_name3))) {
            mViewLevelRoot3.setEnabled(false);
        } else if (mInfo.userTag.levelType.equals(mContext.getResources().getString(R.string.ixtetec_sport_level_name4))) {
            mViewLevelRoot4.setEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes the AddListener in init.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
    }

    @Override
    public boolean handleBackPress() {
        // On a first login a back press returns true at once, without the base class's back
        // handling.
        if (mFirstLogin) {
            return true;
        }

        return super.handleBackPress();
    }
}
