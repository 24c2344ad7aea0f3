/*
 * Builds the sports-ground booking screen: the user confirms school, campus and phone, then picks
 * a ground type, a ground and a numbered sub-ground through pick-list fragments, then chooses a
 * contiguous run of time slots on a per-day pager and submits. The view model holds every choice
 * (campus, type, ground and number ids, current ground, current day, per-day selected ranges,
 * athlete list), and each picker writes into it and clears the choices below it. Picking a ground
 * or number rebuilds the day tabs and pages; each page loads that day's existing bookings and then
 * wires slot clicks that grow, shrink or clear a head/tail range.
 */
package com.ixtetec.ixtetec.school.view.fragment;

import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.alnevex.me.interfac.SimpleTabListener;
import com.alnevex.me.interfac.SimpleTextWatcher;
import com.google.android.material.tabs.TabLayout;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentGroundReserveBinding;
import com.ixtetec.ixtetec.logic.data.SchoolData;
import com.ixtetec.ixtetec.logic.data.SportGroundData;
import com.ixtetec.ixtetec.logic.data.SportGroundReserveData;
import com.ixtetec.ixtetec.logic.data.SportGroundTypeData;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.school.view.recyclerview.cell.GroundReserveSportManCell;
import com.ixtetec.ixtetec.school.view.recyclerview.cell.ReserveTimeCell;
import com.ixtetec.ixtetec.school.viewmodel.GroundReserveViewModel;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.DialogTips;
import com.ixtetec.ixtetec.view.IxtetecSingleTextRVFragment;
import com.ixtetec.ixtetec.view.IxtetecViewModelFragment;
import com.ixtetec.ixtetec.view.UIHead;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseAdapter;
import com.ixtetec.ixtetec.view.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen fragment whose binding and view model are supplied by the base class; all selection state
 * lives in mViewModel so pickers opened on top of this fragment can update it.
 */
public class GroundReserveFragment extends IxtetecViewModelFragment<FragmentGroundReserveBinding, GroundReserveViewModel> {

    /**
     * Adapter for the athlete list; replaced each time initRecyclerView runs and cleared and
     * refilled after athletes are picked.
     */
    private RVBaseAdapter mAdapter;

    @Override
    public void onViewInit() {
        // Observers are registered before init() so that data requested by initInfo and by the
        // click handlers is already being listened for when it arrives.
        initObserver();
        init();
    }

