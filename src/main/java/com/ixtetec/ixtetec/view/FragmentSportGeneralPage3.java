/*
 * Runs the third step of the sport questionnaire, where five exclusive buttons pick a
 * UserSportGeneral address constant. findView binds the views immediately after inflation. init
 * runs 300 ms later, attaches the listeners and fills the five-slot nodeArr. Each accepted tap
 * stores its constant in curSportTarget and calls selectStyle, which restyles all five buttons
 * and, on the first call, enables continuing. OnGoOn sends the value under "addressSport" to
 * LogicMine and then pushes FragmentSportGeneralPage4.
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
import com.ixtetec.ixtetec.logic.data.UserSportGeneral;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.HashMap;
import java.util.Map;

public class FragmentSportGeneralPage3 extends IxtetecFragment {

    private View mViewBack;
    private TextView mViewHomeBtn;
    private TextView mViewGymBtn;
    private TextView mViewOtherBtn;
    private TextView mViewOutDoorBtn;
    private TextView mViewSchoolBtn;
    private TextView mViewGoOn;

    /**
     * Starts at 0, which matches no slot, so no address button is highlighted until one is tapped.
     */
    private int curSportTarget;
    /**
     * Becomes true at the first selection and is never cleared. OnGoOn uses it to refuse
     * continuing without a choice.
     */
    private boolean isClick = false;

    /**
     * Sized for five buttons. init stores them in home, gym, other, outdoor, school order, and
     * that order fixes which button each target value selects.
     */
    private TextView[] nodeArr = new TextView[5];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_sport_general_page3, null);
        findView();
        // Listeners exist only after this delayed init, so taps in the first 300 ms have no
        // effect. nodeArr is full before any click can call selectStyle.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 300);
        return mView;
    }

    private void findView() {
        mViewBack = mView.findViewById(R.id.view_back);

        mViewHomeBtn = mView.findViewById(R.id.view_home_btn);
        mViewGymBtn = mView.findViewById(R.id.view_gym_btn);
        mViewOtherBtn = mView.findViewById(R.id.view_other_btn);
        mViewOutDoorBtn = mView.findViewById(R.id.view_outdoor_btn);
        mViewSchoolBtn = mView.findViewById(R.id.view_school_btn);
        mViewGoOn = mView.findViewById(R.id.guide_go_on);
    }

    private void init() {
        mViewBack.setOnClickListener(OnBack);
        mViewGoOn.setOnClickListener(OnGoOn);

        mViewHomeBtn.setOnClickListener(OnClick);
        mViewGymBtn.setOnClickListener(OnClick);
        mViewOtherBtn.setOnClickListener(OnClick);
        mViewOutDoorBtn.setOnClickListener(OnClick);
        mViewSchoolBtn.setOnClickListener(OnClick);

        // This index order must line up with the address constants' positions for the highlight to
        // land on the tapped button. The switch order in OnClick does not matter.
        nodeArr[0] = mViewHomeBtn;
        nodeArr[1] = mViewGymBtn;
        nodeArr[2] = mViewOtherBtn;
        nodeArr[3] = mViewOutDoorBtn;
        nodeArr[4] = mViewSchoolBtn;
    }

    private void selectStyle() {
        // the selected target is a 1-based position in nodeArr
        for (int i = 0; i < nodeArr.length; i++) {
            // For example, a target of 5 highlights nodeArr[4] (school), and a target of 1
            // highlights nodeArr[0] (home). Any other value below 1 or above 5 highlights nothing.
            if (i == curSportTarget - 1) {
                nodeArr[i].setBackgroundResource(R.drawable.ixtetec_shape_guide_focus);
                nodeArr[i].setTextColor(getResources().getColor(R.color.ixtetec_white));
            }
            else {
                nodeArr[i].setBackgroundResource(R.drawable.ixtetec_shape_guide_unfocus);
                nodeArr[i].setTextColor(getResources().getColor(R.color.ixtetec_focus));
            }
        }

        // The continue button's opacity is raised once, at the first selection. Later calls return
        // here.
        if (isClick) {
            return;
        }
        isClick = true;
        mViewGoOn.setAlpha(1);
    }

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Uses the base class goBack with false. The current choice is not sent.
            goBack(false);
        }
    };

    private IxtetecOnMultiClickListener OnGoOn = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Ignores continue taps until a selection has been made.
            if (!isClick) {
                return;
            }

            Map<String, Object> data = new HashMap<>();
            data.put("addressSport", curSportTarget);

            // Sends a map with the single "addressSport" entry, then adds page 4 into the
            // actmain_fragments container.
            LogicMgr.Get(LogicMine.class).UpdateUserSportGeneral(data);

            AddFragment(R.id.actmain_fragments, new FragmentSportGeneralPage4());
        }
    };

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Each case skips work when its constant is already current. Ids outside these five
            // cases fall through with no change.
            switch (v.getId()) {
                case R.id.view_home_btn:
                    if (curSportTarget == UserSportGeneral.SPORT_ADDRESS_HOME) {
                        return;
                    }
                    curSportTarget = UserSportGeneral.SPORT_ADDRESS_HOME;
                    selectStyle();
                    break;
                case R.id.view_gym_btn:
                    if (curSportTarget == UserSportGeneral.SPORT_ADDRESS_GYM) {
                        return;
                    }
                    curSportTarget = UserSportGeneral.SPORT_ADDRESS_GYM;
                    selectStyle();
                    break;
                case R.id.view_other_btn:
                    if (curSportTarget == UserSportGeneral.SPORT_ADDRESS_OTHER) {
                        return;
                    }
                    curSportTarget = UserSportGeneral.SPORT_ADDRESS_OTHER;
                    selectStyle();
                    break;
                case R.id.view_outdoor_btn:
                    if (curSportTarget == UserSportGeneral.SPORT_ADDRESS_OUTDOOR) {
                        return;
                    }
                    curSportTarget = UserSportGeneral.SPORT_ADDRESS_OUTDOOR;
                    selectStyle();
                    break;
                case R.id.view_school_btn:
                    if (curSportTarget == UserSportGeneral.SPORT_ADDRESS_SCHOOL) {
                        return;
                    }
                    curSportTarget = UserSportGeneral.SPORT_ADDRESS_SCHOOL;
                    selectStyle();
                    break;
            }
        }
    };
}
