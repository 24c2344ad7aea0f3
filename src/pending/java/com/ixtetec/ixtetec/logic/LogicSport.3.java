package com.ixtetec.ixtetec.logic;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import com.alnevex.me.common.MeActivityManager;
import com.alnevex.me.util.UtilDialog;
import com.alnevex.me.util.UtilString;
import com.google.gson.Gson;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.DialogKmStandardTaskBinding;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.BaseData;
import com.ixtetec.ixtetec.logic.data.KmStandardTask;
import com.ixtetec.ixtetec.logic.data.LuckUserDraw;
import com.ixtetec.ixtetec.logic.data.RedPacket;
import com.ixtetec.ixtetec.logic.data.SportActionData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.SportLevel;
import com.ixtetec.ixtetec.logic.data.SportRunoutData;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.ChannelUtil;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.view.DialogTips;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class keeps sport records, their briefs, statistics and level lists in memory and updates
 * them from server replies.
 */
public class LogicSport extends LogicBase {
    private static final String TAG = LogicSport.class.getSimpleName();

    /**
     * Listeners are keyed by string, so registering under an existing key replaces the earlier
     * listener.
     */
    private Map<String, Listener> mListeners = new HashMap<>();

    /**
     * Briefs are keyed by the brief id and ordered by mDataComparator.
     */
    private Map<Long, SportDataBrief> mSportDataBrief = new TreeMap<>(mDataComparator);
    /**
     * Full records, action or run data, are keyed by their data id rather than the brief id.
     */
    private Map<Long, BaseData> mSportData = new TreeMap<>(mDataComparator);
    /**
     * This holds one statistic per sport type; a newer one of the same type replaces the old.
     */
    private Map<Integer, SportDataStatistic> mSportDataStatistic = new HashMap<>();


    /**
     * Keyed by period time, then by statistic type; lastKey() here is taken under mDataComparator.
     */
    private TreeMap<Long, Map<Integer, SportDataStatistic>> mSportDataStatisticDay = new TreeMap<>(mDataComparator);
    private TreeMap<Long, Map<Integer, SportDataStatistic>> mSportDataStatisticWeek = new TreeMap<>(mDataComparator);
    private TreeMap<Long, Map<Integer, SportDataStatistic>> mSportDataStatisticMon = new TreeMap<>(mDataComparator);
    private TreeMap<Long, Map<Integer, SportDataStatistic>> mSportDataStatisticYear = new TreeMap<>(mDataComparator);


    /**
     * Level lists are keyed by sport level type. The update callback edits the times of these
     * lists in place.
     */
    public SparseArray<ArrayList<SportLevel>>  levelMap = new SparseArray<>();