    private void init() {
        mBinding.uiHead.setTitle(getString(R.string.ground_reserve));
        mBinding.uiHead.addRightItemWithTitle(getString(R.string.ground_reserve_of_mine), 1, R.color.blue);
        mBinding.uiHead.setOnClickButtonListener(new UIHead.OnClickButtonListener() {
            @Override
            public void onBack() {
                goBack(false);
            }

            @Override
            public void onClickItem(View v) {
                AddFragment(R.id.actmain_fragments, new MyGroundReserveFragment());
            }
        });

        // Limits the phone field to 11 characters; every edit, including the setText from school
        // info, is copied into the view model's phoneNumber.
        mBinding.etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mBinding.etNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mViewModel.phoneNumber = s.toString();
            }
        });

        // Each row click asks the view model for options; the matching observer below then opens a
        // single-choice list for that row.
        mBinding.llSchoolArea.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                mViewModel.getSchoolCampus(GroundReserveFragment.this, 0, 100);
            }
        });

        mBinding.llPlaceType.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                mViewModel.getReserveGroundTypes(getContext());
            }
        });

        mBinding.llPlaceName.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                mViewModel.getReserveGrounds(getContext());
            }
        });

        mBinding.llPlaceId.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                mViewModel.getReserveGroundNumNames(getContext());
            }
        });

        mBinding.tvApply.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // Submits using currentDayTime, which is set when a pager page is selected or a
                // slot is clicked.
                mViewModel.reserveGround(mContext, mViewModel.currentDayTime);
            }
        });

        // Requests the user's school info, which the first observer uses to fill the header fields
        // and build the athlete list.
        mViewModel.initInfo(getContext());
    }

    private void initRecyclerView() {
        mAdapter = new RVBaseAdapter();
        mBinding.rvSportMan.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.rvSportMan.setAdapter(mAdapter);

        mAdapter.addAll(getSportManCells());
    }


    private void initObserver() {
        // Runs on every school-info emission, so the athlete list is rebuilt with a new adapter
        // each time.
        mViewModel.schoolInfoLiveData.observe(getViewLifecycleOwner(), studentData -> {
            mBinding.tvSchoolName.setText(studentData.getSchool());
            mBinding.tvSchoolArea.setText(studentData.getCampus());
            mBinding.etNumber.setText(studentData.getPhoneNum());
            initRecyclerView();
        });

        mViewModel.schoolCampusLiveData.observe(getViewLifecycleOwner(), schoolCampus -> {
            // Only opens the campus picker while this fragment is visible, so an emission arriving
            // while it is hidden does not push a picker.
            if (!mIsVisible) return;
            IxtetecSingleTextRVFragment fragment = IxtetecSingleTextRVFragment.getInstance(getTitle(R.string.ground_reserve_school_area),
                    (ArrayList<String>) Stream.of(schoolCampus)
                            .map(SchoolData::getCampus)
                            .collect(Collectors.toList()));
            // Picking a campus closes the list, stores its id and resets type, ground and number,
            // because those depend on the campus.
            fragment.setListener(model -> {
                goBack(false);
                setSchoolCampus(schoolCampus, model);
                setGroundType(null, null);
                setGroundName(null, null);
                setGroundNumName(null, null);
            });
            AddFragment(R.id.actmain_fragments, fragment);
        });

        mViewModel.sportGroundTypesLiveData.observe(getViewLifecycleOwner(), sportGroundTypes -> {
            IxtetecSingleTextRVFragment fragment = IxtetecSingleTextRVFragment.getInstance(getTitle(R.string.ground_reserve_place_type),
                    (ArrayList<String>) Stream.of(sportGroundTypes)
                            .map(SportGroundTypeData::getTypeName)
                            .collect(Collectors.toList()));
            // A new ground type invalidates the chosen ground and number, so both are reset to -1
            // and the day pager is cleared.
            fragment.setListener(model -> {
                goBack(false);
                setGroundType(sportGroundTypes, model);
                setGroundName(null, null);
                setGroundNumName(null, null);
            });
            AddFragment(R.id.actmain_fragments, fragment);
        });

        mViewModel.sportGroundsLiveData.observe(getViewLifecycleOwner(), sportGrounds -> {
            IxtetecSingleTextRVFragment fragment = IxtetecSingleTextRVFragment.getInstance(getTitle(R.string.ground_reserve_place_name),
                    (ArrayList<String>) Stream.of(sportGrounds)
                            .map(SportGroundData::getSportGroundName)
                            .collect(Collectors.toList()));
            // After a ground is chosen its numbered sub-grounds are requested; the result arrives
            // in sportGroundNumNamesLiveData.
            fragment.setListener(model -> {
                goBack(false);
                setGroundName(sportGrounds, model);
                mViewModel.getReserveGroundNumNames(getContext());
            });
            AddFragment(R.id.actmain_fragments, fragment);
        });

        mViewModel.sportGroundNumNamesLiveData.observe(getViewLifecycleOwner(), sportGrounds -> {
            // Three cases: exactly one number is selected automatically with no picker, none hides
            // the number row, and several preselect the first and open a picker to change it.
            mBinding.llPlaceId.setVisibility(View.VISIBLE);
            if (!CollectionUtil.isEmpty(sportGrounds) && sportGrounds.size() == 1) {
                setGroundNumName(sportGrounds, sportGrounds.get(0).getSportGroundNumName());
            } else if (CollectionUtil.isEmpty(sportGrounds)) {
                mBinding.llPlaceId.setVisibility(View.GONE);
            } else {
                setGroundNumName(sportGrounds, sportGrounds.get(0).getSportGroundNumName());
                IxtetecSingleTextRVFragment fragment = IxtetecSingleTextRVFragment.getInstance(getTitle(R.string.ground_reserve_place_id),
                        (ArrayList<String>) Stream.of(sportGrounds)
                                .map(SportGroundData::getSportGroundNumName)
                                .collect(Collectors.toList()));
                fragment.setListener(model -> {
                    goBack(false);
                    setGroundNumName(sportGrounds, model);
                });
                AddFragment(R.id.actmain_fragments, fragment);
            }
        });

        mViewModel.hasBeenReservedTimesLiveData.observe(getViewLifecycleOwner(),
                sportGroundReserveData -> {
                });

        // On a booking result, leaves this screen and opens the user's own bookings; status 0
        // shows "booked, usable after approval", any other status shows just "booked".
        mViewModel.reserveLiveData.observe(getViewLifecycleOwner(), sportGroundReserveData -> {
            goBack(false);
            AddFragment(R.id.actmain_fragments, new MyGroundReserveFragment());
            if (sportGroundReserveData.getStatus() == 0) {
                DialogTips.ShowDialog(getActivity(), "预订成功", "审核通过后即可使用场地", -1, null);
            } else {
                DialogTips.ShowDialog(getActivity(), "", "预订成功", -1, null);
            }
        });
    }

    /**
     * Maps the picked campus name back to its id; Stream.single() requires exactly one entry with
     * that name and throws if there are none or several.
     */
    private void setSchoolCampus(List<SchoolData> schoolCampus, String schoolCampusName) {
        mBinding.tvSchoolArea.setText(schoolCampusName);
        mViewModel.campusId = Stream.of(schoolCampus)
                .filter(value -> value.getCampus().equals(schoolCampusName))
                .single()
                .getId();
    }

    /**
     * Passing two nulls is the reset form: clears the label and sets groundType to -1; otherwise
     * the id is looked up by type name with the same exactly-one rule.
     */
    private void setGroundType(List<SportGroundTypeData> sportGroundTypeData, String SportGroundTypeName) {
        if (sportGroundTypeData == null && SportGroundTypeName == null) {
            mBinding.tvPlaceType.setText(null);
            mViewModel.groundType = -1;
        } else {
            mBinding.tvPlaceType.setText(SportGroundTypeName);
            mViewModel.groundType = Stream.of(sportGroundTypeData)
                    .filter(value -> value.getTypeName().equals(SportGroundTypeName))
                    .single()
                    .getId();
        }
    }

    /**
     * In the reset form, clears both ground and number ids and the pager; otherwise the loop keeps
     * the last ground whose name matches.
     */
    private void setGroundName(List<SportGroundData> sportGrounds, String sportGroundName) {
        SportGroundData sportGround = null;
        if (sportGrounds == null && sportGroundName == null) {
            mBinding.tvPlaceName.setText(null);
            mBinding.tvPlaceId.setText(null);
            mViewModel.groundId = -1;
            mViewModel.groundNumId = -1;
            initViewPager(null);
        } else {
            for (SportGroundData sportGroundData : sportGrounds){
                if (sportGroundData.getSportGroundName().equals(sportGroundName)) {
                    sportGround = sportGroundData;
                }
            }
            // An unmatched name returns early and leaves the earlier label, ids and pager
            // untouched.
            if (sportGround == null) return;
            mBinding.tvPlaceName.setText(sportGroundName);
            // The number label is prefilled from the ground itself; groundNumId stays as it was
            // until a number is chosen.
            mBinding.tvPlaceId.setText(sportGround.getSportGroundNumName());
            mViewModel.groundId = sportGround.getId();

            initViewPager(sportGround);
        }
    }

    /**
     * Same reset form as the other setters; otherwise the sub-ground with the given number name is
     * found (exactly one match required), its id becomes groundNumId and the pager is rebuilt for
     * it.
     */
    private void setGroundNumName(List<SportGroundData> sportGrounds, String sportGroundNumName) {
        if (sportGrounds == null && sportGroundNumName == null) {
            mBinding.tvPlaceId.setText(null);
            mViewModel.groundNumId = -1;
            initViewPager(null);
        } else {
            SportGroundData sportGround = Stream.of(sportGrounds)
                    .filter(value -> value.getSportGroundNumName().equals(sportGroundNumName))
                    .single();
            mBinding.tvPlaceId.setText(sportGround.getSportGroundNumName());
            mViewModel.groundNumId = sportGround.getId();
            initViewPager(sportGround);
        }
    }

    /**
     * With null, drops the current ground, every per-day selection, all tabs and pages. Otherwise
     * one tab and one page are made per day key returned by getDaysTimeRegion.
     */
    private void initViewPager(SportGroundData sportGroundData) {
        if (sportGroundData == null) {
            mViewModel.currentSportGround = null;
            mViewModel.selectedTimeRegionMap.clear();
            mBinding.tabLayout.removeAllTabs();
            mBinding.viewPager.removeAllViews();
            return;
        }
        mViewModel.currentSportGround = sportGroundData;
        mViewModel.allDaysTimeRegions = mViewModel.getDaysTimeRegion(sportGroundData);
        List<String> dayLabels = Stream.of(new ArrayList<>(mViewModel.allDaysTimeRegions.keySet()))
                .map(key -> {
                    // Each day starts with an empty selection, head and tail both -1, which the
                    // slot click handler reads as "nothing chosen".
                    mViewModel.selectedTimeRegionMap.put(key, new GroundReserveViewModel.SelectedTimeRegion(-1, -1));
                    // The tab label is the third element of DateUtils.GetDateInfo for the day key,
                    // followed by the day suffix character.
                    return String.format("%s日", DateUtils.GetDateInfo(key)[2]);
                })
                .collect(Collectors.toList());
        mBinding.tabLayout.removeAllTabs();
        mBinding.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.gray_text));
        // Old listeners are removed first because this method runs again on every ground or number
        // change; without this, tabs and pages would get stacked listeners.
        mBinding.tabLayout.clearOnTabSelectedListeners();
        mBinding.tabLayout.addOnTabSelectedListener(new SimpleTabListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mBinding.viewPager.setCurrentItem(tab.getPosition());
            }
        });
        for (String day : dayLabels) {
            mBinding.tabLayout.addTab(mBinding.tabLayout.newTab().setText(day));
        }

        mBinding.viewPager.removeAllViews();
        mBinding.viewPager.setCurrentItem(0);
        // Keeps up to seven pages on each side alive, so moving between days does not recreate
        // pages and repeat their booking lookups.
        mBinding.viewPager.setOffscreenPageLimit(7);
        // Labels and time lists both come from the same map, so page i, tab i and key i refer to
        // the same day.
        mBinding.viewPager.setAdapter(new ViewPagerAdapter(
                dayLabels,
                new ArrayList<>(mViewModel.allDaysTimeRegions.values())
        ));
        mBinding.viewPager.clearOnPageChangeListeners();
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                List<Long> keys = new ArrayList<>(mViewModel.allDaysTimeRegions.keySet());
                // The day key at the page position becomes currentDayTime, which the apply button
                // submits.
                mViewModel.currentDayTime = keys.get(position);
                TabLayout.Tab tab = mBinding.tabLayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
            }
        });
    }

    /**
     * Returns the string resource without its last character; a 5-character string yields its
     * first 4.
     */
    private String getTitle(int strRes) {
        String s = getString(strRes);
        return s.substring(0, s.length() - 1);
    }

    /**
     * The athlete list always ends with a placeholder entry whose name is the "add athlete" text;
     * the first build starts from the user's own info followed by that placeholder.
     */
    private List<GroundReserveSportManCell> getSportManCells() {
        StudentData addData = new StudentData();
        addData.setName(mContext.getString(R.string.ground_reserve_add_sport_staff));

        if (mViewModel.sportMans == null) {
            mViewModel.sportMans = new ArrayList<>();
            mViewModel.sportMans.add(mViewModel.schoolInfo);
            mViewModel.sportMans.add(addData);
        }

        return Stream.of(mViewModel.sportMans)
                .map(studentData -> new GroundReserveSportManCell(studentData, model -> {
                    if (mViewModel.currentSportGround == null) {
                        Tips.show(mContext, getString(R.string.student_authorization_please_fill_in_ground_info));
                        return;
                    }

                    AddSportManFragment fragment = new AddSportManFragment(checkedStudents -> {

                        // The placeholder is removed from the end, the picked students become the
                        // list, and a fresh placeholder is appended before the cells are rebuilt.
                        if (mViewModel.sportMans.size() > 0) {
                            mViewModel.sportMans.remove(mViewModel.sportMans.size() - 1);
                        }
                        mViewModel.sportMans = checkedStudents;
                        mViewModel.sportMans.add(addData);
                        mAdapter.clear();
                        mAdapter.addAll(getSportManCells());
                    }, mViewModel.sportMans, mViewModel.currentSportGround.getStudentNum());
                    AddFragment(R.id.actmain_fragments, fragment);
                }))
                .collect(Collectors.toList());
    }

    /**
     * One page per day: either a three-column grid of time-slot cells or a text saying the ground
     * is not open yet when that day has no times.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private final List<String> titles;
        /**
         * Page views are appended as pages are created and read back by position, so list index
         * and page position match only while pages are created in order from 0.
         */
        private final List<View> views = new ArrayList<>();
        private final List<List<Integer>> timeRegions;

        public ViewPagerAdapter(List<String> titles, List<List<Integer>> timeRegions) {
            this.titles = titles;
            this.timeRegions = timeRegions;
        }

        @Override
        public int getCount() {
            // Page count comes from the labels; the time-region list has the same length since
            // both are built from the same map.
            return titles.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is the page view itself, as returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RVBaseAdapter itemAdapter = new RVBaseAdapter();

            // An empty time list for the day means no slots, so a centred notice fills the page
            // instead of a grid.
            if (CollectionUtil.isEmpty(timeRegions.get(position))) {
                TextView textView = new TextView(container.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(params);
                textView.setText("场地暂未开放");
                views.add(textView);
            } else {
                List<ReserveTimeCell> cells = getCells(this.timeRegions.get(position));
                itemAdapter.addAll(cells);
                // The day timestamp is resolved from the page's label, and the booking lookup for
                // that day starts as soon as the page is built.
                handleContinuousSelected(itemAdapter, mViewModel.getDayTimeStamp(titles.get(position)), cells, this.timeRegions.get(position));

                RecyclerView rvItem = new RecyclerView(container.getContext());
                rvItem.setLayoutManager(new GridLayoutManager(container.getContext(), 3));
                rvItem.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mContext, 16.0F), true));
                rvItem.setAdapter(itemAdapter);
                views.add(rvItem);
            }
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view from the pager only; it stays in the views list.
            container.removeView(views.get(position));
        }

        /**
         * Turns consecutive times into slots: each slot starts at one time and lasts until the
         * next. For times [8, 9, 10] the gaps are 1 and 1, giving slots (8, 1) and (9, 1); the
         * last time only closes a slot.
         */
        private List<ReserveTimeCell> getCells(List<Integer> timeList) {
            List<ReserveTimeCell> cells = new ArrayList<>();
            for (int i = 0; i < timeList.size() && i != timeList.size() - 1; i++) {
                int minute = (timeList.get(i + 1) - timeList.get(i));
                // A gap is kept only when it is no larger than the ground's minimum duration;
                // larger gaps produce no slot.
                if (minute <= mViewModel.currentSportGround.getMinDuration()) {
                    cells.add(new ReserveTimeCell(timeList.get(i), minute));
                }
            }
            return cells;
        }
    }

    /**
     * Shows a loading indicator, observes a local LiveData that the view model fills with the
     * day's existing bookings, then disables booked slots and installs each slot's click handler.
     * timeRegion is that day's shared entry in selectedTimeRegionMap, so selections persist across
     * clicks and pages.
     */
    private void handleContinuousSelected(RVBaseAdapter rvAdapter, long currentDayTime, List<ReserveTimeCell> cells, List<Integer> timeList) {
        final MutableLiveData<List<SportGroundReserveData>> reservedLiveData = new MutableLiveData<>();
        Loading.show(mContext);
        reservedLiveData.observe(getViewLifecycleOwner(), hasBeenReservesSportGround -> {
            Loading.close();
            GroundReserveViewModel.SelectedTimeRegion timeRegion =
                    mViewModel.selectedTimeRegionMap.get(currentDayTime);

            for (int i = 0; i < cells.size(); i++) {
                ReserveTimeCell cell = cells.get(i);

                if (!CollectionUtil.isEmpty(hasBeenReservesSportGround)) { // 有已预约的时间段
                    for (SportGroundReserveData reserve : hasBeenReservesSportGround) {
                        long beginTime = reserve.getBeginTime();
                        long endTime = reserve.getEndTime();

                        // currentDayTime is divided by 1000 before it is subtracted, and the
                        // result is compared with cell start values; a cell is disabled when its
                        // start lies in the half-open range [hour, finish).
                        int hour = (int)(beginTime - currentDayTime / 1000);
                        int finish = (int)(endTime - currentDayTime / 1000);

                        if (cell.getData() >= hour && cell.getData() < finish) { // 时间区间包含
                            cell.setEnable(false);
                            rvAdapter.notifyDataSetChanged();
                        }
                    }
                }


                cell.setCallback((hour, duration, dayTime, plusDuration) -> {
                    // Clicking a slot also makes its day the one submitted.
                    mViewModel.currentDayTime = currentDayTime;

                    int maxDuration = mViewModel.currentSportGround.getMaxDuration();
                    mViewModel.currentSportGround.getMinDuration();

                    int targetHour = hour + duration;
                    // First click on an empty day selects exactly that slot: head is its start,
                    // tail its end.
                    if (timeRegion.head == -1) {
                        timeRegion.head = hour;
                        timeRegion.tail = targetHour;
                    } else if (timeRegion.head == hour && timeRegion.tail == targetHour) {
                        if (timeRegion.head == -1) {
                            timeRegion.head = hour;
                            timeRegion.tail = targetHour;
                        } else {
                            timeRegion.head = -1;
                            timeRegion.tail = -1;
                        }
                    } else {
                        // The clicked slot ends inside the range, so the tail is pulled back. With
                        // range 8 to 11, clicking slot (10, 1) ends at 11, the tail, so tail
                        // becomes 10; clicking slot (8, 1) ends at 9, so tail becomes 9.
                        if (targetHour <= timeRegion.tail && targetHour > timeRegion.head) {
                            if (Math.abs(targetHour - timeRegion.head) > maxDuration) {
                                Tips.show(mContext, "超过最大预约时长");
                                return;
                            }

                            if (targetHour == timeRegion.tail) {
                                timeRegion.tail = hour;
                            } else {
                                timeRegion.tail = targetHour;
                            }
                        } else if (hour >= timeRegion.head && hour < timeRegion.tail) {
                            if (Math.abs(hour - timeRegion.tail) > maxDuration) {
                                Tips.show(mContext, "超过最大预约时长");
                                return;
                            }

                            timeRegion.head = hour;
                        } else {
                            // The slot lies outside the range and must touch it: one before must
                            // end at head, one after must start at tail, otherwise a "choose
                            // consecutive time slots" tip is shown.
                            int selectedTimes = 0;
                            if (hour < timeRegion.head) {
                                selectedTimes = Math.abs(hour - timeRegion.tail);
                                if (targetHour != timeRegion.head) {
                                    Tips.show(mContext, "请选择连续的时间段");
                                    return;
                                }
                            } else if (targetHour > timeRegion.tail) {
                                selectedTimes = Math.abs(targetHour - timeRegion.head);
                                if (hour != timeRegion.tail) {
                                    Tips.show(mContext, "请选择连续的时间段");
                                    return;
                                }
                            }

                            // Extending is refused past the ground's maximum. With range 9 to 11
                            // and a maximum of 3, clicking slot (8, 1) gives 11 - 8 = 3, which is
                            // allowed, and head becomes 8.
                            if (selectedTimes > maxDuration) {
                                Tips.show(mContext, "超过最大预约时长");
                                return;
                            }

                            if (hour < timeRegion.head) {
                                timeRegion.head = hour;
                            } else if (targetHour > timeRegion.tail) {
                                timeRegion.tail = targetHour;
                            }
                        }

                        // Puts the bounds in order so head is not above tail after the edits
                        // above.
                        timeRegion.head = Math.min(timeRegion.tail, timeRegion.head);
                        timeRegion.tail = Math.max(timeRegion.tail, timeRegion.head);
                    }

                    // Rebuilds the selected start values and the cell highlights from scratch for
                    // this day, one cell per time position.
                    mViewModel.selectedList.clear();
                    for (Integer time : timeList) {
                        int position = timeList.indexOf(time);
                        if (position >= cells.size()) {
                            continue;
                        }

                        ReserveTimeCell cellOne = cells.get(position);
                        int thisHour = cellOne.getData();
                        cellOne.setSelected(false);

                        // A cleared range (both -1) falls to the else branch, where no start is
                        // below -1, so nothing stays selected.
                        if (timeRegion.tail > timeRegion.head) {
                            if (thisHour >= timeRegion.head && thisHour < timeRegion.tail) {
                                mViewModel.selectedList.add(thisHour);
                                cellOne.setSelected(thisHour >= timeRegion.head && thisHour <= timeRegion.tail);
                            }
                        } else {
                            if (thisHour < timeRegion.head && thisHour >= timeRegion.tail) {
                                mViewModel.selectedList.add(thisHour);
                                cellOne.setSelected(thisHour >= timeRegion.tail && thisHour <= timeRegion.head);
                            }
                        }
                    }

                    // One refresh after all cells are updated redraws the new highlights.
                    rvAdapter.notifyDataSetChanged();
                });
            }
        });

        // The lookup is started only after the observer is attached, so the result is not
        // delivered before handling is ready.
        mViewModel.getHasBeenReservedTime(currentDayTime, reservedLiveData);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_ground_reserve;
    }
}
