/*
 * Shows one school ranking list, by day or by month, for boys, girls, departments or classes,
 * inside a pager page. The constructor fixes the day/month mode and the starting type. onViewInit
 * registers observers, shows or hides the tab labels, wires them to loadRank and loads the
 * starting type. loadRank clears the shared adapter and asks the view model for data. The observed
 * LiveData then passes each SchoolRankingData through handleSelfRanking, which puts the user's own
 * entry first. getSchoolRankingCells turns that list into cells appended to the adapter, and
 * setSelectedButton highlights the tab for the list just shown.
 */
package com.ixtetec.ixtetec.school.view.fragment;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentViewpagerRankBinding;
import com.ixtetec.ixtetec.logic.data.SchoolRankingData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.school.view.recyclerview.cell.SchoolRankingCell;
import com.ixtetec.ixtetec.school.viewmodel.SchoolRankViewModel;
import com.ixtetec.ixtetec.view.IxtetecViewModelFragment;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerRankFragment extends IxtetecViewModelFragment<FragmentViewpagerRankBinding, SchoolRankViewModel> {
    public static final int RANK_TYPE_PERSONAL_BOY = 0;//个人男生榜
    public static final int RANK_TYPE_PERSONAL_GIRL = 1;//个人女生榜
    public static final int RANK_TYPE_DEPARTMENT = 2;//院系榜
    public static final int RANK_TYPE_CLASS = 3;//班级榜

    /**
     * One adapter serves every tab of this page: loadRank empties it before each request, and the
     * observers only append.
     */
    private final RVBaseAdapter mRankAdapter = new RVBaseAdapter();
    private boolean mIsMonth;
    private int mRankType;
    /**
     * With the no-argument constructor mIsMonth is false and mRankType is 0, i.e. the day boys'
     * list.
     */
    public ViewPagerRankFragment() {
    }

    public ViewPagerRankFragment(boolean isMonth, int type) {
        mIsMonth = isMonth;
        mRankType = type;
    }

    @Override
    public void onViewInit() {
        // Observers are registered before the loadRank call at the end of this method, so the
        // first result already has a listener.
        initObserver();
        // In day mode a department or class page hides all four tabs, while a boys or girls page
        // hides only the department and class tabs but keeps their space (INVISIBLE). In month
        // mode all four stay visible.
        if (!mIsMonth) {
            if (mRankType != RANK_TYPE_PERSONAL_BOY && mRankType != RANK_TYPE_PERSONAL_GIRL) {
                mBinding.tvRankOfBoy.setVisibility(View.GONE);
                mBinding.tvRankOfGirl.setVisibility(View.GONE);
                mBinding.tvRankOfFaculty.setVisibility(View.GONE);
                mBinding.tvRankOfClass.setVisibility(View.GONE);
            } else {
                mBinding.tvRankOfFaculty.setVisibility(View.INVISIBLE);
                mBinding.tvRankOfClass.setVisibility(View.INVISIBLE);
            }
        }

        // All four tabs get listeners, but hidden or invisible tabs receive no clicks, so in day
        // mode only the boy and girl tabs of a personal page can switch lists.
        mBinding.tvRankOfBoy.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                loadRank(mIsMonth, RANK_TYPE_PERSONAL_BOY);
            }
        });
        mBinding.tvRankOfGirl.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                loadRank(mIsMonth, RANK_TYPE_PERSONAL_GIRL);
            }
        });
        mBinding.tvRankOfFaculty.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                loadRank(mIsMonth, RANK_TYPE_DEPARTMENT);
            }
        });
        mBinding.tvRankOfClass.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                loadRank(mIsMonth, RANK_TYPE_CLASS);
            }
        });

        mBinding.rvRank.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.rvRank.setAdapter(mRankAdapter);

        loadRank(mIsMonth, mRankType);
    }

    private void initObserver() {
        // In day mode a boys or girls page observes both personal day lists, and a department or
        // class page observes only its own list. In month mode any of the four types observes all
        // four month lists. Any other type value registers no observer at all.
        if (!mIsMonth) {
            switch (mRankType) {
                case RANK_TYPE_PERSONAL_BOY:
                case RANK_TYPE_PERSONAL_GIRL:
                    mViewModel.personalBoyRankLiveData.observe(
                            getViewLifecycleOwner(), data -> {
                                // Every observer passes true, so handleSelfRanking always builds
                                // the list; the cells are tagged with the type of the LiveData
                                // that fired, not with mRankType.
                                handleSelfRanking(true, data, schoolRankingDetailDataList ->
                                        mRankAdapter.addAll(getSchoolRankingCells(schoolRankingDetailDataList, RANK_TYPE_PERSONAL_BOY)));
                                setSelectedButton(RANK_TYPE_PERSONAL_BOY);
                            });
                    mViewModel.personalGirlRankLiveData.observe(
                            getViewLifecycleOwner(), data -> {
                                handleSelfRanking(true, data, schoolRankingDetailDataList ->
                                        mRankAdapter.addAll(getSchoolRankingCells(schoolRankingDetailDataList, RANK_TYPE_PERSONAL_GIRL)));
                                setSelectedButton(RANK_TYPE_PERSONAL_GIRL);
                            });
                    break;
                case RANK_TYPE_DEPARTMENT:
                    mViewModel.departmentRankLiveData.observe(
                            getViewLifecycleOwner(), data -> {
                                handleSelfRanking(true, data, schoolRankingDetailDataList ->
                                        mRankAdapter.addAll(getSchoolRankingCells(schoolRankingDetailDataList, RANK_TYPE_DEPARTMENT)));
                                setSelectedButton(RANK_TYPE_DEPARTMENT);
                            });
                    break;
                case RANK_TYPE_CLASS:
                    mViewModel.classRankLiveData.observe(
                            getViewLifecycleOwner(), data -> {
                                handleSelfRanking(true, data, schoolRankingDetailDataList ->
                                        mRankAdapter.addAll(getSchoolRankingCells(schoolRankingDetailDataList, RANK_TYPE_CLASS)));
                                setSelectedButton(RANK_TYPE_CLASS);
                            });
                    break;
            }
        } else {
            switch (mRankType) {
                case RANK_TYPE_PERSONAL_BOY:
                case RANK_TYPE_PERSONAL_GIRL:
                case RANK_TYPE_DEPARTMENT:
                case RANK_TYPE_CLASS:
                    mViewModel.monthBoyRankLiveData.observe(
                            getViewLifecycleOwner(), data -> {
                                handleSelfRanking(true, data, schoolRankingDetailDataList ->
                                        mRankAdapter.addAll(getSchoolRankingCells(schoolRankingDetailDataList, RANK_TYPE_PERSONAL_BOY)));
                                setSelectedButton(RANK_TYPE_PERSONAL_BOY);
                            });
                    mViewModel.monthGirlRankLiveData.observe(
                            getViewLifecycleOwner(), data -> {
                                handleSelfRanking(true, data, schoolRankingDetailDataList ->
                                        mRankAdapter.addAll(getSchoolRankingCells(schoolRankingDetailDataList, RANK_TYPE_PERSONAL_GIRL)));
                                setSelectedButton(RANK_TYPE_PERSONAL_GIRL);
                            });
                    mViewModel.monthDepartmentRankLiveData.observe(
                            getViewLifecycleOwner(), data -> {
                                handleSelfRanking(true, data, schoolRankingDetailDataList ->
                                        mRankAdapter.addAll(getSchoolRankingCells(schoolRankingDetailDataList, RANK_TYPE_DEPARTMENT)));
                                setSelectedButton(RANK_TYPE_DEPARTMENT);
                            });
                    mViewModel.monthClassRankLiveData.observe(
                            getViewLifecycleOwner(), data -> {
                                handleSelfRanking(true, data, schoolRankingDetailDataList ->
                                        mRankAdapter.addAll(getSchoolRankingCells(schoolRankingDetailDataList, RANK_TYPE_CLASS)));
                                setSelectedButton(RANK_TYPE_CLASS);
                            });
                    break;
            }
        }
    }

    /**
     * The matching tab becomes bold and black and the other three gray; a type outside 0..3 leaves
     * all four gray.
     */
    private void setSelectedButton(int rankType) {
        mBinding.tvRankOfBoy.getPaint().setFakeBoldText(rankType == RANK_TYPE_PERSONAL_BOY);
        mBinding.tvRankOfBoy.setTextColor(rankType == RANK_TYPE_PERSONAL_BOY ? getResources().getColor(R.color.black_text) : getResources().getColor(R.color.gray_text));
        mBinding.tvRankOfGirl.getPaint().setFakeBoldText(rankType == RANK_TYPE_PERSONAL_GIRL);
        mBinding.tvRankOfGirl.setTextColor(rankType == RANK_TYPE_PERSONAL_GIRL ? getResources().getColor(R.color.black_text) : getResources().getColor(R.color.gray_text));
        mBinding.tvRankOfFaculty.getPaint().setFakeBoldText(rankType == RANK_TYPE_DEPARTMENT);
        mBinding.tvRankOfFaculty.setTextColor(rankType == RANK_TYPE_DEPARTMENT ? getResources().getColor(R.color.black_text) : getResources().getColor(R.color.gray_text));
        mBinding.tvRankOfClass.getPaint().setFakeBoldText(rankType == RANK_TYPE_CLASS);
        mBinding.tvRankOfClass.setTextColor(rankType == RANK_TYPE_CLASS ? getResources().getColor(R.color.black_text) : getResources().getColor(R.color.gray_text));
    }

    /**
     * mRankType is updated before the request, so a later call to this method from outside also
     * changes the recorded type. Personal lists are requested with code 1 for boys and 2 for
     * girls, and an unknown type only clears the adapter.
     */
    public void loadRank(boolean isMonth, int type) {
        mRankAdapter.clear();
        mRankType = type;
        if (isMonth) {
            switch (type) {
                case RANK_TYPE_PERSONAL_BOY:
                    mViewModel.getPersonalRankingMonth(1, true);
                    break;
                case RANK_TYPE_PERSONAL_GIRL:
                    mViewModel.getPersonalRankingMonth(2, true);
                    break;
                case RANK_TYPE_DEPARTMENT:
                    mViewModel.getDepartmentRankingMonth(true);
                    break;
                case RANK_TYPE_CLASS:
                    mViewModel.getClassRankingMonth(true);
                    break;
            }
        } else {
            switch (type) {
                case RANK_TYPE_PERSONAL_BOY:
                    mViewModel.getPersonalRankingDay(1, true);
                    break;
                case RANK_TYPE_PERSONAL_GIRL:
                    mViewModel.getPersonalRankingDay(2, true);
                    break;
                case RANK_TYPE_DEPARTMENT:
                    mViewModel.getDepartmentRankingDay(true);
                    break;
                case RANK_TYPE_CLASS:
                    mViewModel.getClassRankingDay(true);
                    break;
            }
        }
    }

    /**
     * The result list is the user's own entry followed by the ranking list. If the self entry is
     * missing it is generated asynchronously and stored back on schoolRankingData, so a later
     * delivery of the same object skips the generation. With isPersonal false the observer is
     * never called and the adapter stays empty.
     */
    private void handleSelfRanking(boolean isPersonal, SchoolRankingData schoolRankingData, Observer<List<SchoolRankingData.SchoolRankingDetailData>> observer) {
        List<SchoolRankingData.SchoolRankingDetailData> dataList = new ArrayList<>();
        if (isPersonal) {
            if (schoolRankingData.getSelf() == null) {
                mViewModel.generateSelfRankingData(getViewLifecycleOwner(), self -> {
                    schoolRankingData.setSelf(self);
                    dataList.add(self);
                    dataList.addAll(schoolRankingData.getRankingList());
                    observer.onChanged(dataList);
                });
            } else {
                dataList.add(schoolRankingData.getSelf());
                dataList.addAll(schoolRankingData.getRankingList());
                observer.onChanged(dataList);
            }
        }
    }

    /**
     * A ranking of 0 is replaced by the entry's list position; for example, in [self, A, B] with A
     * at 0, A gets 1. An entry ranked -1 is treated as the user's own: every entry with the same
     * userId, including itself, copies its position and distance onto it, and the last match wins.
     * For example, with [self(id 7), A(id 3), B(id 7)], self gets ranking 2 and B's distance. The
     * three type branches run the same code, and indexOf finds the first equal element.
     */
    private List<SchoolRankingCell> getSchoolRankingCells(List<SchoolRankingData.SchoolRankingDetailData> dataList, int type) {
        return Stream.of(dataList).map(data -> {
            if (data.getRanking() == 0) {
                data.setRanking(dataList.indexOf(data));
            }
            boolean self = data.getRanking() == -1;
            if (self) {
                for (SchoolRankingData.SchoolRankingDetailData v : dataList) {
                    if (type == RANK_TYPE_DEPARTMENT) {
                        if (v.getUserId() == data.getUserId()) {
                            data.setRanking(dataList.indexOf(v));
                            data.setDistance(v.getDistance());
                        }
                    } else if (type == RANK_TYPE_CLASS) {
                        if (v.getUserId() == data.getUserId()) {
                            data.setRanking(dataList.indexOf(v));
                            data.setDistance(v.getDistance());
                        }
                    } else {
                        if (v.getUserId() == data.getUserId()) {
                            data.setRanking(dataList.indexOf(v));
                            data.setDistance(v.getDistance());
                        }
                    }
                }
            }
            // The self flag is decided before the ranking is overwritten, so the cell still knows
            // it is the user's own entry.
            return new SchoolRankingCell(self, data, type);
        }).collect(Collectors.toList());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_viewpager_rank;
    }
}
