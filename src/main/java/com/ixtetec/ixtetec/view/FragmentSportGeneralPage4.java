/*
 * Runs the fourth step of the sport questionnaire, with three exclusive buttons that pick a
 * UserSportGeneral constitution constant. As on the earlier pages, views are found at once, and
 * the listeners and nodeArr are set up by init after 300 ms. OnClick stores the chosen constant
 * and calls selectStyle, which colours the buttons and enables continuing. OnGoOn sends the value
 * under "weightThink" to LogicMine and pushes FragmentSportGeneralPage5.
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

public class FragmentSportGeneralPage4 extends IxtetecFragment {

    private View mViewBack;
    private TextView mViewFatBtn;
    private TextView mViewKeepBtn;
    private TextView mViewThinBtn;
    private TextView mViewGoOn;

    /**
     * Defaults to 0, so none of the three buttons is highlighted at first.
     */
    private int curSportTarget;
    /**
     * Turned on by the first selection and left on. The continue handler returns early while it is
     * false.
     */
    private boolean isClick = false;

    /**
     * Three slots filled in fat, keep, thin order. selectStyle indexes this array, so the order
     * decides which button each constant highlights.
     */
    private TextView[] nodeArr = new TextView[3];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_sport_general_page4, null);
        findView();
        // Delaying init by 300 ms leaves the buttons inert at first. It also guarantees that
        // nodeArr is filled before any click reaches selectStyle.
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

        mViewFatBtn = mView.findViewById(R.id.view_fat_btn);
        mViewKeepBtn = mView.findViewById(R.id.view_keep_btn);
        mViewThinBtn = mView.findViewById(R.id.view_thin_btn);
        mViewGoOn = mView.findViewById(R.id.guide_go_on);
    }

    private void init() {
        mViewBack.setOnClickListener(OnBack);
        mViewGoOn.setOnClickListener(OnGoOn);

        mViewFatBtn.setOnClickListener(OnClick);
        mViewKeepBtn.setOnClickListener(OnClick);
        mViewThinBtn.setOnClickListener(OnClick);

        nodeArr[0] = mViewFatBtn;
        nodeArr[1] = mViewKeepBtn;
        nodeArr[2] = mViewThinBtn;
    }

    private void selectStyle() {
        // the selected target is a 1-based position in nodeArr
        for (int i = 0; i < nodeArr.length; i++) {
            // Unlike the other pages, this one uses solid colours rather than drawables. The
            // selected button gets a gray fill and white text, and the others get a white fill
            // with focus-coloured text. For example, a target of 3 selects nodeArr[2] (thin).
            if (i == curSportTarget - 1) {
                nodeArr[i].setBackgroundColor(getResources().getColor(R.color.ixtetec_gray));
                nodeArr[i].setTextColor(getResources().getColor(R.color.ixtetec_white));
            }
            else {
                nodeArr[i].setBackgroundColor(getResources().getColor(R.color.ixtetec_white));
                nodeArr[i].setTextColor(getResources().getColor(R.color.ixtetec_focus));
            }
        }

        // Only the first selection makes the continue button fully opaque.
        if (isClick) {
            return;
        }
        isClick = true;
        mViewGoOn.setAlpha(1);
    }

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Returns through the base class goBack with false and sends nothing.
            goBack(false);
        }
    };

    private IxtetecOnMultiClickListener OnGoOn = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Continuing does nothing until one of the three buttons has been selected.
            if (!isClick) {
                return;
            }

            Map<String, Object> data = new HashMap<>();
            data.put("weightThink", curSportTarget);

            // Sends only the "weightThink" entry, then adds page 5 into the actmain_fragments
            // container.
            LogicMgr.Get(LogicMine.class).UpdateUserSportGeneral(data);

            AddFragment(R.id.actmain_fragments, new FragmentSportGeneralPage5());
        }
    };

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The cases are listed thin, keep, fat, but the highlight follows the nodeArr order in
            // init, not this order. A repeated tap on the current choice returns early.
            switch (v.getId()) {
                case R.id.view_thin_btn:
                    if (curSportTarget == UserSportGeneral.SPORT_CONSTITUTION_THIN) {
                        return;
                    }
                    curSportTarget = UserSportGeneral.SPORT_CONSTITUTION_THIN;
                    selectStyle();
                    break;
                case R.id.view_keep_btn:
                    if (curSportTarget == UserSportGeneral.SPORT_CONSTITUTION_NORMAL) {
                        return;
                    }
                    curSportTarget = UserSportGeneral.SPORT_CONSTITUTION_NORMAL;
                    selectStyle();
                    break;
                case R.id.view_fat_btn:
                    if (curSportTarget == UserSportGeneral.SPORT_CONSTITUTION_FAT) {
                        return;
                    }
                    curSportTarget = UserSportGeneral.SPORT_CONSTITUTION_FAT;
                    selectStyle();
                    break;
            }
        }
    };
}
