/*
 * Shows the rules of the current run task. init sets the header title and back action, asks the
 * view model for the task, and one observer of currentRunTaskLiveData fills the layout from each
 * emitted RunTaskData. A missing task sends the user back with a tip instead. Times are shown as
 * dates, distance as kilometres and each scoring rule as one line. Non-empty pass-through points
 * open NecessaryThroughPointFragment in the main container.
 */
package com.ixtetec.ixtetec.school.view.fragment;

import android.view.View;

import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentScoringRunDetailRuleBinding;
import com.ixtetec.ixtetec.logic.data.RunTaskData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.school.viewmodel.ScoringRunDetailRuleViewModel;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.TextUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.IxtetecViewModelFragment;
import com.ixtetec.ixtetec.view.UIHead;

import java.util.Locale;

/**
 * 跑步任务详情
 */
public class ScoringRunDetailRuleFragment extends IxtetecViewModelFragment<FragmentScoringRunDetailRuleBinding, ScoringRunDetailRuleViewModel> {


    public ScoringRunDetailRuleFragment() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_scoring_run_detail_rule;
    }

    @Override
    public void onViewInit() {
        init();

    }

    /**
     * 初始化
     */
    private void init() {
        mBinding.uiHead.setTitle(getString(R.string.scoring_run_detail_rule));
        mBinding.uiHead.setOnClickButtonListener(new UIHead.SimpleOnClickButtonListener() {
            @Override
            public void onBack() {
                goBack(false);
            }
        });

        // 获取任务
        mViewModel.getRunTask();
        // The observer follows the view lifecycle, so it is dropped with the view and registered
        // again by the next onViewInit; each emission rewrites the fields below.
        mViewModel.currentRunTaskLiveData.observe(getViewLifecycleOwner(), runTaskData -> {
            // A null value or an id of 0 counts as no task, so the page closes, a tip is shown and
            // nothing below runs.
            if (runTaskData == null || runTaskData.getId() == 0) {
                goBack(false);
                Tips.show(mContext, "暂无跑步任务");
                return;
            }

            // 格式化时间
            String startDate = DateUtils.TimeToDate(getResources().getString(R.string.ixtetec_date_form_ymd2), runTaskData.getBeginTime() * 1000L);
            String endDate = DateUtils.TimeToDate(getResources().getString(R.string.ixtetec_date_form_ymd2), runTaskData.getEndTime() * 1000L);

            mBinding.tvTaskSession.setText(runTaskData.getSemester());
            mBinding.tvTaskCompletedDate.setText(String.format("%s 至 %s", startDate, endDate));
            mBinding.tvRequireRunTimes.setText(String.format("%s 次", runTaskData.getTimes()));
            mBinding.tvSubscribePlaceDeduction.setText(String.format(getString(R.string.scoring_run_single_day_max_times),
                    runTaskData.getDeductions()));
            // Dividing by 1000f keeps the fraction, so 2500 shows as 2.5 in the kilometre format.
            mBinding.tvSingleRunDistance.setText(String.format(getString(R.string.ixtetec_dir_unit_km_format), runTaskData.getDistance() / 1000f));

            StringBuilder scoringRuleSb = new StringBuilder();
            // Each rule adds one line: its time times 1000 is split by time2MMss into two numbers
            // that fill the rule format with the score. Every line ends with a newline, the last
            // one too, and an empty rule list leaves the text empty.
            Stream.of(runTaskData.getScoringRuleList()).forEach(scoringRuleData -> {
                int[] arr = DateUtils.time2MMss(scoringRuleData.getTime() * 1000);
                scoringRuleSb.append(String.format(getString(R.string.scoring_run_rule_desc), arr[0], arr[1], scoringRuleData.getScore()));
                scoringRuleSb.append("\n");
            });
            mBinding.tvSingleRunScore.setText(scoringRuleSb.toString());

            // Task sex 0 shows as 不限, 1 as 男, and every other value, for example 2, as 女.
            mBinding.tvStudentSex.setText(runTaskData.getTaskSex() == 0 ? "不限" : (runTaskData.getTaskSex() == 1 ? "男" : "女"));
            mBinding.tvSingleDayTimesMax.setText(String.format(Locale.getDefault(), "1天%d次", runTaskData.getDayTimes()));

            String location1 = runTaskData.getLocation1();
            String location2 = runTaskData.getLocation2();
            // A row is hidden when its location is empty, though its text is still set to 空.
            mBinding.llNecessaryThroughPoint1.setVisibility(TextUtil.isEmpty(location1) ? View.GONE : View.VISIBLE);
            mBinding.llNecessaryThroughPoint2.setVisibility(TextUtil.isEmpty(location2) ? View.GONE : View.VISIBLE);

            mBinding.tvNecessaryThroughPoint1.setText(TextUtil.isEmpty(location1) ? "空" : location1);
            mBinding.tvNecessaryThroughPoint2.setText(TextUtil.isEmpty(location2) ? "空" : location2);

            // The listener is only attached when the location has text; it opens
            // NecessaryThroughPointFragment in actmain_fragments with that point's name, latitude
            // and longitude.
            if (!TextUtil.isEmpty(location1)) {
                mBinding.tvNecessaryThroughPoint1.setOnClickListener(new OnStandardClick() {
                    @Override
                    public void click(View v) {
                        AddFragment(R.id.actmain_fragments, NecessaryThroughPointFragment.getInstance(runTaskData.getLocation1(),
                                runTaskData.getLatitude1(), runTaskData.getLongitude1()));
                    }
                });
            }

            if (!TextUtil.isEmpty(location2)) {
                mBinding.tvNecessaryThroughPoint2.setOnClickListener(new OnStandardClick() {
                    @Override
                    public void click(View v) {
                        AddFragment(R.id.actmain_fragments, NecessaryThroughPointFragment.getInstance(runTaskData.getLocation2(),
                                runTaskData.getLatitude2(), runTaskData.getLongitude2()));
                    }
                });
            }


            // For an empty description the row is hidden and its text view is left unchanged.
            mBinding.llTaskExplain.setVisibility(TextUtil.isEmpty(runTaskData.getDesc()) ? View.GONE : View.VISIBLE);
            if (!TextUtil.isEmpty(runTaskData.getDesc()))
                mBinding.tvTaskExplain.setText(runTaskData.getDesc());

        });
    }
}
