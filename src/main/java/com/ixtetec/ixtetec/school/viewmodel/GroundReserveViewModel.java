/*
 * Holds the state of the sports-ground reservation screen and turns a ground's open and close time
 * rules into bookable time points for the next seven days. The constructor registers
 * mOnSchoolListener with the shared LogicSchool and onCleared removes it. Request methods such as
 * initInfo, getReserveGrounds and reserveGround send through LogicSchool, and the listener
 * callbacks publish the replies to the LiveData fields. The public selection fields are read when
 * the next request is built, and OnGetUserSchoolInfo also fills schoolId and campusId.
 * getDaysTimeRegion runs getDays, transformWeekRepeatToDate and generateTimeRegions in turn, then
 * slices each day's ranges into points spaced by the ground's minimum duration; times of day are
 * seconds from midnight, day keys are midnight timestamps in milliseconds, and rule dates are in
 * seconds.
 */
package com.ixtetec.ixtetec.school.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.data.SchoolData;
import com.ixtetec.ixtetec.logic.data.SportGroundData;
import com.ixtetec.ixtetec.logic.data.SportGroundReserveData;
import com.ixtetec.ixtetec.logic.data.SportGroundTypeData;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.MathUtil;
import com.ixtetec.ixtetec.utils.TextUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class GroundReserveViewModel extends BaseViewModel {

    /**
     * These match the literal last argument, 1 or 2, that getReserveGrounds and
     * getReserveGroundNumNames pass to SendGetSportGround; OnGetSportGrounds uses it to choose
     * which LiveData receives the reply.
     */
    public static final int GET_GROUNDS_TYPE_NAME = 1;
    public static final int GET_GROUNDS_TYPE_NUM_NAME = 2;

    /**
     * Filled by OnGetSchools with the campus list requested in getSchoolCampus; a null reply
     * leaves the previous value in place.
     */
    public MutableLiveData<List<SchoolData>> schoolCampusLiveData = new MutableLiveData();
    /**
     * Filled by OnGetSportGroundTypes after getReserveGroundTypes.
     */
    public MutableLiveData<List<SportGroundTypeData>> sportGroundTypesLiveData = new MutableLiveData();
    /**
     * Receives the OnGetSportGrounds replies whose type is 1, which getReserveGrounds requests.
     */
    public MutableLiveData<List<SportGroundData>> sportGroundsLiveData = new MutableLiveData();
    // 按场地类型和场地名称获取到的场地编号数据
    public MutableLiveData<List<SportGroundData>> sportGroundNumNamesLiveData = new MutableLiveData();

    /**
     * Published by OnGetUserSchoolInfo after schoolId, campusId and schoolInfo have been updated.
     */
    public MutableLiveData<StudentData> schoolInfoLiveData = new MutableLiveData();
    /**
     * Receives the created reservation from OnReserveSportGround; a null reply shows a tip instead
     * and leaves this unchanged.
     */
    public MutableLiveData<SportGroundReserveData> reserveLiveData = new MutableLiveData();
    /**
     * Receives every reservation list that passes the emptiness check in OnGetSportGroundReserves,
     * whatever day it belongs to; the day itself is kept only in hasBeenReserveTimesMap.
     */
    public MutableLiveData<List<SportGroundReserveData>> hasBeenReservedTimesLiveData = new MutableLiveData<>();

    /**
     * Holds the same object as the last non-null reply handled by OnGetUserSchoolInfo.
     */
    public StudentData schoolInfo;
    public long currentDayTime;
    // 所有日期去重、排序处理好的时间点，以天时间戳为key存在于map中
    public Map<Long, List<Integer>> allDaysTimeRegions = new LinkedHashMap<>();
    // 用户选中的日期时间区域的首尾值，以天时间戳为key，不支持多次选段
    public Map<Long, SelectedTimeRegion> selectedTimeRegionMap = new HashMap()/*'已选中的'*/;
    /**
     * Written only when a reply passes the emptiness check, so an empty reply for a day keeps
     * whatever was stored for that day before.
     */
    public Map<Long, List<SportGroundReserveData>> hasBeenReserveTimesMap = new HashMap<>()/*'已有预定'*/;

    public String reserveTime;
    /**
     * reserveGround drops the entries whose name equals the add-staff placeholder string and sends
     * the ids of the rest.
     */
    public List<StudentData> sportMans;
    public final List<Integer> selectedList = new ArrayList<>();

    /**
     * -1 means nothing has been chosen yet. getReserveGrounds, getReserveGroundNumNames and
     * reserveGround check the ids they need and show a tip instead of sending while one is still
     * -1.
     */
    public int schoolId = -1;
    public int campusId = -1;
    public int groundType = -1;
    public int groundId = -1;
    /**
     * While this stays -1, getHasBeenReservedTime queries by groundId instead.
     */
    public int groundNumId = -1;

    /**
     * reserveGround accepts it only when it has exactly 11 characters.
     */
    public String phoneNumber;

    /**
     * reserveGround reads its id and minimum duration, so this has to be set before a reservation
     * is sent.
     */
    public SportGroundData currentSportGround;

    /**
     * Holds one day's selection: head and tail are seconds from that day's midnight, in either
     * order, and reserveGround sorts them into a start and an end.
     */
    public static class SelectedTimeRegion {
        public Integer head;
        public Integer tail;

        public SelectedTimeRegion(Integer head, Integer tail) {
            this.head = this.tail = -1;
            this.head = head;
            this.tail = tail;
        }
    }

    /**
     * Field initializers run before the constructor body, so mLogicSchool is already set here even
     * though it is declared further down.
     */
    public GroundReserveViewModel() {
        mLogicSchool.AddListener( mOnSchoolListener, getClass().getName() );
    }



    /**
     * Unregisters the listener so LogicSchool stops calling back into a cleared ViewModel.
     */
    @Override
    public void onCleared() {
        mLogicSchool.RemoveListener( mOnSchoolListener );
    }

    /**
     * Returns midnight timestamps for today and the following days. It formats each moment as
     * yyyy-MM-dd and parses it back, which drops the time of day.
     */
    private List<Long> getDays(int days) {
        List<Long> daysList = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            // 86400000 * i is int arithmetic and stays in range only for i up to 24;
            // getDaysTimeRegion passes 7.
            String day = DateUtils.TimeToDate("yyyy-MM-dd", System.currentTimeMillis() + 86400000 * i);
            daysList.add(DateUtils.DateToTime("yyyy-MM-dd", day));
        }
        return daysList;
    }

    private List<Long> getDays(long beginTime, long endTime) {
        List<Long> daysList = new ArrayList<>();
        int dayCount = (int) ((endTime - beginTime) / 86400000L);
        for (int i = 0; i < dayCount; i++) {
            String day = DateUtils.TimeToDate("yyyy-MM-dd", i * 86400000L + beginTime);
            daysList.add(DateUtils.DateToTime("yyyy-MM-dd", day));
        }
        return daysList;
    }

    /**
     * 根据开放时间规则和最小预订单位(秒)，返回当天所有单位时间起点(当天零点起的秒数)的list，
     * 如9:00-11:00，单位1800秒，返回[32400, 34200, 36000, 37800]，并移除关闭时间内的时间点
     * @param isRemoveTodayPassTime 是否移除当前天已过去的时间
     */
    private List<Integer> getSingleDayTimeRegions(long ts, SportGroundData.TimeRule openTimeRule, List<SportGroundData.TimeRule> closeTimeRules, int duration, boolean isRemoveTodayPassTime) {
        int beginTime = openTimeRule.getBeginTime();
        int endTime = openTimeRule.getEndTime();

        List<Integer> timeRegions = new ArrayList<>();
        int singleTime = (endTime - beginTime) / duration;
        for (int i = 0; i < singleTime; i++) {
            int singleStartTime = i * duration + beginTime;
            if (isRemoveTodayPassTime) {
                // 移除已经过去的时间
                if (singleStartTime > DateUtils.timeToDurationOfSecondFromCurrentDay(System.currentTimeMillis()) + 0) {
                    timeRegions.add(singleStartTime);
                }
            } else {
                timeRegions.add(singleStartTime);
            }
        }

        // 关闭时间
        for (SportGroundData.TimeRule timeRule1 : closeTimeRules) {
            if (!openTimeRule.isRepeat()) {
                continue;
            }
            if (ts >= timeRule1.getBeginDate() * 1000L && ts <= timeRule1.getEndDate() * 1000L) {
                ArrayList<Integer> arrayList = new ArrayList<>(timeRegions);
                for (Integer singleCloseTimeRegion : arrayList) {
                    if (singleCloseTimeRegion >= timeRule1.getBeginTime() && singleCloseTimeRegion < timeRule1.getEndTime()) {
                        timeRegions.remove(singleCloseTimeRegion);
                    }
                }
            }
        }
        return timeRegions;
    }

    /**
     * 按照combineType, 把给定时间段与combineTimeRegions中的每一项合并为一个天单位的时间段map
     *
     * @param rangeBeginTime 参与合并的时间段的开始时间
     * @param rangeEndTime   参与合并的时间段的结束时间
     * @param combineType 0为求并集，1为求交集，2为求补集
     */
    private Map<Integer, Integer> combineTimeRegions(int rangeBeginTime, int rangeEndTime, Map<Integer, Integer> combineTimeRegions, int combineType) {
        // Combines one range with every range of a map by recursion. The range is combined with
        // each entry, and each resulting piece is then combined with the map minus that entry, so
        // with type 2 every piece is cut by all the other regions. An empty map returns an empty
        // map, which ends the recursion, and a one-entry map returns the two-range result.
        // Example, type 2, [30,50] against {32:34, 42:44}: the recursion yields {30:32, 34:42,
        // 44:50}, and the second entry's later puts overwrite key 30 with 42 and then back with
        // 32.
        Map<Integer, Integer> originTimeRegions = combineTimeRegions;
        Map<Integer, Integer> singleDayTimeRegions = new LinkedHashMap<>();
        int index = 0;
        for (Map.Entry<Integer, Integer> originTimeRegion : originTimeRegions.entrySet()) {
            // 每个originTimeRegion按照合并类型先合并一次
            Map<Integer, Integer> combineTimeRegions1 = combineTimeRegions(rangeBeginTime, rangeEndTime, originTimeRegion.getKey(), originTimeRegion.getValue(), combineType);
            if (CollectionUtil.isEmpty(combineTimeRegions1)) {
                // 交集的结果可能为空
                continue;
            }
            // Only the last entry's direct result is added as it stands; earlier entries
            // contribute only through the recursion below, after the remaining regions have been
            // applied to them.
            if (index == originTimeRegions.size() - 1) {
                singleDayTimeRegions.putAll(combineTimeRegions1);
            }
            // 每个合并后的时间段再与其他区域去做合并计算
            Map<Integer, Integer> otherRegions = new LinkedHashMap<>(originTimeRegions);
            for (Map.Entry<Integer, Integer> otherRegion : originTimeRegions.entrySet()) {
                if (otherRegion.getKey().equals(originTimeRegion.getKey()) && (otherRegion.getValue().equals(originTimeRegion.getValue()))) {
                    // 自身不需要再算
                    otherRegions.remove(originTimeRegion.getKey());
                }
            }

            for (Map.Entry<Integer, Integer> combineTimeRegion : combineTimeRegions1.entrySet()) {
                Map<Integer, Integer> compareToAfterResultTemp = combineTimeRegions(combineTimeRegion.getKey(), combineTimeRegion.getValue(), otherRegions, combineType);
                // Keys are begin times, so pieces that start at the same second overwrite each
                // other and the later put wins.
                singleDayTimeRegions.putAll(compareToAfterResultTemp);
            }

            index++;
        }

        return singleDayTimeRegions;
    }

    /**
     * 两个时间段按combineType合并，求交集且两者没有重合时返回null
     * @param combineType 0为求并集，1为求交集，2为求补集
     */
    private Map<Integer, Integer> combineTimeRegions(int firstTimeRegionBeginTime, int firstTimeRegionEndTime, int secondTimeRegionBeginTime, int secondTimeRegionEndTime, int combineType) {
        Map<Integer, Integer> map = new LinkedHashMap<>();

        if (firstTimeRegionBeginTime < secondTimeRegionBeginTime && firstTimeRegionEndTime > secondTimeRegionEndTime) {
            // 第一个包含第二个的情况
            if (combineType == 0) {
                //  [30-50],[35-40] -> [30-50]
                map.put(firstTimeRegionBeginTime, firstTimeRegionEndTime);
            } else if (combineType == 1) {
                // The intersection is the inner range: [30-50],[35-40] -> [35-40].
                map.put(secondTimeRegionBeginTime, secondTimeRegionEndTime);
            } else if (combineType == 2) {
                // [30-50],[35-40] -> [30-35], [40,50]
                map.put(firstTimeRegionBeginTime, secondTimeRegionBeginTime);
                map.put(secondTimeRegionEndTime, firstTimeRegionEndTime);
            }
        } else if (secondTimeRegionBeginTime < firstTimeRegionBeginTime && secondTimeRegionEndTime > firstTimeRegionEndTime) {
            // 第二个包含第一个的情况
            if (combineType == 0) {
                // [35-40],[30-50] -> [30-50]
                map.put(secondTimeRegionBeginTime, secondTimeRegionEndTime);
            } else if (combineType == 1) {
                // [35-40],[30-50] -> [35-40]
                map.put(firstTimeRegionBeginTime, firstTimeRegionEndTime);
            } else if (combineType == 2) {
                // [35-40],[30-50] -> 无剩余时间
            }
        } else if (firstTimeRegionBeginTime >= secondTimeRegionBeginTime && firstTimeRegionBeginTime <= secondTimeRegionEndTime) {
            // 第一个的开始时间落在第二个之内
            if (combineType == 0) {
                // [35-60],[30-50] -> [30-60]
                map.put(secondTimeRegionBeginTime, firstTimeRegionEndTime);
            } else if (combineType == 1) {
                // [35-60],[30-50] -> [35-50]. This branch is also reached when the begins are
                // equal: [30-60],[30-50] -> [30-50].
                map.put(firstTimeRegionBeginTime, secondTimeRegionEndTime);
            } else if (combineType == 2 && firstTimeRegionEndTime > secondTimeRegionEndTime) {
                // Only the part past the second range's end remains: [35-60],[30-50] -> [50-60].
                // When the first range ends inside the second, nothing remains and the map stays
                // empty.
                map.put(secondTimeRegionEndTime, firstTimeRegionEndTime);
            }
        } else if (firstTimeRegionEndTime <= secondTimeRegionEndTime && firstTimeRegionEndTime >= secondTimeRegionBeginTime) {
            // 第一个的结束时间落在第二个之内
            if (combineType == 0) {
                // [20-40],[30-50] -> [20-50]
                map.put(firstTimeRegionBeginTime, secondTimeRegionEndTime);
            } else if (combineType == 1) {
                // [20-40],[30-50] -> [30-40].
                map.put(secondTimeRegionBeginTime, firstTimeRegionEndTime);
            } else if (combineType == 2) {
                // [20-40],[30-50] -> [20-30]. With equal ends, [20-50],[30-50] also gives [20-30].
                map.put(firstTimeRegionBeginTime, secondTimeRegionBeginTime);
            }
        } else {
            // 两个时间段没有交集
            if (combineType == 0) {
                // [30-50],[90-95] -> [30-50],[90-95]
                map.put(firstTimeRegionBeginTime, firstTimeRegionEndTime);
                map.put(secondTimeRegionBeginTime, secondTimeRegionEndTime);
            } else if (combineType == 1) {
                // Returns null here rather than an empty map; the map overload skips it through
                // its emptiness check.
                return null;
            } else if (combineType == 2) {
                // [30-50],[90-95] -> [30-50]
                map.put(firstTimeRegionBeginTime, firstTimeRegionEndTime);
            }
        }

        return map;
    }

    /**
     * 日期在时间规则的日期范围内时，返回该规则当天的时间段，否则返回null
     */
    private Map<Integer, Integer> transformSingleDayTimeRuleToTimeRegion(long ts, SportGroundData.TimeRule timeRule) {
        // ts is a millisecond timestamp and is turned into seconds to compare with the rule's
        // dates. The returned map holds the single range {beginTime: endTime} in seconds from
        // midnight.
        boolean include = MathUtil.including((int) (ts / 1000), timeRule.getBeginDate(), timeRule.getEndDate());
        // 没有包含，说明单位时间不在时间规则的范围内
        if (!include) {
            return null;
        }

        int beginTime = timeRule.getBeginTime();
        int endTime = timeRule.getEndTime();

        Map<Integer, Integer> map = new LinkedHashMap<>();
        map.put(beginTime, endTime);
        return map;
    }

    /**
     * Combines each range of firsRegion with all of lastRegion and merges the pieces, keyed by
     * begin time. ts only labels the returned entry, and callers read just the value. Example with
     * type 0: {600:900} against {800:1200} gives {600:1200}.
     */
    private Map.Entry<Long, Map<Integer, Integer>> combineSingleDayTimeRegion(long ts, Map<Integer, Integer> firsRegion, Map<Integer, Integer> lastRegion, int combineType) {
        Map<Integer, Integer> newSingleDayTimeRegions = new LinkedHashMap<>();
        for (Map.Entry<Integer, Integer> firsRegion1 : firsRegion.entrySet()) {
            Map<Integer, Integer> map = combineTimeRegions(firsRegion1.getKey(), firsRegion1.getValue(), lastRegion, combineType);
            newSingleDayTimeRegions.putAll(map);
        }

        return new AbstractMap.SimpleEntry<Long, Map<Integer, Integer>>(ts, newSingleDayTimeRegions);
    }

    /**
     * Splits the valid rules into weekly rules and one-off rules. Weekly rules are those flagged
     * as repeating or with both dates 0; a one-off rule is dropped when its end date in seconds is
     * already past. Each weekly rule becomes one copy for every run of consecutive days whose week
     * flag is 1. Each copy is dated from the run's first day to its last day in seconds, and the
     * copies follow the one-off rules in the returned list.
     */
    private List<SportGroundData.TimeRule> transformWeekRepeatToDate(List<Long> days, List<SportGroundData.TimeRule> openTimeRules) {
        List<SportGroundData.TimeRule> basicTimeRules = new ArrayList<>();
        List<SportGroundData.TimeRule> weekTimeRules = new ArrayList<>();
        boolean hasWeekRepeat = false;
        // 获取每周周几重复的规则
        for (SportGroundData.TimeRule openTimeRule : openTimeRules) {
            if (!openTimeRule.isValid()) {
                // 过滤无效数据
                continue;
            }

            if (openTimeRule.isRepeat() || (openTimeRule.getBeginDate() == 0 && openTimeRule.getEndDate() == 0)) {
                weekTimeRules.add(openTimeRule);
                hasWeekRepeat = true;
            } else {
                // 过滤已经结束的单次可预定时间
                long currentTimeSecond = DateUtils.getCurrentDateTime() / 1000;
                if (openTimeRule.getEndDate() < currentTimeSecond) {
                    continue;
                }

                basicTimeRules.add(openTimeRule);
            }
        }

        // 如果没有以每周为单位的周期重复时间，则直接返回过滤后的单次规则
        if (!hasWeekRepeat) {
            // Without a weekly rule, the caller gets the filtered basicTimeRules.
            return basicTimeRules;
        }

        List<SportGroundData.TimeRule> tempList = new ArrayList<>();
        // 把每周为单位的周期重复规则转换为当前日期范围内的连续日期规则
        for (SportGroundData.TimeRule timeRule : weekTimeRules) {
            String timeRuleWeekFlag = timeRule.getWeekFlag();
            // getWeekDayState reads these at indices 0 to 6, Monday first, so the flag needs at
            // least seven digit characters.
            char[] weekFlagChars = timeRuleWeekFlag.toCharArray();
            SportGroundData.TimeRule singleWeekDayTimeSustainedRule = null;
            boolean isWeekDayIntercepting = false;
            boolean isCanCreateSingleSustainedRule = false;
            for (int i = 0; i < days.size(); i++) {
                long ts = days.get(i);
                int state = getWeekDayState(ts, weekFlagChars);
                if (state == 1) {
                    if (!isCanCreateSingleSustainedRule) {
                        // 以连续开放的天为单位，生成从开始日期到结束日期的时间规则
                        singleWeekDayTimeSustainedRule = new SportGroundData.TimeRule(timeRule.getBeginTime(), timeRule.getEndTime(), timeRule.getBeginDate(), timeRule.getEndDate(), timeRule.isRepeat(), timeRule.getWeekFlag(), timeRule.isValid());
                        isCanCreateSingleSustainedRule = true;
                        singleWeekDayTimeSustainedRule.setBeginDate((int) (ts / 1000L));
                    }

                    isWeekDayIntercepting = true;
                    // The end date is extended on every open day, so the copy ends on the run's
                    // last open day.
                    singleWeekDayTimeSustainedRule.setEndDate((int) (ts / 1000L));
                } else {
                    // A closed day ends the current run, adds its copy and lets the next open day
                    // start a new one.
                    if (isWeekDayIntercepting) {
                        isWeekDayIntercepting = false;
                        isCanCreateSingleSustainedRule = false;
                        tempList.add(singleWeekDayTimeSustainedRule);
                    }
                }

                // 最后一个状态需要把前面连续的规则放进去
                if (isWeekDayIntercepting && i == weekFlagChars.length - 1) {
                    tempList.add(singleWeekDayTimeSustainedRule);
                }
            }
        }

        List<SportGroundData.TimeRule> openTimeRuleCollection = new ArrayList<>();
        openTimeRuleCollection.addAll(basicTimeRules);
        openTimeRuleCollection.addAll(tempList);

        return openTimeRuleCollection;
    }

    /**
     * 根据传入的可预定和不可预定的rule来生成从当前时间开始的可预定时间区域
     * @return 以 【天时间戳】 与 【当日时间分段】的map形式返回的数据。 如6/12号以下区域：10:00-12:00，14:00-16:00，22:00-23:00；天key为6/12零点的时间戳，时间分段的秒值以0点为起点
     */
    private Map<Long, Map<Integer, Integer>> generateTimeRegions(List<SportGroundData.TimeRule> openTimeRules, List<SportGroundData.TimeRule> closeTimeRules) {
        /**
         * 算法分以下几步
         * 1 开放时间规则按天拆分，同一天的时间段求并集
         * 2 关闭时间规则按天拆分，同一天的时间段求并集
         * 3 同一天的开放时间段与关闭时间段求差集
         * 4 每天的时间段按开始时间排序
         */
        Map<Long , Map<Integer, Integer>> openTimeRegions = new LinkedHashMap<>();
        // Spreads each open rule over its days into openTimeRegions, keyed by each day's midnight
        // in milliseconds. Ranges on the same day are merged as a union.
        for (SportGroundData.TimeRule openTimeRule : openTimeRules) {
            // A rule covers 1 + (end date - begin date) / 86400 days, using integer division in
            // seconds; a rule running from a day's midnight to two days later covers 3 days.
            int dayCount = 1;

            if (openTimeRule.getEndDate() - openTimeRule.getBeginDate() != 0) {
                dayCount += (int) ((openTimeRule.getEndDate() - openTimeRule.getBeginDate()) / 86400L);
            }

            for (int i = 0; i < dayCount; i++) {
                // Rule dates are in seconds; multiplying by 1000 gives the millisecond key used
                // everywhere else.
                long basicTimeRegionDate = (openTimeRule.getBeginDate() + 86400L * i) * 1000L;

                // 当天结束在当前时间之前即过去时间
                if (basicTimeRegionDate + 86400000L <= DateUtils.getCurrentDateTime()) {
                    continue;
                }

                // Returns null when the day falls outside the rule's date range, and that day is
                // then left out.
                Map<Integer, Integer> singleDayTimeRegion = transformSingleDayTimeRuleToTimeRegion(basicTimeRegionDate, openTimeRule);
                if (singleDayTimeRegion != null) {
                    Map<Integer, Integer> temp = openTimeRegions.get(basicTimeRegionDate);
                    if (temp != null) {
                        // A second rule on the same day is merged into the stored ranges with type
                        // 0.
                        Map<Integer, Integer> originTemp = combineSingleDayTimeRegion(basicTimeRegionDate, singleDayTimeRegion, temp, 0).getValue();
                        openTimeRegions.put(basicTimeRegionDate, originTemp);
                    } else {
                        openTimeRegions.put(basicTimeRegionDate, singleDayTimeRegion);
                    }
                }
            }

        }

        /**
         * 把每个关闭时间规则转为多个【单天】单位的时间段列表，key为当天零点的时间戳
         */
        Map<Long, Map<Integer, Integer>> closeTimeRegions = new LinkedHashMap<>();

        // Close rules go through the same day split, but only their dates and times are read;
        // their repeat flag and week flag are not used here.
        for (SportGroundData.TimeRule closeTimeRule : closeTimeRules) {
            int closeTimeRegionsDays = 1;
            // 当天数据用第一个if，否则用第二个if
            if (closeTimeRule.getEndDate() - closeTimeRule.getBeginDate() == 0) {
                closeTimeRegionsDays = 1;
            } else if (closeTimeRule.getEndDate() - closeTimeRule.getBeginDate() != 0) {
                closeTimeRegionsDays += (int) ((closeTimeRule.getEndDate() - closeTimeRule.getBeginDate()) / 86400L);
            }
            for (int i = 0; i < closeTimeRegionsDays; i++) {
                long basicTimeRegionDate = (closeTimeRule.getBeginDate() + 86400L * i) * 1000L;
                // 当天结束在当前时间之前即过去时间
                if (basicTimeRegionDate + 86400000L <= DateUtils.getCurrentDateTime()) {
                    continue;
                }

                Map<Integer, Integer> singleDayTimeRegion = transformSingleDayTimeRuleToTimeRegion(basicTimeRegionDate, closeTimeRule);
                if (singleDayTimeRegion != null) {
                    Map<Integer, Integer> temp = closeTimeRegions.get(basicTimeRegionDate);
                    if (temp != null) {
                        Map<Integer, Integer> originTemp = combineSingleDayTimeRegion(basicTimeRegionDate, singleDayTimeRegion, temp, 0).getValue();
                        closeTimeRegions.put(basicTimeRegionDate, originTemp);
                    } else {
                        closeTimeRegions.put(basicTimeRegionDate, singleDayTimeRegion);
                    }
                }
            }
        }


        /**
         * 同一天的开放时间段减去关闭时间段
         */
        for (Map.Entry<Long, Map<Integer, Integer>> openTimeRegion : openTimeRegions.entrySet()) {
            long originTs = openTimeRegion.getKey();

            Map<Integer, Integer> finalDayTimeRegion = new LinkedHashMap<>();
            // Keys are unique, so at most one close entry matches, and the clear runs before that
            // single pass.
            for (Map.Entry<Long, Map<Integer, Integer>> closeTimeRegion : closeTimeRegions.entrySet()) {
                if (originTs != closeTimeRegion.getKey()) {
                    continue;
                }

                finalDayTimeRegion.clear();
                for (Map.Entry<Integer, Integer> openDailyTimeRegion : openTimeRegion.getValue().entrySet()) {
                    Map<Integer, Integer> singleDayTimeRegion = combineTimeRegions(openDailyTimeRegion.getKey(), openDailyTimeRegion.getValue(), closeTimeRegion.getValue(), 2);
                    if (singleDayTimeRegion != null) {
                        finalDayTimeRegion.putAll(singleDayTimeRegion);
                    }
                }
            }

            // 当天没有关闭时间时保留原来的开放区域
            if (closeTimeRegions.containsKey(originTs)) {
                openTimeRegion.setValue(finalDayTimeRegion);
            }
        }

        // Sorts the begin times in selection style, then looks up each end again by its begin;
        // this works because begins are unique keys.
        for (Map.Entry<Long, Map<Integer, Integer>> map : openTimeRegions.entrySet()) {
            // 再把每天的时间进行排序，从小到大。因为beginTime存在于key值中且是唯一的，基于beginTime进行从小到大的更新
            List<Integer> singleDayTimeRegions = new ArrayList<>(map.getValue().keySet());

            for (int i = 0; i < singleDayTimeRegions.size(); i++) {
                for (int j = i; j < singleDayTimeRegions.size(); j++) {
                    if (singleDayTimeRegions.get(j) < singleDayTimeRegions.get(i)) {
                        Integer temp = singleDayTimeRegions.get(j);
                        singleDayTimeRegions.set(j, singleDayTimeRegions.get(i));
                        singleDayTimeRegions.set(i, temp);
                    }
                }
            }

            // 排序后更新值到当前map中
            if (!CollectionUtil.isEmpty(singleDayTimeRegions)) {
                Map<Integer, Integer> newSingleDayTimeRegions = new LinkedHashMap<>();
                for (Integer singleDayTimeRegion : singleDayTimeRegions) {
                    newSingleDayTimeRegions.put(singleDayTimeRegion, map.getValue().get(singleDayTimeRegion));
                }
                map.setValue(newSingleDayTimeRegions);
            }
        }

        // 把结构保存在map中进行key的排序，从小到大，便于以后外部使用数据做索引
        TreeMap<Long, Map<Integer, Integer>> treeMap = new TreeMap<>(Long::compareTo);
        treeMap.putAll(openTimeRegions);

        return treeMap;
    }

    /**
     * Maps the Calendar day of ts to a flag index, with Monday as 0 and Sunday as 6, and returns
     * that character as a digit; callers treat 1 as open. A character that is not a digit makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int getWeekDayState(long ts, char[] weekFlagChars) {
        int calendarWeek = DateUtils.getDayOfWeek(ts);
        int weekFlagIndex = -1;
        if (calendarWeek == Calendar.SUNDAY) {
            weekFlagIndex = 6;
        } else if (calendarWeek == Calendar.MONDAY) {
            weekFlagIndex = 0;
        } else if (calendarWeek == Calendar.TUESDAY) {
            weekFlagIndex = 1;
        } else if (calendarWeek == Calendar.WEDNESDAY) {
            weekFlagIndex = 2;
        } else if (calendarWeek == Calendar.THURSDAY) {
            weekFlagIndex = 3;
        } else if (calendarWeek == Calendar.FRIDAY) {
            weekFlagIndex = 4;
        } else if (calendarWeek == Calendar.SATURDAY) {
            weekFlagIndex = 5;
        }
        return Integer.parseInt(String.valueOf(weekFlagChars[weekFlagIndex]));
    }

    /**
     * 根据场地现有可预约时间段，返回7天中每天可预约的时间点
     */
    public Map<Long, List<Integer>> getDaysTimeRegion(SportGroundData sportGroundData) {
        List<SportGroundData.TimeRule> openTimeRules = sportGroundData.getOpenTime();
        List<SportGroundData.TimeRule> closeTimeRules = sportGroundData.getCloseTime();

        final int days = 7;
        // 不论传进来的规则格式是怎么样的，都生成7天的具体可预订时间区域
        List<Long> days1 = getDays(days);
        List<SportGroundData.TimeRule> openTimeRuleCollection = transformWeekRepeatToDate(days1, openTimeRules);
        Map<Long, Map<Integer, Integer>> treeMap = generateTimeRegions(openTimeRuleCollection, closeTimeRules);

        // Every one of the seven days gets a key, with an empty range map when nothing is open, so
        // each day appears in the result.
        for (long day : days1) {
            if (!treeMap.containsKey(day)) {
                treeMap.put(day, new LinkedHashMap<>());
            }
        }

        // 传进来的值是具体可预订的时间段，需要再根据时间单位细分到具体的时间点
        Map<Long, List<Integer>> daysTimeRegion = new LinkedHashMap<>();
        for (Map.Entry<Long, Map<Integer, Integer>> item : treeMap.entrySet()) {
            List<Integer> singleDays = new ArrayList<>();

            long ts = item.getKey();
            Map<Integer, Integer> singleDayTimeRegion = item.getValue();
            for (Map.Entry<Integer, Integer> item1 : singleDayTimeRegion.entrySet()) {
                int singleLongDayStart = item1.getKey();
                int singleLongDayStop = item1.getValue();
                // minDuration must be positive, because 0 makes the int division below throw
                // ArithmeticException.
                int duration = sportGroundData.getMinDuration();
                int singleTime = (singleLongDayStop - singleLongDayStart) / duration + 1;
                for (int j = 0; j < singleTime; j++) {
                    int singleTimeRegion = j * duration + singleLongDayStart;
                    // On today, points at or before the current second of the day are dropped,
                    // including a range end; later days keep all their points.
                    if (ts == days1.get(0) && (singleTimeRegion <= DateUtils.timeToDurationOfSecondFromCurrentDay(System.currentTimeMillis()))) {
                        continue;
                    }

                    if (singleLongDayStop - singleTimeRegion < duration) {
                        singleDays.add(singleTimeRegion);
                        // When the range length is a multiple of minDuration, the last point is
                        // the end itself, and this check keeps it from being listed twice. For
                        // example, [32400, 39600] gives 32400 through 39600 in steps of 1800, each
                        // listed once.
                        if (!singleDays.contains(singleLongDayStop)) {
                            singleDays.add(singleLongDayStop);
                        }
                    } else {
                        singleDays.add(singleTimeRegion);
                    }
                }
            }

            // treeMap can hold later days that come from one-off rules. Because it is sorted, only
            // the first seven keys are kept, and remove on a key never added changes nothing.
            if (daysTimeRegion.size() >= 7) {
                daysTimeRegion.remove(ts);
            } else {
                daysTimeRegion.put(ts, singleDays);
            }
        }

        return daysTimeRegion;
    }

    public void initInfo(Context context) {
        // The reply arrives in OnGetUserSchoolInfo, which fills schoolId and campusId and closes
        // the loading indicator.
        Loading.show( context );
        mLogicSchool.SendGetUserSchoolInfo( -1L,null);
    }

    public void getSchoolCampus(IxtetecFragment context, int offset, int max) {
        // Sends a campus request for the student's school each time the student LiveData emits
        // while the fragment is active; the replies go to schoolCampusLiveData.
        mLogicSchool.getStudentLiveData().observe( context ,(s) -> {
            String[] args = {String.valueOf(s.getSchoolId())};
            Loading.show(context.getContext());
            LogicMgr.Get(LogicSchool.class).SendGetSchools(offset,max,"","",args,"campus");
        });
    }

    public void getReserveGroundTypes(Context context) {
        Loading.show(context);
        // The reply arrives in OnGetSportGroundTypes.
        mLogicSchool.SendGetSportGroundTypes( 0, 100 );
    }

    /**
     * Checks school, campus and type in that order and stops with a tip at the first one still -1.
     * It sends groundId as -1, and the final 1 routes the reply to sportGroundsLiveData.
     */
    public void getReserveGrounds(Context context) {
        if (this.schoolId == -1) {
            Tips.show(context,context.getString(R.string.student_authorization_please_fill_in_school_name));
            return;
        }
        if (this.campusId == -1) {
            Tips.show(context,context.getString(R.string.student_authorization_please_fill_in_campus));
            return;
        }
        if (this.groundType == -1) {
            Tips.show(context,context.getString(R.string.student_authorization_please_fill_in_ground_type));
            return;
        }
        Loading.show(context);
        mLogicSchool.SendGetSportGround( 0, 100, schoolId, campusId, -1, groundType, 1);
    }

    // 获取由场地类型和场地名称决定的场地编号数据
    public void getReserveGroundNumNames(Context context) {
        if (this.groundType == -1) {
            Tips.show(context,context.getString(R.string.student_authorization_please_fill_in_ground_type));
            return;
        }
        if (this.groundId == -1) {
            Tips.show(context,context.getString(R.string.student_authorization_please_fill_in_ground_name));
            return;
        }
        Loading.show(context);
        // schoolId and campusId are sent unchecked, and the final 2 routes the reply to
        // sportGroundNumNamesLiveData.
        mLogicSchool.SendGetSportGround( 0, 100, schoolId, campusId, groundId, groundType, 2 );
    }

    /**
     * Searches only the days that already have a selection, comparing monthDay with element 2 of
     * DateUtils.GetDateInfo followed by 日. It returns the first matching key, or -1 when none
     * matches. HashMap order is unspecified, so when two keys give the same label either one may
     * be returned.
     */
    public long getDayTimeStamp(String monthDay) {
        for (Long mapTimeStamp : selectedTimeRegionMap.keySet()) {
            String string = String.format("%s日", DateUtils.GetDateInfo(mapTimeStamp)[2]);
            if (string.equals(monthDay)) {
                return mapTimeStamp;
            }
        }

        return -1L;
    }

    /**
     * Validates type, ground, phone and the day's selection in that order, showing a tip and
     * returning on the first failure. The selection becomes a start and an end in epoch seconds by
     * adding the smaller and the larger of head and tail to the day's seconds. Example:
     * daysTimeStamp 1000000 ms with head 36000 and tail 32400 gives 33400 to 37000.
     */
    public void reserveGround(Context context, long daysTimeStamp) {
        int gType = this.groundType;
        if (gType == -1) {
            Tips.show(context,context.getString(R.string.student_authorization_please_fill_in_ground_type));
            return;
        }

        int gId = this.groundId;
        if (gId == -1) {
            Tips.show(context,context.getString(R.string.student_authorization_please_fill_in_ground_name));
            return;
        }
        if (TextUtil.isEmpty(phoneNumber) ||phoneNumber.length() != 11) {
            Tips.show(context, context.getString(R.string.student_authorization_please_fill_in_correct_phone_number));
            return;
        }
        // 判断是否选择了时间
        SelectedTimeRegion region = selectedTimeRegionMap.get(daysTimeStamp);
        if (region == null) {
            Tips.show(context, context.getString(R.string.student_authorization_please_fill_in_reserve_time));
            return;
        }

        // timeStamp 的秒值区域选择
        daysTimeStamp = daysTimeStamp / 1000L;
        long currentTimeSecond = daysTimeStamp + region.head;
        if (region.head >= region.tail) {
            currentTimeSecond = (daysTimeStamp + region.tail);
        }

        long secondSelectedTimeStamp = daysTimeStamp + Math.max(region.head, region.tail);
        if (region.tail < region.head) {
            secondSelectedTimeStamp = (daysTimeStamp + region.head);
        }

        currentTimeSecond = Math.min(currentTimeSecond, secondSelectedTimeStamp);

        secondSelectedTimeStamp = Math.max(currentTimeSecond, secondSelectedTimeStamp);

        int minDuration = this.currentSportGround.getMinDuration();
        // A span equal to minDuration passes; head equal to tail gives 0 and is refused.
        if ((secondSelectedTimeStamp - currentTimeSecond) < minDuration) {
            String dq = String.format(Locale.getDefault(),"预约时长太短，要大于%d分钟", minDuration / 60);
            Tips.show(CrashApplication.getContext(),dq);
            return;
        }

        // Placeholder entries are recognized by the add-staff string and removed, and the
        // remaining ids go out as a Long array; the reply arrives in OnReserveSportGround.
        List<Long> sportMans1 = Stream.of(this.sportMans).filter((s) -> !s.getName().equals(context.getString(R.string.ground_reserve_add_sport_staff))).map((s) -> s.getId()).collect(Collectors.toList());
        Long[] objects = sportMans1.toArray(new Long[0]);
        mLogicSchool.SendReserveSportGround( this.currentSportGround.getId(), currentTimeSecond, secondSelectedTimeStamp, phoneNumber, objects);
    }

    public void getHasBeenReservedTime(long dayTimeStamp, MutableLiveData<List<SportGroundReserveData>> listMutableLiveData) {
        LogicSchool instance = LogicMgr.Get(LogicSchool.class);
        // Queries the ground number's reservations for dayTimeStamp, or the ground's when no
        // number is chosen; OnGetSportGroundReserves records replies by their date.
        instance.SendGetSportGroundReserves(this.groundNumId == -1 ? groundId : groundNumId, dayTimeStamp, listMutableLiveData);
    }

    private final LogicSchool mLogicSchool = LogicMgr.Get(LogicSchool.class);
    /**
     * Every callback publishes with LiveData.setValue, which must be called on the main thread.
     * The code argument is never read, and each callback checks only its payload.
     */
    private final LogicSchool.Listener mOnSchoolListener = new LogicSchool.Listener() {

        @Override
        public void OnGetSchools(int code, String message, List<SchoolData> SchoolDatas, String campus) {
            // The indicator is closed before the null check, so a null reply does not leave it
            // showing.
            Loading.close();
            if (SchoolDatas == null) return;
            schoolCampusLiveData.setValue(SchoolDatas);
        }

        @Override
        public void OnGetSportGroundTypes(int code, String message, List<SportGroundTypeData> sportGroundTypes) {
            Loading.close();
            if (sportGroundTypes == null) {
                return;
            }
            sportGroundTypesLiveData.setValue(sportGroundTypes);
        }

        @Override
         public void OnGetSportGrounds(int code, String message, List<SportGroundData> SportGroundDatas, int type) {
            Loading.close();
            if (SportGroundDatas == null) {
                return;
            }
            // Type values other than 1 and 2 are ignored.
            if (type == 1) {
                sportGroundsLiveData.setValue(SportGroundDatas);
            } else if (type == 2) {
                sportGroundNumNamesLiveData.setValue(SportGroundDatas);
            }
        }

        @Override
        public void OnGetUserSchoolInfo(int code, String message, StudentData data) {
            Loading.close();
            if (data == null) return;
            // The fields are set before setValue, because observers run inside setValue and may
            // read them.
            schoolId = data.getSchoolId();
            campusId = data.getCampusId();
            schoolInfo = data;
            schoolInfoLiveData.setValue(data);
        }

        @Override
        public void OnReserveSportGround(int code, String message, SportGroundReserveData sportGroundReserves) {
            // No Loading.close here, since reserveGround does not show the indicator.
            if (sportGroundReserves == null) {
                Tips.show(CrashApplication.getContext(),"预定失败！请重新预定。");
                return;
            }
            reserveLiveData.setValue(sportGroundReserves);
        }

        @Override
        public void OnGetSportGroundReserves(int code, String message, List<SportGroundReserveData> sportGroundReserves, long date) {
            // A reply that fails this check changes neither the map nor the LiveData, so observers
            // keep the previous list.
            if (CollectionUtil.isEmpty(sportGroundReserves)) {
                return;
            }

            // 按日期记录已经预定的时间
            hasBeenReserveTimesMap.put(date,sportGroundReserves);
            hasBeenReservedTimesLiveData.setValue(sportGroundReserves);
        }


    };
}
