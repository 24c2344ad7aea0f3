/*
 * Collects the user's sport preferences as a multi-select of check boxes, then moves on to the
 * next page. After inflation the boxes are looked up at once, but the type-to-box map and all
 * listeners are set up 300 ms later by init. OnCheck keeps mCheckList in step with the boxes,
 * keeps the "not" choice apart from all others and dims Go On while nothing is chosen. Go On sends
 * the list as a JSON array string under "sportType" to LogicMine and adds
 * FragmentSportGeneralPage6 on top.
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
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/*
 * 体育爱好
 */
public class FragmentSportGeneralPage5 extends IxtetecFragment {
    private View mViewBack;
    private TextView mViewGoOn;

    private CheckBox mViewExerciseBtn;
    private CheckBox mViewYogaBtn;
    private CheckBox mViewRunBtn;
    private CheckBox mViewBikeBtn;
    private CheckBox mViewWalkBtn;
    private CheckBox mViewBollBtn;
    private CheckBox mViewOtherBtn;
    private CheckBox mViewNotBtn;

    /**
     * Chosen sport types in the order they were ticked. Each type appears at most once, because
     * OnCheck adds only on an unchecked-to-checked change and removes on the reverse. Only changes
     * seen after init attaches OnCheck are recorded here.
     */
    private List<Byte> mCheckList = new ArrayList<>();
    /**
     * Sport type mapped to its box, filled by initData; CleanChecked walks it to reach every box
     * except "not".
     */
    private Map<Byte, CheckBox> mViewMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_sport_general_page5, null);

        findView();

        // The map and listeners exist only after this 300 ms delay, so any tick made before it
        // never reaches mCheckList.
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

        mViewExerciseBtn = (CheckBox) mView.findViewById(R.id.view_exercise_btn);
        mViewYogaBtn = (CheckBox) mView.findViewById(R.id.view_yoga_btn);
        mViewRunBtn = (CheckBox) mView.findViewById(R.id.view_run_btn);
        mViewBikeBtn = (CheckBox) mView.findViewById(R.id.view_bike_btn);
        mViewWalkBtn = (CheckBox) mView.findViewById(R.id.view_walk_btn);
        mViewBollBtn = (CheckBox) mView.findViewById(R.id.view_boll_btn);
        mViewOtherBtn = (CheckBox) mView.findViewById(R.id.view_other_btn);
        mViewNotBtn = (CheckBox) mView.findViewById(R.id.view_not_btn);
    }

    private void init() {
        initData();

        mViewBack.setOnClickListener(OnBack);

        mViewExerciseBtn.setOnCheckedChangeListener(OnCheck);
        mViewYogaBtn.setOnCheckedChangeListener(OnCheck);
        mViewRunBtn.setOnCheckedChangeListener(OnCheck);
        mViewBikeBtn.setOnCheckedChangeListener(OnCheck);
        mViewWalkBtn.setOnCheckedChangeListener(OnCheck);
        mViewBollBtn.setOnCheckedChangeListener(OnCheck);
        mViewOtherBtn.setOnCheckedChangeListener(OnCheck);
        mViewNotBtn.setOnCheckedChangeListener(OnCheck);

        mViewGoOn.setOnClickListener(OnGoOn);
    }

    private void initData() {
        mViewMap.put(UserSportGeneral.SPORT_TYPE_EXERCISE, mViewExerciseBtn);
        mViewMap.put(UserSportGeneral.SPORT_TYPE_YOGA, mViewYogaBtn);
        mViewMap.put(UserSportGeneral.SPORT_TYPE_RUN, mViewRunBtn);
        mViewMap.put(UserSportGeneral.SPORT_TYPE_BIKE, mViewBikeBtn);
        mViewMap.put(UserSportGeneral.SPORT_TYPE_WALK, mViewWalkBtn);
        mViewMap.put(UserSportGeneral.SPORT_TYPE_BOLL, mViewBollBtn);
        mViewMap.put(UserSportGeneral.SPORT_TYPE_OTHER, mViewOtherBtn);
        mViewMap.put(UserSportGeneral.SPORT_TYPE_NOT, mViewNotBtn);
    }

    /**
     * Shared by all eight boxes. It turns the box id into a sport type, applies the "not" rules,
     * then updates the list and the Go On alpha. The setChecked calls inside re-enter this
     * listener for the box they change, and those nested calls keep mCheckList right.
     */
    private CompoundButton.OnCheckedChangeListener OnCheck = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Stays 0 only for an id outside the switch; each box given this listener has its own
            // case.
            byte type = 0;
            switch (buttonView.getId()) {
                case R.id.view_exercise_btn:
                    type = UserSportGeneral.SPORT_TYPE_EXERCISE;
                    break;

                case R.id.view_yoga_btn:
                    type = UserSportGeneral.SPORT_TYPE_YOGA;
                    break;

                case R.id.view_run_btn:
                    type = UserSportGeneral.SPORT_TYPE_RUN;
                    break;

                case R.id.view_bike_btn:
                    type = UserSportGeneral.SPORT_TYPE_BIKE;
                    break;

                case R.id.view_walk_btn:
                    type = UserSportGeneral.SPORT_TYPE_WALK;
                    break;

                case R.id.view_boll_btn:
                    type = UserSportGeneral.SPORT_TYPE_BOLL;
                    break;

                case R.id.view_other_btn:
                    type = UserSportGeneral.SPORT_TYPE_OTHER;
                    break;

                case R.id.view_not_btn:
                    type = UserSportGeneral.SPORT_TYPE_NOT;
                    break;
            }

            //清空其他选项
            if (type == UserSportGeneral.SPORT_TYPE_NOT && isChecked){
                // Each box cleared here re-enters OnCheck with isChecked false and is removed
                // first. After ticking run and yoga and then "not", the list goes [RUN, YOGA],
                // then [], then [NOT].
                CleanChecked();
            }

            //判断是否选了“无”
            if (type != UserSportGeneral.SPORT_TYPE_NOT && isChecked) {
                // Unticking "not" re-enters OnCheck and removes it before the new type is added
                // below, so the list never holds "not" together with another type.
                if (mViewNotBtn.isChecked()) {
                    mViewNotBtn.setChecked(false);
                }
            }

            if (isChecked) {
                mCheckList.add(type);
            } else {
                // The cast to Byte picks List.remove(Object); a plain byte would call remove(int)
                // and treat the type as an index.
                mCheckList.remove((Byte) type);
            }

            // Go On is shown at half opacity while the list is empty; its click handler also
            // refuses an empty list.
            if (mCheckList.size() > 0) {
                mViewGoOn.setAlpha(1f);
            } else {
                mViewGoOn.setAlpha(0.5f);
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
            // No update is sent and no page is opened while no box is ticked.
            if (mCheckList.size() == 0) {
                return;
            }

            Map<String, Object> data = new HashMap<>();
            // JSONArray wraps the list, so the string holds one element per chosen type in tick
            // order, e.g. ticking run then yoga gives RUN before YOGA.
            data.put("sportType", new JSONArray(mCheckList).toString());
            LogicMgr.Get(LogicMine.class).UpdateUserSportGeneral(data);
            AddFragment(R.id.actmain_fragments, new FragmentSportGeneralPage6());
        }
    };

    /**
     * Unticks every box except "not". Boxes already clear are skipped, so only real changes
     * trigger OnCheck.
     */
    private void CleanChecked() {
        for (Map.Entry<Byte, CheckBox> entry : mViewMap.entrySet()) {
            if (entry.getKey() == UserSportGeneral.SPORT_TYPE_NOT)
                continue;

            CheckBox checkBox = entry.getValue();
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            }
        }
    }
}
