/*
 * Collects the body areas the user wants to work on as a multi-select of check boxes and then
 * closes the flow. The layout works as on the sport page: boxes are looked up at once, and the map
 * and listeners come 300 ms later in init. After that, init replays OnCheck for boxes already
 * ticked, so mCheckList matches the screen. OnCheck keeps "not" apart from the other areas and
 * sets the Go On alpha. Go On sends the list under "bodyType" to LogicMine, calls goBack(true) and
 * shows the ixtetec_sport_generalize_not_enter tip.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserSportGeneral;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class FragmentSportGeneralPage6 extends IxtetecFragment {
    private View mViewBack;
    private TextView mViewGoOn;

    private CheckBox mViewChestBtn;
    private CheckBox mViewArmBtn;
    private CheckBox mViewBackBtn;
    private CheckBox mViewShoulderBtn;
    private CheckBox mViewAbdomenaBtn;
    private CheckBox mViewWaistBtn;
    private CheckBox mViewHipsBtn;
    private CheckBox mViewLegBtn;
    private CheckBox mViewNotBtn;

    /**
     * Chosen body types in tick order, at most once each. It is built from OnCheck calls, both
     * real ones and those replayed by init.
     */
    private List<Byte> mCheckList = new ArrayList<>();
    /**
     * Body type mapped to its box. init iterates it to replay ticked boxes, and CleanChecked
     * iterates it to clear all but "not".
     */
    private Map<Byte, CheckBox> mViewMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_sport_general_page6, null);

        findView();

        // Listeners are attached 300 ms after inflation. Boxes ticked before then are picked up by
        // init, and Go On does nothing until then.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 300L);

        return mView;
    }

    private void findView() {
        mViewBack = mView.findViewById(R.id.view_back);
        mViewGoOn = (TextView) mView.findViewById(R.id.guide_go_on);

        mViewChestBtn = (CheckBox) mView.findViewById(R.id.view_chest_btn);
        mViewArmBtn = (CheckBox) mView.findViewById(R.id.view_arm_btn);
        mViewBackBtn = (CheckBox) mView.findViewById(R.id.view_back_btn);
        mViewShoulderBtn = (CheckBox) mView.findViewById(R.id.view_shoulder_btn);
        mViewAbdomenaBtn = (CheckBox) mView.findViewById(R.id.view_abdomena_btn);
        mViewWaistBtn = (CheckBox) mView.findViewById(R.id.view_waist_btn);
        mViewHipsBtn = (CheckBox) mView.findViewById(R.id.view_hips_btn);
        mViewLegBtn = (CheckBox) mView.findViewById(R.id.view_leg_btn);
        mViewNotBtn = (CheckBox) mView.findViewById(R.id.view_not_btn);
    }

    private void init() {
        initData();

        mViewBack.setOnClickListener(OnBack);

        mViewChestBtn.setOnCheckedChangeListener(OnCheck);
        mViewArmBtn.setOnCheckedChangeListener(OnCheck);
        mViewBackBtn.setOnCheckedChangeListener(OnCheck);
        mViewShoulderBtn.setOnCheckedChangeListener(OnCheck);
        mViewAbdomenaBtn.setOnCheckedChangeListener(OnCheck);
        mViewWaistBtn.setOnCheckedChangeListener(OnCheck);
        mViewHipsBtn.setOnCheckedChangeListener(OnCheck);
        mViewLegBtn.setOnCheckedChangeListener(OnCheck);
        mViewNotBtn.setOnCheckedChangeListener(OnCheck);

        // Listeners are already attached when this runs, so any setChecked(false) caused by a
        // replayed "not" rule fires OnCheck normally. The isChecked test then skips a box that an
        // earlier replay cleared.
        for (CheckBox checkBox : mViewMap.values()) {
            if (checkBox.isChecked()) {
                OnCheck.onCheckedChanged(checkBox, true);
            }
        }

        mViewGoOn.setOnClickListener(OnGoOn);
    }

    private void initData() {
        mViewMap.put(UserSportGeneral.BODY_TYPE_CHEST, mViewChestBtn);
        mViewMap.put(UserSportGeneral.BODY_TYPE_ARM, mViewArmBtn);
        mViewMap.put(UserSportGeneral.BODY_TYPE_BACK, mViewBackBtn);
        mViewMap.put(UserSportGeneral.BODY_TYPE_SHOULDER, mViewShoulderBtn);
        mViewMap.put(UserSportGeneral.BODY_TYPE_ABDOMENA, mViewAbdomenaBtn);
        mViewMap.put(UserSportGeneral.BODY_TYPE_WAIST, mViewWaistBtn);
        mViewMap.put(UserSportGeneral.BODY_TYPE_HIPS, mViewHipsBtn);
        mViewMap.put(UserSportGeneral.BODY_TYPE_LEG, mViewLegBtn);
        mViewMap.put(UserSportGeneral.BODY_TYPE_NOT, mViewNotBtn);
    }

    /**
     * Shared by all nine boxes. It resolves the id to a body type, enforces that "not" excludes
     * the rest, then updates mCheckList and the Go On alpha. setChecked calls made here re-enter
     * it for the box they change.
     */
    private CompoundButton.OnCheckedChangeListener OnCheck = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // 0 is kept only for an id with no case; every box wired to this listener has one.
            byte type = 0;
            switch (buttonView.getId()) {
                case R.id.view_chest_btn:
                    type = UserSportGeneral.BODY_TYPE_CHEST;
                    break;

                case R.id.view_arm_btn:
                    type = UserSportGeneral.BODY_TYPE_ARM;
                    break;

                case R.id.view_back_btn:
                    type = UserSportGeneral.BODY_TYPE_BACK;
                    break;

                case R.id.view_shoulder_btn:
                    type = UserSportGeneral.BODY_TYPE_SHOULDER;
                    break;

                case R.id.view_abdomena_btn:
                    type = UserSportGeneral.BODY_TYPE_ABDOMENA;
                    break;

                case R.id.view_waist_btn:
                    type = UserSportGeneral.BODY_TYPE_WAIST;
                    break;

                case R.id.view_hips_btn:
                    type = UserSportGeneral.BODY_TYPE_HIPS;
                    break;

                case R.id.view_leg_btn:
                    type = UserSportGeneral.BODY_TYPE_LEG;
                    break;

                case R.id.view_not_btn:
                    type = UserSportGeneral.BODY_TYPE_NOT;
                    break;

            }

            //清空其他选项
            if (type == UserSportGeneral.BODY_TYPE_NOT && isChecked){
                // Each area cleared here re-enters OnCheck unchecked and leaves the list before
                // "not" is added. Chest and leg ticked, then "not", gives [CHEST, LEG], then [],
                // then [NOT].
                CleanChecked();
            }

            //判断是否选了“无”
            if (type != UserSportGeneral.BODY_TYPE_NOT && isChecked) {
                // The nested call for "not" removes it from the list before the new area is
                // appended below.
                if (mViewNotBtn.isChecked()) {
                    mViewNotBtn.setChecked(false);
                }
            }

            if (isChecked) {
                mCheckList.add(type);
            } else {
                // Boxing to Byte selects remove(Object); with a byte, remove(int) would use the
                // type as a list index.
                mCheckList.remove((Byte) type);
            }

            // Here an empty list dims Go On to 0.7 opacity; the click handler ignores an empty
            // list regardless of the alpha.
            if (mCheckList.size() > 0) {
                mViewGoOn.setAlpha(1f);
            } else {
                mViewGoOn.setAlpha(0.7f);
            }
        }
    };

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            goBack(false);
        }
    };

    private IxtetecOnMultiClickListener OnGoOn = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            // With nothing chosen the click does nothing: no update, no navigation, no tip.
            if (mCheckList.size() == 0) {
                return;
            }

            Map<String, Object> data = new HashMap<>();
            // The list becomes a JSON array string, one element per body type in tick order.
            data.put("bodyType", new JSONArray(mCheckList).toString());
            LogicMgr.Get(LogicMine.class).UpdateUserSportGeneral(data);
            // The tip is shown after goBack, using the mContext stored in onCreateView.
            goBack(true);
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_sport_generalize_not_enter));
        }
    };

    /**
     * Clears every ticked box except "not". Untouched boxes are skipped, so OnCheck runs only for
     * real changes.
     */
    private void CleanChecked() {
        for (Map.Entry<Byte, CheckBox> entry : mViewMap.entrySet()) {
            if (entry.getKey() == UserSportGeneral.BODY_TYPE_NOT)
                continue;

            CheckBox checkBox = entry.getValue();
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            }
        }
    }
}
