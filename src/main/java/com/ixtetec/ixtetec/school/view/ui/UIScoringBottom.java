/*
 * Builds the bottom card of the running-assessment screen: it inflates its layout into itself,
 * reports its measured height to the parent callback, and wires four entry buttons. Each button
 * opens a fragment in the activity's actmain_fragments container through mOwner. Two entries check
 * LogicSchool LiveData values at click time. The rule page needs a current run task, and ground
 * reservation needs student data whose getCanReserve() is 1. Ranking and running videos always
 * open.
 */
package com.ixtetec.ixtetec.school.view.ui;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecUiScoringBottomBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.RunTaskData;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.school.view.fragment.GroundReserveFragment;
import com.ixtetec.ixtetec.school.view.fragment.SchoolRankFragment;
import com.ixtetec.ixtetec.school.view.fragment.ScoringRunDetailRuleFragment;
import com.ixtetec.ixtetec.school.view.fragment.ScoringRunVideoFragment;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.DialogTips;
import com.ixtetec.ixtetec.view.FragmentSport;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

// 跑步考核ui - 最底部item
public class UIScoringBottom extends IxtetecRelativeLayout {
    private IxtetecUiScoringBottomBinding mBinding;
    private FragmentSport.SportMainItemCallback mCallback;

    public UIScoringBottom(FragmentActivity activity, IxtetecFragment fragment, FragmentSport.SportMainItemCallback callback) {
        super(activity, fragment);
        // attachToRoot is true, so the binding root becomes a child of this layout; mView then
        // points at that root.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.ixtetec_ui_scoring_bottom, this, true);
        mView = mBinding.getRoot();

        // The callback must be stored before init() runs, because init() reports this card's
        // height through it.
        mCallback = callback;
        init();
    }

    private void init() {
        // With a null callback no height is reported, so the parent never counts this card in its
        // list height.
        if (mCallback != null) {
            //传了大小还是WRAP_CONTENT,调测量
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mBinding.getRoot().measure(w, h);
            int height = mBinding.getRoot().getMeasuredHeight();
            // The reported height is the content height plus 16dp. For example, 300px of content
            // with 16dp converting to 48px reports 348.
            mCallback.heightChange(this, height + DensityUtil.dip2px(mContext, 16));
        }

        /**
         * 跑步规则
         */
        mBinding.llRunRule.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // The current value is read synchronously when the button is clicked. It is null
                // until the run task has been loaded.
                RunTaskData runTaskData = LogicMgr.Get(LogicSchool.class).getCurrentRunTaskLiveData().getValue();
                if (runTaskData == null) {
                    Tips.show(mContext, "暂无跑步任务");
                } else {
                    ScoringRunDetailRuleFragment fragment = new ScoringRunDetailRuleFragment();
                    mOwner.AddFragment(R.id.actmain_fragments, fragment);
                }
            }
        });

        /**
         * 学校排名
         */
        mBinding.llRank.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                mOwner.AddFragment(R.id.actmain_fragments, new SchoolRankFragment());
            }
        });

        /**
         * 跑步教学
         */
        mBinding.llRunCourse.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                ScoringRunVideoFragment fragment = new ScoringRunVideoFragment();
                mOwner.AddFragment(R.id.actmain_fragments, fragment);
            }
        });

        /**
         * 场地预定
         */
        mBinding.llSubscribePlace.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                StudentData studentData = LogicMgr.Get(LogicSchool.class).getStudentLiveData().getValue();
                // Missing student data is treated the same as a ban. Any getCanReserve() value
                // other than 1 shows the dialog instead of opening the fragment.
                if (studentData != null && studentData.getCanReserve() == 1) {
                    GroundReserveFragment fragment = new GroundReserveFragment();
                    mOwner.AddFragment(R.id.actmain_fragments, fragment);
                } else {
                    DialogTips.ShowDialog(mContext, "","您被禁止使用场地预订功能，有疑问请联系老师。", -1, null);
                }
            }
        });
    }

}