    /**
     * This handles the server reply to a sport upload. It stores the record and its brief,
     * refreshes the statistics, plan and level, shows reward dialogs, then notifies every
     * listener.
     */
    private NetBase.NetCallBack OnUpdateSportData = new NetBase.NetCallBack() {
        @Override
        public void back(NetBase.BodyOut bodyOut, String param) {
            // These are the defaults reported to listeners when the reply is missing, fails, or
            // carries no usable ids: ret -1, an empty error, and ids of -1.
            int ret = -1;
            String error = "";
            long id = -1;
            long briefId = -1;
            String bodyStr = "";
            if (bodyOut != null) {
                // A non-zero code skips all parsing. Listeners then get ret -1, an empty error and
                // ids of -1, while the server message only reaches UpdateSportLevelRet.
                if (bodyOut.code == 0) {
                    ret = bodyOut.code;
                    error = bodyOut.msg;
                    try {
                        bodyStr = bodyOut.bizContent;
                        JSONObject jsonObject = new JSONObject(bodyStr);
                        JSONObject sport = jsonObject.optJSONObject("sport");
                        JSONObject sportBrief = jsonObject.optJSONObject("sportBrief");
                        if (sport == null
                                || sportBrief == null) {
                            // When either sport or sportBrief is missing, the callback ends here:
                            // nothing is saved and no listener is told, unlike every other failure
                            // path.
                            return;
                        }

                        // The brief's type decides whether the sport object is parsed as action
                        // data or as run data. Both are stored only when their data id and the
                        // brief id are not -1.
                        SportDataBrief dataBrief = new SportDataBrief(sportBrief);
                        // 这些类型的数据为动作数据，其余为跑步类数据
                        if((dataBrief.type == 11
                            || ((dataBrief.type == 0
                                || dataBrief.type == 9))
                                || dataBrief.type == 10
                        ) ) {
                            SportActionData sportActionData = new SportActionData(sport);
                            if( sportActionData.dataId != -1 && dataBrief.id != -1) {
                                id = sportActionData.dataId;
                                briefId = dataBrief.id;
                                mSportData.put(sportActionData.dataId, sportActionData);
                                mSportDataBrief.put(dataBrief.id, dataBrief);
                            } else {
                                // This marks the upload as failed, but parsing goes on, so the
                                // statistics, plan, dialogs and level below are still applied.
                                ret = -1;
                            }
                        }else {
                            SportRunoutData sportRunoutData = new SportRunoutData(sport);
                            if( sportRunoutData.dataId != -1 && dataBrief.id != -1) {
                                id = sportRunoutData.dataId;
                                briefId = dataBrief.id;
                                mSportData.put(sportRunoutData.dataId, sportRunoutData);
                                mSportDataBrief.put(dataBrief.id, dataBrief);
                            } else {
                                ret = -1;
                            }
                        }

                        JSONObject todayAllData = jsonObject.optJSONObject("todayAllData");
                        if (todayAllData != null) {
                            AllData allData = new AllData(todayAllData);
                            LogicMgr.Get(LogicMine.class).UpdateAllData(allData);
                        }

                        JSONObject statistic = jsonObject.optJSONObject("statistic");
                        if (statistic != null) {
                            SportDataStatistic stat = new SportDataStatistic(statistic);
                            if(stat.type != -1) {
                                mSportDataStatistic.put(stat.type, stat);
                            }
                        }

                        // This shares mSportDataStatistic with statistic above, so for the same
                        // type the statisticAll entry overwrites it.
                        JSONObject statisticAll = jsonObject.optJSONObject("statisticAll");
                        if (statisticAll != null) {
                            SportDataStatistic stat = new SportDataStatistic(statisticAll);
                            if(stat.type != -1) {
                                mSportDataStatistic.put(stat.type, stat);
                            }
                        }

                        JSONObject staObject = jsonObject.optJSONObject("daySta");
                        if (staObject != null) {
                            SportDataStatistic stat = new SportDataStatistic(staObject);
                            if(stat.type != -1) {
                                // A period update is taken only when this map already holds
                                // entries and stat.time is not below its last key under
                                // mDataComparator. An empty map drops the update. A time that
                                // already exists merges into that period's per-type map, replacing
                                // the entry of the same type.
                                if(!mSportDataStatisticDay.isEmpty()) {
                                    long skey = mSportDataStatisticDay.lastKey();
                                    if(skey <= stat.time) {
                                        Map<Integer, SportDataStatistic>  statisticMap;
                                        if(mSportDataStatisticDay.containsKey(stat.time)) {
                                            statisticMap = mSportDataStatisticDay.get(stat.time);
                                        } else {
                                            statisticMap = new HashMap<>();
                                            mSportDataStatisticDay.put(stat.time, statisticMap);
                                        }

                                        statisticMap.put(stat.type, stat);;
                                        SaveSportDataStatisticDay();
                                    }
                                }
                            }
                        }

                        // This uses the same acceptance rule as the day block, applied to the week
                        // map.
                        staObject = jsonObject.optJSONObject("weekSta");
                        if (staObject != null) {
                            SportDataStatistic stat = new SportDataStatistic(staObject);
                            if(stat.type != -1) {
                                if(!mSportDataStatisticWeek.isEmpty()) {
                                    long skey = mSportDataStatisticWeek.lastKey();
                                    if(skey <= stat.time) {
                                        Map<Integer, SportDataStatistic>  statisticMap;
                                        if(mSportDataStatisticWeek.containsKey(stat.time)) {
                                            statisticMap = mSportDataStatisticWeek.get(stat.time);
                                        } else {
                                            statisticMap = new HashMap<>();
                                            mSportDataStatisticWeek.put(stat.time, statisticMap);
                                        }
                                        statisticMap.put(stat.type, stat);
                                        SaveSportDataStatisticWeek();
                                    }
                                }
                            }
                        }

                        // This uses the same acceptance rule as the day block, applied to the
                        // month map.
                        staObject = jsonObject.optJSONObject("monSta");
                        if (staObject != null) {
                            SportDataStatistic stat = new SportDataStatistic(staObject);
                            if(stat.type != -1) {
                                if(!mSportDataStatisticMon.isEmpty()) {
                                    long skey = mSportDataStatisticMon.lastKey();
                                    if(skey <= stat.time) {
                                        Map<Integer, SportDataStatistic>  statisticMap;
                                        if(mSportDataStatisticMon.containsKey(stat.time)) {
                                            statisticMap = mSportDataStatisticMon.get(stat.time);
                                        } else {
                                            statisticMap = new HashMap<>();
                                            mSportDataStatisticMon.put(stat.time, statisticMap);
                                        }
                                        statisticMap.put(stat.type, stat);
                                        SaveSportDataStatisticMon();
                                    }
                                }
                            }
                        }

                        // This uses the same acceptance rule as the day block, applied to the year
                        // map.
                        staObject = jsonObject.optJSONObject("yearSta");
                        if (staObject != null) {
                            SportDataStatistic stat = new SportDataStatistic(staObject);
                            if(stat.type != -1) {
                                if(!mSportDataStatisticYear.isEmpty()) {
                                    long skey = mSportDataStatisticYear.lastKey();
                                    if(skey <= stat.time) {
                                        Map<Integer, SportDataStatistic>  statisticMap;
                                        if(mSportDataStatisticYear.containsKey(stat.time)) {
                                            statisticMap = mSportDataStatisticYear.get(stat.time);
                                        } else {
                                            statisticMap = new HashMap<>();
                                            mSportDataStatisticYear.put(stat.time, statisticMap);
                                        }
                                        statisticMap.put(stat.type, stat);
                                        SaveSportDataStatisticYear();
                                    }
                                }
                            }
                        }

                        // The "All" figures go into the same day map as daySta, told apart only by
                        // stat.type. If both carry the same type and time, this later one wins.
                        staObject = jsonObject.optJSONObject("dayStaAll");
                        if (staObject != null) {
                            SportDataStatistic stat = new SportDataStatistic(staObject);
                            if(stat.type != -1) {
                                if(!mSportDataStatisticDay.isEmpty()) {
                                    long skey = mSportDataStatisticDay.lastKey();
                                    if(skey <= stat.time) {
                                        Map<Integer, SportDataStatistic>  statisticMap;
                                        if(mSportDataStatisticDay.containsKey(stat.time)) {
                                            statisticMap = mSportDataStatisticDay.get(stat.time);
                                        } else {
                                            statisticMap = new HashMap<>();
                                            mSportDataStatisticDay.put(stat.time, statisticMap);
                                        }
                                        statisticMap.put(stat.type, stat);
                                        SaveSportDataStatisticDay();
                                    }
                                }
                            }
                        }

                        staObject = jsonObject.optJSONObject("weekStaAll");
                        if (staObject != null) {
                            SportDataStatistic stat = new SportDataStatistic(staObject);
                            if(stat.type != -1) {
                                if(!mSportDataStatisticWeek.isEmpty()) {
                                    long skey = mSportDataStatisticWeek.lastKey();
                                    if(skey <= stat.time) {
                                        Map<Integer, SportDataStatistic>  statisticMap;
                                        if(mSportDataStatisticWeek.containsKey(stat.time)) {
                                            statisticMap = mSportDataStatisticWeek.get(stat.time);
                                        } else {
                                            statisticMap = new HashMap<>();
                                            mSportDataStatisticWeek.put(stat.time, statisticMap);
                                        }
                                        statisticMap.put(stat.type, stat);
                                        SaveSportDataStatisticWeek();
                                    }
                                }
                            }
                        }

                        staObject = jsonObject.optJSONObject("monStaAll");
                        if (staObject != null) {
                            SportDataStatistic stat = new SportDataStatistic(staObject);
                            if(stat.type != -1) {
                                if(!mSportDataStatisticMon.isEmpty()) {
                                    long skey = mSportDataStatisticMon.lastKey();
                                    if(skey <= stat.time) {
                                        Map<Integer, SportDataStatistic>  statisticMap;
                                        if(mSportDataStatisticMon.containsKey(stat.time)) {
                                            statisticMap = mSportDataStatisticMon.get(stat.time);
                                        } else {
                                            statisticMap = new HashMap<>();
                                            mSportDataStatisticMon.put(stat.time, statisticMap);
                                        }
                                        statisticMap.put(stat.type, stat);
                                        SaveSportDataStatisticMon();
                                    }
                                }
                            }
                        }

                        staObject = jsonObject.optJSONObject("yearStaAll");
                        if (staObject != null) {
                            SportDataStatistic stat = new SportDataStatistic(staObject);
                            if(stat.type != -1) {
                                if(!mSportDataStatisticYear.isEmpty()) {
                                    long skey = mSportDataStatisticYear.lastKey();
                                    if(skey <= stat.time) {
                                        Map<Integer, SportDataStatistic>  statisticMap;
                                        if(mSportDataStatisticYear.containsKey(stat.time)) {
                                            statisticMap = mSportDataStatisticYear.get(stat.time);
                                        } else {
                                            statisticMap = new HashMap<>();
                                            mSportDataStatisticYear.put(stat.time, statisticMap);
                                        }
                                        statisticMap.put(stat.type, stat);
                                        SaveSportDataStatisticYear();
                                    }
                                }
                            }
                        }

                        JSONObject plan = jsonObject.optJSONObject("planing");
                        JSONArray courses = jsonObject.optJSONArray("userPlanCourses");
                        // This is called even when both fields are absent, in which case it
                        // receives null for them.
                        LogicMgr.Get(LogicTrain.class).updateCurUserPlan(plan, courses);

                        JSONObject rpObj = jsonObject.optJSONObject("redpacket");
                        if(rpObj != null) {
                            RedPacket redPacket = new RedPacket(rpObj);
                            // A red packet dialog is shown only when tdOrder is non-empty, on the
                            // activity MeActivityManager reports as last.
                            if(UtilString.isNotEmpty(redPacket.tdOrder)) {
                                redPacket.showDialog( MeActivityManager.getInstance().lastActivity());
                            }
                        }

                        rpObj = jsonObject.optJSONObject("userLuckDraw");
                        if(rpObj != null) {
                            LuckUserDraw userDraw = new LuckUserDraw(rpObj);
                            if(userDraw.count > 0) {
                                // new Handler() binds to the calling thread's Looper, so this
                                // callback must arrive on a thread that has one. The tip shows one
                                // second later on whatever activity is last at that moment.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogTips.ShowDialog(MeActivityManager.getInstance().lastActivity(), "抽奖任务完成", "恭喜您，获得一次抽奖机会！",0,null);
                                    }
                                }, 1000);
                            }
                        }


                        JSONObject kmStandardTask = jsonObject.optJSONObject("kmStandardTask");
                        if(kmStandardTask != null) {
                            KmStandardTask standardTask = new KmStandardTask(kmStandardTask);
                            // The dialog appears only for a completed task that has not yet been
                            // reminded (isCompleted 1, isRemind 0).
                            if(standardTask.isCompleted == 1 && standardTask.isRemind == 0) {
                                DialogKmStandardTaskBinding kmStandardTaskBinding= DataBindingUtil.inflate(LayoutInflater.from(MeActivityManager.getInstance().lastActivity()), R.layout.dialog_km_standard_task,null,false);
                                AlertDialog alertDialog = UtilDialog.showDialog(kmStandardTaskBinding.getRoot(),0.8f,0,false);
                                kmStandardTaskBinding.btnSure.setOnClickListener(v -> alertDialog.dismiss());
                            }
                        }

                        JSONObject userLevel = jsonObject.optJSONObject("userLevel");
                        if(userLevel!=null){
                            Gson gson = new Gson();
                            SportLevel sportLevel = gson.fromJson(userLevel.toString(), SportLevel.class);
                            // Matching below compares id, so levelId is copied into it first.
                            sportLevel.id = sportLevel.levelId;
                            ArrayList<SportLevel> levelList;
                            if(levelMap.get(sportLevel.type)==null ){
                                levelList = new ArrayList<>();
                                levelMap.put(sportLevel.type,levelList);
                            }else{
                                levelList = levelMap.get(sportLevel.type);
                            }
                            // Only the time of an existing level with the same id is refreshed. An
                            // unknown level is not added to the list.
                            for (int i = 0; i < levelList.size(); i++) {
                                SportLevel sportLevel1 = levelList.get(i);
                                if(sportLevel1.id == sportLevel.id){
                                    sportLevel1.time = sportLevel.time;
                                    break;
                                }
                            }
                            // 更新新等级
                            int type = levelList.get(0).type;
                            int index = getUserLevel(type);
                            // 发送通知LiveData
                            getUserLevelLiveData(type).setValue(levelList.get(index));
                        }

                        // This applies only to the school channel and only to records of type 12.
                        // The photo stored under key -2L is saved again under this record's brief
                        // id, after both pass points are cleared.
                        if(ChannelUtil.isFromSchool()) {
                            if(dataBrief.type == 12) {
                                ChannelUtil.getScoringRunInstance().setPassPoint1(false);
                                ChannelUtil.getScoringRunInstance().setPassPoint2(false);
                                Bitmap bitmap = ImageUtils.getLocalBitmap(ChannelUtil.getScoringRunInstance().getRunBeforePhoto(-2L));
                                ChannelUtil.getScoringRunInstance().saveRunBeforePhoto(dataBrief.id, bitmap);
                                ChannelUtil.getScoringRunInstance().parseRunTaskRecord(jsonObject);
                            }
                        }

                    } catch (JSONException e) {
                        // Anything stored before the failing field stays in memory and is still
                        // saved and reported below, with ret forced to -1.
                        ret = -1;
                        LogUtils.d(TAG, String.format("Parse OnUpdateHeartRate error:%s\n%s", bodyStr, e.getLocalizedMessage()));
                        e.printStackTrace();
                    }
                }
            }

            // These saves run on every path except the early return, including failures, and write
            // whatever is in memory at this point.
            SaveSportData();
            SaveSportDataBrief();
            SaveSportDataStatistic();

            // The listeners are copied first so a listener may register or remove itself from
            // inside these calls without breaking the loop over mListeners.
            Map<String, Listener> tmpMap = new HashMap<String, Listener>(mListeners);
            Set<String> keys = tmpMap.keySet();
            for(String key : keys) {
                Listener listener = tmpMap.get(key);
                if(listener != null) {
                    listener.UpdateSportRet(ret, error, briefId, id);
                    listener.UpdateStatisticSportRet(ret, error);
                    // This passes the raw server code and message, not ret, so it reports 0 even
                    // when parsing failed or no record was stored, and -1 with a null message only
                    // when there was no reply at all.
                    listener.UpdateSportLevelRet(bodyOut==null?-1:bodyOut.code, bodyOut==null?null:bodyOut.msg);
                }
            }
        }
    };
}
