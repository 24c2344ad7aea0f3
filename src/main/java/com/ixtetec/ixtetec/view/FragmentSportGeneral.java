/*
 * Shows the user's sport summary: how often they exercise each week, a target line that always
 * reads no data, and the body parts they chose to improve. It also has a button that opens
 * FragmentInitGuideFour for the assessment. The "type" argument is read at creation and decides
 * what the back button passes to goBack. Filling the views and attaching the listeners happens 300
 * ms after the view is created.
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

public class FragmentSportGeneral extends IxtetecFragment
{
    private View mViewBack;

    private TextView mViewSportStatus;

    private TextView mViewSportTarget;

    private TextView mViewPromoteBody;

    private TextView mViewSportAssessBtn;

    /**
     * Maps each body-type byte code to its label; filled in init, where repeated puts replace the
     * earlier labels.
     */
    private Map<Byte, String> mBobyTypeList = new HashMap<>();

    /**
     * Stays 0 when there are no arguments or no "type" key; any non-zero value makes back call
     * goBack(true).
     */
    private int mType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_sport_general, null);
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            mType = bundle.getInt("type");
        }
        findView();
        // init runs 300 ms after creation, so the back and assess listeners are attached only
        // then, and taps made earlier do nothing.
        mView.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                if (getView() == null) return; // the view went before the delayed init ran
                init();
            }
        }, 300);
        return mView;
    }

    private void findView()
    {
        mViewBack = mView.findViewById(R.id.view_back);
        mViewSportStatus = mView.findViewById(R.id.view_sport_status_tv);
        mViewSportTarget = mView.findViewById(R.id.view_sport_target_tv);
        mViewPromoteBody = mView.findViewById(R.id.view_promote_body_tv);
        mViewSportAssessBtn = mView.findViewById(R.id.view_sport_assess_btn);
    }

    private void init()
    {
        mBobyTypeList.put(UserSportGeneral.BODY_TYPE_NOT, getResources().getString(R.string.ixtetec_sport_body_type_not));
        mBobyTypeList.put(UserSportGeneral.BODY_TYPE_CHEST, getResources().getString(R.string.ixtetec_sport_body_type_chest));
        mBobyTypeList.put(UserSportGeneral.BODY_TYPE_ARM, getResources().getString(R.string.ixtetec_sport_body_type_arm));
        mBobyTypeList.put(UserSportGeneral.BODY_TYPE_BACK, getResources().getString(R.string.ixtetec_sport_body_type_back));
        mBobyTypeList.put(UserSportGeneral.BODY_TYPE_SHOULDER, getResources().getString(R.string.ixtetec_sport_body_type_shoulder));
        mBobyTypeList.put(UserSportGeneral.BODY_TYPE_ABDOMENA, getResources().getString(R.string.ixtetec_sport_body_type_abdomena));
        mBobyTypeList.put(UserSportGeneral.BODY_TYPE_WAIST, getResources().getString(R.string.ixtetec_sport_body_type_waist));
        mBobyTypeList.put(UserSportGeneral.BODY_TYPE_HIPS, getResources().getString(R.string.ixtetec_sport_body_type_hips));
        mBobyTypeList.put(UserSportGeneral.BODY_TYPE_LEG, getResources().getString(R.string.ixtetec_sport_body_type_leg));

        mViewBack.setOnClickListener(OnBack);
        mViewSportAssessBtn.setOnClickListener(OnSportAssess);

        UserSportGeneral sg = LogicMgr.Get(LogicMine.class).GetUserSportGeneralData();
        LogicMgr.Get(LogicMine.class).GetUserData();
        // The button reads "assess" when weekSport is 0 or no body types are set; otherwise it
        // reads "assessed".
        mViewSportAssessBtn.setText((sg.weekSport == 0 || sg.bodyType.size() == 0) ? getResources().getString(R.string.ixtetec_sport_assess) : getResources().getString(R.string.ixtetec_sport_assessed));

        // weekSport 0 shows no data; HIGH shows always, IN shows often and LOW shows occasionally;
        // any other value shows less.
        mViewSportStatus.setText(((sg.weekSport == 0 ) ? R.string.ixtetec_not_data : (sg.weekSport == UserSportGeneral.SPORT_WEEK_DAY_HIGH ? R.string.ixtetec_sport_status_always : (sg.weekSport == UserSportGeneral.SPORT_WEEK_DAY_IN ? R.string.ixtetec_sport_status_often : (sg.weekSport == UserSportGeneral.SPORT_WEEK_DAY_LOW ? R.string.ixtetec_sport_status_occasionally : R.string.ixtetec_sport_status_less)))));
        mViewSportTarget.setText(R.string.ixtetec_not_data);
        // With no body types the line shows no data, and init ends here.
        if(sg.bodyType.size() == 0)
        {
            mViewPromoteBody.setText(R.string.ixtetec_not_data);
            return;
        }

        // Each label is followed by two spaces, with a line break after every fourth. For five
        // codes A to E this gives "A  B  C  D  \nE  ". A code missing from the map appends the
        // text null.
        StringBuffer bodyTypeStr = new StringBuffer();
        for(int i = 0 ; i < sg.bodyType.size(); ++i)
        {
            bodyTypeStr.append(mBobyTypeList.get(sg.bodyType.get(i)));
            bodyTypeStr.append("  ");
            if((i+1) % 4 == 0)
            {
                bodyTypeStr.append("\n");
            }
        }
        mViewPromoteBody.setText(bodyTypeStr.toString());
    }

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
           // Passes true to goBack exactly when mType is non-zero.
           goBack(mType == 0 ? false : true);
        }
    };

    private IxtetecOnMultiClickListener OnSportAssess = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            // Opens the guide fragment in the actmain_fragments container, with num set to 2 in
            // its arguments.
            FragmentInitGuideFour fragment = new FragmentInitGuideFour();
            Bundle bundle = new Bundle();
            bundle.putInt("num", 2);
            fragment.setArguments(bundle);
            AddFragment(R.id.actmain_fragments, fragment);
        }
    };
}
