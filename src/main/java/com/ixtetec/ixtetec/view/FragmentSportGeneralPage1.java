/*
 * Runs the first step of a sport questionnaire. The page offers four choice buttons, and only one
 * can be selected at a time. Tapping a button stores a UserSportGeneral week constant in
 * curSportTarget and calls selectStyle to restyle every button. Continuing sends that value under
 * "weekSport" to LogicMine and then pushes FragmentSportGeneralPage2. Views are looked up as soon
 * as the layout is inflated, but init attaches the listeners and fills nodeArr only 300 ms later.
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

public class FragmentSportGeneralPage1 extends IxtetecFragment {

    private View mViewBack;
    private TextView mViewNotBtn;
    private TextView mViewLowBtn;
    private TextView mViewInBtn;
    private TextView mViewHighBtn;
    private TextView mViewGoOn;

    /**
     * Holds the chosen constant and starts at Java's default of 0. With 0, selectStyle would
     * compare i against -1, which no index matches, so no button appears selected before the first
     * tap.
     */
    private int curSportTarget;
    /**
     * Set by the first selectStyle call and never reset. OnGoOn checks it, so nothing is saved or
     * opened until a choice exists.
     */
    private boolean isClick = false;

    /**
     * Holds the buttons in the order init fills them. Reordering the array changes which button
     * lights up for a given target. Entries stay null until init runs.
     */
    private TextView[] nodeArr = new TextView[4];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated with a null root, so the layout params of the root view are not resolved
        // against container.
        mView = inflater.inflate(R.layout.ixtetec_fragment_sport_general_page1, null);
        findView();
        // Taps during the 300 ms delay do nothing because no listeners exist yet. Clicks reach
        // selectStyle only after init, and by then nodeArr is fully filled.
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

        mViewNotBtn = mView.findViewById(R.id.view_not_btn);
        mViewLowBtn = mView.findViewById(R.id.view_low_btn);
        mViewInBtn = mView.findViewById(R.id.view_in_btn);
        mViewHighBtn = mView.findViewById(R.id.view_high_btn);
        mViewGoOn = mView.findViewById(R.id.guide_go_on);
    }

    private void init() {
        mViewBack.setOnClickListener(OnBack);
        mViewGoOn.setOnClickListener(OnGoOn);

        mViewNotBtn.setOnClickListener(OnClick);
        mViewLowBtn.setOnClickListener(OnClick);
        mViewInBtn.setOnClickListener(OnClick);
        mViewHighBtn.setOnClickListener(OnClick);

        nodeArr[0] = mViewNotBtn;
        nodeArr[1] = mViewLowBtn;
        nodeArr[2] = mViewInBtn;
        nodeArr[3] = mViewHighBtn;
    }

    private void selectStyle() {
        // the selected target is a 1-based position in nodeArr
        for (int i = 0; i < nodeArr.length; i++) {
            // For example, a target of 2 gives nodeArr[1] the focus drawable and white text, while
            // indices 0, 2 and 3 get the unfocus drawable.
            if (i == curSportTarget - 1) {
                nodeArr[i].setBackgroundResource(R.drawable.ixtetec_shape_guide_focus);
                nodeArr[i].setTextColor(getResources().getColor(R.color.ixtetec_white));
            }
            else {
                nodeArr[i].setBackgroundResource(R.drawable.ixtetec_shape_guide_unfocus);
                nodeArr[i].setTextColor(getResources().getColor(R.color.ixtetec_focus));
            }
        }

        // Only the first selection brings the continue button to full opacity. Later selections
        // only restyle the choice buttons.
        if (isClick) {
            return;
        }
        isClick = true;
        mViewGoOn.setAlpha(1);
    }

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Delegates to the base class goBack with false. Nothing is sent to LogicMine on this
            // path.
            goBack(false);
        }
    };

    private IxtetecOnMultiClickListener OnGoOn = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Taps before any selection are ignored, so a value of 0 is never sent.
            if (!isClick) {
                return;
            }

            Map<String, Object> data = new HashMap<>();
            data.put("weekSport", curSportTarget);

            // The update is issued before the next page is added. The map carries a single key,
            // this page's answer.
            LogicMgr.Get(LogicMine.class).UpdateUserSportGeneral(data);

            AddFragment(R.id.actmain_fragments, new FragmentSportGeneralPage2());
        }
    };

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Ids not listed match no case and change nothing. Each case returns early when its
            // button is already selected, so a repeated tap neither restyles nor re-arms anything.
            switch (v.getId()) {
                case R.id.view_not_btn:
                    if (curSportTarget == UserSportGeneral.SPORT_WEEK_DAY_NOT) {
                        return;
                    }
                    curSportTarget = UserSportGeneral.SPORT_WEEK_DAY_NOT;
                    selectStyle();
                    break;
                case R.id.view_low_btn:
                    if (curSportTarget == UserSportGeneral.SPORT_WEEK_DAY_LOW) {
                        return;
                    }
                    curSportTarget = UserSportGeneral.SPORT_WEEK_DAY_LOW;
                    selectStyle();
                    break;
                case R.id.view_in_btn:
                    if (curSportTarget == UserSportGeneral.SPORT_WEEK_DAY_IN) {
                        return;
                    }
                    curSportTarget = UserSportGeneral.SPORT_WEEK_DAY_IN;
                    selectStyle();
                    break;
                case R.id.view_high_btn:
                    if (curSportTarget == UserSportGeneral.SPORT_WEEK_DAY_HIGH) {
                        return;
                    }
                    curSportTarget = UserSportGeneral.SPORT_WEEK_DAY_HIGH;
                    selectStyle();
                    break;
            }
        }
    };
}
