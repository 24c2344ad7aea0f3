/*
 * Caches health records and syncs them with the server. BTSport events are tagged with a
 * queueDataType and the sync flags, queued on mQueueHandringData, and drained by one static worker
 * thread that builds per-day records and posts each cache merge to the main looper. New records
 * sit in the *Local maps under negative ids from -2 down; server copies sit in the plain maps
 * under server ids, largest key first. UploadStateData sends one pending record at a time, and
 * each update callback sends the next on success. Getters fetch on a cache miss, and callbacks
 * notify every Listener.
 */
package com.ixtetec.ixtetec.logic;

import android.os.Handler;
import android.os.Looper;
import com.ixtetec.ixtetec.bluetooth.BTBase;
import com.ixtetec.ixtetec.logic.data.ActivityData;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.HandringActionData;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeData;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeDataBrief;
import com.ixtetec.ixtetec.logic.data.HeartRateData;
import com.ixtetec.ixtetec.logic.data.HeartRateDataBrief;
import com.ixtetec.ixtetec.logic.data.SleepData;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.logic.data.StepData;
import com.ixtetec.ixtetec.logic.data.StepDataBrief;
import com.ixtetec.ixtetec.logic.data.StepDataStatistic;
import com.ixtetec.ixtetec.logic.data.StepStatisticData;
import com.ixtetec.ixtetec.logic.data.TemperatureData;
import com.ixtetec.ixtetec.logic.data.TemperatureDataBrief;
import com.ixtetec.ixtetec.logic.data.UserActionData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.logic.data.WeightData;
import com.ixtetec.ixtetec.logic.data.WeightStatisticData;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.other.sensor.AppStepDetector;
import com.ixtetec.ixtetec.utils.LogUtils;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.logic.data.SleepTipData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import java.util.Iterator;
import android.util.Log;
import java.util.Calendar;
import java.util.Date;
import androidx.fragment.app.FragmentActivity;
import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.handring.BTSport;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.utils.DateUtils;
import java.util.Set;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.net.NetMgr;
import com.ixtetec.ixtetec.net.NetState;

// 状态管理
public class LogicState extends LogicBase {

	private static final String TAG = LogicState.class.getSimpleName();

	/**
	 * Static so that a later Init can find the worker started by an earlier instance and interrupt
	 * it before starting its own. Without that step two threads would poll mQueueHandringData, and
	 * payloads of one sync could be split between them, each with its own private buffers.
	 */
	private static Thread sThread = null; //状态数据

	/**
	 * Name of the preferences file. Init reads mIsGetWeight and mIsGetStatisticStep from it, and
	 * OnGetWeight and OnGetStatisticStep write them to it, so the "already fetched once" answers
	 * survive a restart.
	 */
	public static final String SPNAME = LogicState.class.getName();

	// 监听者
	private Map<String,Listener> mListeners = new HashMap<>();

	// 时间戳越大越前
	private Comparator<Long> mDataComparator = (o1, o2) -> o2.compareTo(o1);

	// 请求拿体重数据的tag
	private boolean mIsGetWeight = false;
	// 请求拿步数统计的tag
	private boolean mIsGetStatisticStep = false;
	// 请求上传人体数据tag
	private boolean mIsUploadData = false;
	// 体重统计表
	private WeightStatisticData mWeightSta = null;
	// 详细的体重表
	private ArrayList<WeightData> mUserWeightData = new ArrayList<>();
	// 详细的心率数据
	private Map<Long, HeartRateData> mHeartRateData = new TreeMap<>(mDataComparator);
	/**
	 * Heart-rate details built from band data and not yet uploaded, keyed by negative local ids
	 * starting at -2; -1 is kept for "none" and never used as a key. A summary in
	 * mHeartRateDataBriefLocal reaches its detail here through dataId, and OnUpdateHeartRate
	 * removes both once the server accepts them.
	 */
	private Map<Long, HeartRateData> mHeartRateDataLocal = new TreeMap<>(mDataComparator);
	/**
	 * Downloaded heart-rate summaries keyed by server id. OnGetHeartRateBrief and
	 * OnUpdateHeartRate fill the map, and the worker's merge reads it to find the server detail
	 * for a day. Only the 50 largest keys are written to disk by SaveHeartRateDataBrief.
	 */
	private Map<Long, HeartRateDataBrief> mHeartRateDataBrief = new TreeMap<>(mDataComparator);
    /**
     * Pending heart-rate summaries under their own negative key sequence, separate from the detail
     * keys. The key here, as a string, is the extParam that UploadStateData hands to
     * SendUpdateHeartRate, and OnUpdateHeartRate parses it back to find the entry to remove.
     */
    private Map<Long, HeartRateDataBrief> mHeartRateDataBriefLocal = new TreeMap<>(mDataComparator);
	// 正在请求中的心率数据
	private Map<Long, Boolean> mHeartRateRequest = new HashMap<>();
	// 详细的体温数据
	private Map<Long,TemperatureData> mTemperatureData = new TreeMap<>(mDataComparator);

    /**
     * 待同步体温数据
     */
    private Map<Long,TemperatureData> mTemperatureDataLocal = new TreeMap<>(mDataComparator);
	/**
	 * Downloaded temperature summaries. Before sending a brief request, getTemperatureDataBrief
	 * and requestTemperatureBrief check this map and mTemperatureRequest, so an id that is already
	 * cached or already in flight is not requested twice.
	 */
	private Map<Long,TemperatureDataBrief> mTemperatureDataBrief = new TreeMap<>(mDataComparator);

    /**
     * 待同步体温摘要
     */
    private Map<Long,TemperatureDataBrief> mTemperatureDataBriefLocal = new TreeMap<>(mDataComparator);
	// 正在请求中的体温数据
	private Map<Long, Boolean> mTemperatureRequest = new HashMap<>();

	// 步数统计表
	private ArrayList<StepStatisticData> mStepSta = new ArrayList<>();
	// 详细的步数表数据
	private Map<Long, StepData> mStepData = new TreeMap<>(mDataComparator);

    /**
     * 待同步手环步数数据
     */
    private Map<Long, StepData> mStepDataLocal = new TreeMap<>(mDataComparator);
	/**
	 * Downloaded step summaries. OnGetStepBrief and OnUpdateStep fill the map. parseSportDataRet
	 * reads the day's entry, found through AllData.stepData, to seed a new local summary for the
	 * same source.
	 */
	private Map<Long, StepDataBrief> mStepDataBrief = new TreeMap<>(mDataComparator);

    /**
     * 待同步手环步数摘要
     */
    private Map<Long, StepDataBrief> mStepDataBriefLocal = new TreeMap<>(mDataComparator);
	// 正在请求中的步数数据
	private Map<Long, Boolean> mStepDataBriefRequest = new HashMap<>();
	// 步数当前统计数据
	private StepDataStatistic mStepDataStatistic = new StepDataStatistic();

	// 详细的睡眠表数据
	private Map<Long, SleepData> mSleepData = new TreeMap<>(mDataComparator);
    /**
     * Pending sleep details keyed by negative ids and reached from mSleepDataBriefLocal through
     * dataId. OnUpdateSleep and OnUpdateHandringAction drop an entry once its summary is accepted,
     * and UploadStateData clears the map when no sleep summary is left.
     */
    private Map<Long, SleepData> mSleepDataLocal = new TreeMap<>(mDataComparator);

    //===========================================查找数据============================================

    // 睡眠
    private Map<Long, SleepDataBrief> mSleepDataBrief = new TreeMap<>(mDataComparator);
    /**
     * Pending sleep summaries. UploadStateData sends them in map order with no readiness test, and
     * OnUpdateSleep removes the entry whose key comes back as extParam.
     */
    private Map<Long, SleepDataBrief> mSleepDataBriefLocal = new TreeMap<>(mDataComparator);
	// 正在请求中的睡眠数据
	private Map<Long, Boolean> mSleepDataBriefRequest = new HashMap<>();

	// 动作数据
	private Map<Long, UserActionData> mActionData = new TreeMap<>(mDataComparator);
    /**
     * Motion records built from band data and waiting for upload. The worker's merge picks the
     * next id as the smallest key minus 1. UploadStateData sends the first non-null entry, with
     * its dataId as extParam.
     */
    private Map<Long, UserActionData> mActionDataLocal = new TreeMap<>(mDataComparator);
    /**
     * Ids of server action records whose fetch is in flight. GetAction sets an entry and
     * OnGetAction clears it from its extParam, so repeated misses on the same id send only one
     * request until the reply arrives.
     */
    private Map<Long, Boolean> mActionDataRequest = new HashMap<>();

	// 不计步数据
	private Map<Long, HandringSportFreeData> mHandringSportFreeData = new TreeMap<>(mDataComparator);

    // 保存手环生成的SportFree
    private Map<Long, HandringSportFreeData> mHandringSportFreeDataLocal = new TreeMap<>(mDataComparator);
	/**
	 * Downloaded free-sport summaries. There is no local summary map for this type, so
	 * GetHandringSportFreeDataBrief returns null for every negative id.
	 */
	private Map<Long, HandringSportFreeDataBrief> mHandringSportFreeDataBrief = new TreeMap<>(mDataComparator);
    /**
     * In-flight free-sport brief ids. RequestHandringSportFreeDataBrief and
     * GetHandringSportFreeDataBrief set entries, and OnGetHandringSportFreeBrief clears the ids
     * echoed in its extParam whatever the reply.
     */
    private Map<Long, Boolean> mHandringSportFreeDataBriefRequest = new HashMap<>();

	// 运动记录
	private ArrayList<ActivityData> mActivities = new ArrayList<>();

	// 是否用户手动同步数据
	private boolean mIsUserSyncSportData = false;

	//是否手环正在同步数据
	private boolean mIsSyncSportData = false;

	// 等待用户绑定的锻炼记录
	private ActivityData mWaitBindActivity = null;

	// 判断锻炼弹窗是否弹出
	private boolean mIsShowActivtyDialog = false;

	// 主线程Handler
	private Handler mHandle = new Handler(Looper.getMainLooper());

	/**
	 * The sync flag is set first, so every payload queued afterwards carries isSyncSportData true.
	 * Listeners are then told directly on the caller's thread, not through the worker queue.
	 */
	private BTBase.Listener OnSyncDataBegin = new BTBase.Listener() {
		@Override
		public void OnListen(Map<String, Object> content) {
			mIsSyncSportData = true;
			// The listener map is copied before the loop so a callback can add or remove listeners
			// without breaking the iteration. Every notification loop below uses the same copy
			// pattern.
			Map<String, Listener> listeners = new HashMap<String, LogicState.Listener>(mListeners);
			for (String key : listeners.keySet()) {
				listeners.get(key).BeginSyncData();
			}
		}
	};

	/**
	 * Both flags are cleared before tagging, so the end marker and any later payloads carry false.
	 * The worker only sets its isEnd flag for this marker. The end work (upload chain and
	 * EndSyncData) runs once the queue is empty and the buffered merges are done.
	 */
	private BTBase.Listener OnSyncDataEnd = new BTBase.Listener() {
		@Override
		public void OnListen(Map<String, Object> content) {
			mIsSyncSportData = false;
			mIsUserSyncSportData = false;
			content.put("queueDataType", "SyncDataEnd");
			content.put("isSyncSportData", mIsSyncSportData);
			content.put("isUserSyncSportData", mIsUserSyncSportData);
			synchronized (mQueueHandringData){
				mQueueHandringData.add(content);
				mQueueHandringData.notifyAll();
			}
		}
	};

	/**
	 * Only tags and queues. The map received from BTSport is changed in place: it gets
	 * queueDataType plus a snapshot of both sync flags, and the worker reads that snapshot rather
	 * than the live fields, which may already have changed.
	 */
	private BTBase.Listener OnSportDataRet = new BTBase.Listener() {
		@Override
		public void OnListen(final Map<String, Object> content) {
			content.put("queueDataType", "SportDataRet");
			content.put("isSyncSportData", mIsSyncSportData);
			content.put("isUserSyncSportData", mIsUserSyncSportData);
			synchronized (mQueueHandringData) {
				mQueueHandringData.add(content);
				mQueueHandringData.notifyAll();
			}
		}
	};

	private BTBase.Listener OnSportFreeRet = new BTBase.Listener() {
		@Override
		public void OnListen(final Map<String, Object> content) {
			// Payloads of this type are grouped by start stamp into the worker's freeDataBts
			// buffer by parseSportFreeRet. They reach mHandringSportFreeDataLocal only when the
			// worker has no queued payload left.
			content.put("queueDataType", "SportFreeRet");
			content.put("isSyncSportData", mIsSyncSportData);
			content.put("isUserSyncSportData", mIsUserSyncSportData);
			synchronized (mQueueHandringData){
				mQueueHandringData.add(content);
				mQueueHandringData.notifyAll();
			}
		}
	};

	// 手环最新状态通知
	private BTBase.Listener OnTodaySportData = new BTBase.Listener() {
		@Override
		public void OnListen(final Map<String, Object> content) {
			content.put("queueDataType", "TodaySportData");
			content.put("isSyncSportData", mIsSyncSportData);
			content.put("isUserSyncSportData", mIsUserSyncSportData);
			synchronized (mQueueHandringData){
				mQueueHandringData.add(content);
				mQueueHandringData.notifyAll();
			}
		}
	};

	// 手环睡眠数据通知
	private BTBase.Listener OnSleepDataRet = new BTBase.Listener() {
		@Override
		public void OnListen(final  Map<String, Object> content) {
			content.put("queueDataType", "SleepDataRet");
			content.put("isSyncSportData", mIsSyncSportData);
			content.put("isUserSyncSportData", mIsUserSyncSportData);
			synchronized (mQueueHandringData){
				mQueueHandringData.add(content);
				mQueueHandringData.notifyAll();
			}
		}
	};

	// 睡眠状态设置操作完成回调
	private BTBase.Listener OnSleepSettingRet = new BTBase.Listener() {
		@Override
		public void OnListen(final  Map<String, Object> content) {
			content.put("queueDataType", "SleepSettingRet");
			content.put("isSyncSportData", mIsSyncSportData);
			content.put("isUserSyncSportData", mIsUserSyncSportData);
			synchronized (mQueueHandringData){
				mQueueHandringData.add(content);
				mQueueHandringData.notifyAll();
			}
		}
	};

	// 心跳数据发送通知
	private BTBase.Listener OnHeartRateDataRet = new BTBase.Listener() {
		@Override
		public void OnListen(final  Map<String, Object> content) {
			// On the worker, parseHeartRateDataRet groups these samples by day before posting the
			// merge, so a payload that crosses midnight updates two days.
			content.put("queueDataType", "HeartRateDataRet");
			content.put("isSyncSportData", mIsSyncSportData);
			content.put("isUserSyncSportData", mIsUserSyncSportData);
			synchronized (mQueueHandringData){
				mQueueHandringData.add(content);
				mQueueHandringData.notifyAll();
			}

		}
	};

	// 温度数据发送通知
	private BTBase.Listener OnTemperatureDataRet = new BTBase.Listener() {
		@Override
		public void OnListen(Map<String, Object> content) {
			// parseTemperatureDataRet reads Datas, Date, StartOffset, TimeDur and Count from this
			// map on the worker, so the payload must carry them as integers.
			content.put("queueDataType", "TemperatureDataRet");
			content.put("isSyncSportData", mIsSyncSportData);
			content.put("isUserSyncSportData", mIsUserSyncSportData);
			synchronized (mQueueHandringData){
				mQueueHandringData.add(content);
				mQueueHandringData.notifyAll();
			}
		}
	};

	private BTBase.Listener OnActionDataRet = new BTBase.Listener() {
		@Override
		public void OnListen(final Map<String, Object> content) {
			content.put("queueDataType", "ActionDataRet");
			content.put("isSyncSportData", mIsSyncSportData);
			content.put("isUserSyncSportData", mIsUserSyncSportData);
			// Adds the devId and devBT of the device LogicMine returns for type 1 to the payload
			// before queuing, so the worker can stamp them on the day's HandringActionData.
			// Without such a device they default to 0 and the empty string.
			UserDeviceInfo userDeviceInfo = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(1);
			int devId = 0;
			String devBT = "";
			if(userDeviceInfo != null) {
				devId = userDeviceInfo.devId;
				devBT = userDeviceInfo.devBT;
			}
			content.put("devId", devId);
			content.put("devBT", devBT);
			synchronized (mQueueHandringData){
				mQueueHandringData.add(content);
				mQueueHandringData.notifyAll();
			}

		}
	};

	// 心率单次测试结果返回
	private BTBase.Listener OnGetHeartRateOnceRet = new BTBase.Listener() {
		@Override
		public void OnListen(Map<String, Object> content) {
			// Single-measurement results skip the queue and go straight to listeners. State and
			// HeartRate must be present as Integers, or the unboxing casts throw.
			int newData = (int) content.get("State");
			int newHeartRate = (int) content.get("HeartRate");
			Map<String, Listener> listeners = new HashMap<String, Listener>(mListeners);
			for (String key : listeners.keySet()) {
				listeners.get(key).OnGetHeartRateOnce(newData, newHeartRate);
			}
		}
	};


	private NetBase.NetCallBack OnGetHeartRate = new NetBase.NetCallBack() {
		@Override
		public void back(NetBase.BodyOut body, String ext) {
			// code starts at -1 and stays 0 only when the body reports 0 and parses to a record
			// with a real dataId. A -1 dataId or a parse error reports -1. Listeners always
			// receive an id, which is -1 on failure.
			int code = -1;
			String msg = "";
			long id = -1;
			if(body!=null) {
				if(body.code == 0) {
					code = body.code;
					msg = body.msg;
					try {
						JSONObject bizContent = new JSONObject(body.bizContent);
						HeartRateData hrdata = new HeartRateData(bizContent);
						if(hrdata.dataId != -1) {
							id = hrdata.dataId;
							mHeartRateData.put(hrdata.dataId, hrdata);
						} else {
							code = -1;
						}
					} catch (JSONException e) {
						code = -1;
						LogUtils.d(TAG, String.format("Parse OnGetHeartRate error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
						e.printStackTrace();
					}
				}
			}

			// Saved on every reply, success or not, so the disk file is rewritten from the
			// in-memory cache each time.
			SaveHeartRateData();

			Map<String, Listener> listeners = new HashMap<String, Listener>(mListeners);
			for (String key : listeners.keySet()) {
				listeners.get(key).GetHeartRateRet(code, msg, id);
			}
		}
	};


	private NetBase.NetCallBack OnGetHeartRateBrief = new NetBase.NetCallBack() {
		@Override
		public void back(NetBase.BodyOut body, String ext) {
			Map<Long, Boolean> ids = new HashMap<Long, Boolean>();
			try {
				// ext is the JSON array of ids this request covered. Those ids leave
				// mHeartRateRequest first, whatever the reply, so a failed batch can be asked for
				// again by the next GetHeartRateDataBrief or RequestHeartRateBrief call.
				JSONArray ops = new JSONArray(ext);
				for(int i=0, len = ops.length(); i < len; ++i) {
					long time = ops.optLong(i);
					if(mHeartRateRequest.containsKey(time)) {
						mHeartRateRequest.remove(time);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			int code = -1;
			String msg = "";
			if(body!=null) {
				if(body.code == 0) {
					code = body.code;
					msg = body.msg;
					try {
						JSONArray bizContent = new JSONArray(body.bizContent);
						for(int i=0, len = bizContent.length(); i < len; ++i) {
							JSONObject hrData = bizContent.optJSONObject(i);
							if(hrData == null) continue;
							HeartRateDataBrief hrdata = new HeartRateDataBrief(hrData);
							if(hrdata.id != -1) {
								ids.put(hrdata.id, true);
								mHeartRateDataBrief.put(hrdata.id, hrdata);
							}
						}
						// A successful reply that yields no usable brief (an empty array, or only
						// id -1) is reported as -1. ids lists only the briefs actually stored,
						// which can be fewer than were requested.
						code = (ids.isEmpty() ? -1 : code);
					} catch (JSONException e) {
						code = -1;
						LogUtils.d(TAG, String.format("Parse OnGetHeartRate error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
						e.printStackTrace();
					}
				}
			}

			SaveHeartRateDataBrief();

			Map<String, Listener> listeners = new HashMap<String, Listener>(mListeners);
			for (String key : listeners.keySet()) {
				listeners.get(key).GetHeartRateBriefRet(code, msg, ids);
			}
		}
	};

	private NetBase.NetCallBack OnGetTemperature = new NetBase.NetCallBack() {
		@Override
		public void back(NetBase.BodyOut body, String ext) {
			// Same result rules as OnGetHeartRate: 0 only for a parsed record with a real dataId.
			// The cache is saved either way, and listeners get the id or -1.
			int code = -1;
			String msg = "";
			long id = -1;
			if(body!=null) {
				if(body.code == 0) {
					code = body.code;
					msg = body.msg;
					try {
						JSONObject bizContent = new JSONObject(body.bizContent);
						TemperatureData temperatureData = new TemperatureData(bizContent);
						if(temperatureData.dataId != -1) {

							mTemperatureData.put(temperatureData.dataId, temperatureData);
							id = temperatureData.dataId;
						} else {
							code = -1;
						}
					} catch (JSONException e) {
						code = -1;
						LogUtils.d(TAG, String.format("Parse OnGetTemperature error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
						e.printStackTrace();
					}
				}
			}

			saveTemperatureData();

			Map<String, Listener> listeners = new HashMap<String, Listener>(mListeners);
			for(String key : listeners.keySet()) {
				listeners.get(key).GetTemperatureRet(code, msg, id);
			}
		}
	};

	private NetBase.NetCallBack OnGetTemperatureBrief = new NetBase.NetCallBack() {
		@Override
		public void back(NetBase.BodyOut body, String ext) {
			Map<Long, Boolean> ids = new HashMap<Long, Boolean>();
			try {
				// Clears the in-flight marks for the echoed ids before the reply is examined. This
				// is the only place mTemperatureRequest entries are removed.
				JSONArray ops = new JSONArray(ext);
				for(int i=0, len = ops.length(); i < len; ++i) {
					long time = ops.optLong(i);
					if(mTemperatureRequest.containsKey(time)) {
						mTemperatureRequest.remove(time);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			int code = -1;
			String msg = "";
			if(body!=null) {
				if(body.code == 0) {
					code = body.code;
					msg = body.msg;
					try {
						JSONArray bizContent = new JSONArray(body.bizContent);
						for(int i=0, len = bizContent.length(); i < len; ++i) {
							JSONObject tData = bizContent.optJSONObject(i);
							if(tData == null) continue;
							TemperatureDataBrief tdata = new TemperatureDataBrief(tData);
							if(tdata.id != -1) {
								ids.put(tdata.id, true);
								mTemperatureDataBrief.put(tdata.id, tdata);
							}
						}
						// Success without a single valid temperature brief is turned into -1, so
						// listeners cannot treat an empty reply as data.
						code = (ids.isEmpty() ? -1 : code);
					} catch (JSONException e) {
						code = -1;
						LogUtils.d(TAG, String.format("Parse OnGetTemperatureBrief error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
						e.printStackTrace();
					}
				}
			}

			saveTemperatureDataBrief();

			Map<String, Listener> listeners = new HashMap<String, Listener>(mListeners);
			for(String key : listeners.keySet()) {
				listeners.get(key).GetTemperatureBriefRet(code, msg, ids);
			}
		}
	};

	private NetBase.NetCallBack OnUpdateHeartRate = new NetBase.NetCallBack() {
		@Override
		public void back(NetBase.BodyOut body, String ext) {
			// The reply must hold both heartRate and heartRateBrief. A missing one becomes a
			// JSONException, so the code falls to -1 before any local removal, and the pending
			// record stays for the next upload round.
			int code = -1;
			String msg = "";
			long id = -1L;
			if(body != null) {
				if(body.code == 0) {
					code = body.code;
					msg = body.msg;
					try {
						JSONObject bizContent = new JSONObject(body.bizContent);
						JSONObject heartRate = bizContent.optJSONObject("heartRate");
						JSONObject heartRateBrief = bizContent.optJSONObject("heartRateBrief");
						if(heartRate == null || heartRateBrief == null) {
							throw new JSONException("heartRate or heartRateBrief missing");
						}
						
						if(ext != null) {
							// ext is the negative local key that UploadStateData sent. The summary
							// and its linked detail are removed before the server copy is stored,
							// so the same record is not uploaded twice. A non-numeric ext is
							// caught by the NumberFormatException branch.
							HeartRateDataBrief brief = mHeartRateDataBriefLocal.remove(Long.valueOf(ext));
							if(brief != null) {
								mHeartRateDataLocal.remove(brief.dataId);
							}
							SaveHeartRateDataLocal();
							SaveHeartRateDataBriefLocal();
						}

						HeartRateData hrdata = new HeartRateData(heartRate);
						HeartRateDataBrief hrDataBrief = new HeartRateDataBrief(heartRateBrief);
						if(hrdata.dataId != -1 && hrDataBrief.id != -1) {
							id = hrDataBrief.id;
							mHeartRateData.put(hrdata.dataId, hrdata);
							mHeartRateDataBrief.put(hrDataBrief.id, hrDataBrief);
						} else {
							code = -1;
						}
						JSONObject todayAllData = bizContent.optJSONObject("todayAllData");
						if (todayAllData != null){
							AllData allData = new AllData(todayAllData);
							LogicMgr.Get(LogicMine.class).UpdateAllData(allData);
						}
					} catch(JSONException | NumberFormatException e) {
						code = -1;
						LogUtils.d(TAG, String.format("Parse OnUpdateHeartRate error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
						e.printStackTrace();
					}
				}
			}
			// The flag is released first so UploadStateData is not stopped by its own guard. On
			// success it sends the next pending record. On failure nothing calls it here, and the
			// chain waits for the next trigger, such as the end of a sync.
			mIsUploadData = false;
			if(code == 0) {
				UploadStateData();
			}
			SaveHeartRateData();
			SaveHeartRateDataBrief();
			Map<String, Listener> listeners = new HashMap<String, Listener>(mListeners);
			for(String key : listeners.keySet()) {
				listeners.get(key).UpdateHeartRateRet(code, msg, id);
			}
		}
	};
    //===========================================================================================

    //计步器:manager
    private AppStepDetector mAppStepDetector;

    //计步器：step sensers
    private List<AppStepDetector.AppStepCallback> mAppStepObservers = new ArrayList<>();

	private Map<Long, HandringActionData> mHandringActionData = new TreeMap<>();

	private final Queue<Map<String, Object>> mQueueHandringData = new LinkedList<>();

	//回调

	private NetBase.NetCallBack OnUpdateTemperature = new NetBase.NetCallBack() { //修改体温记录
		@Override
		public void back(NetBase.BodyOut body, String extParam) {
			// ret stays -1 unless the whole parse finishes. The inner code becomes -1 when either
			// returned id is -1, and that value is copied into ret only at the end of the try
			// block.
			int ret = -1;
			String msg = "";
			long id = -1;
			JSONObject jo;
			if (body != null && body.code == 0) {
				int code = body.code;
				msg = body.msg;
				try {
					jo = new JSONObject(body.bizContent);
					JSONObject joTemperatureData = jo.optJSONObject("temperatures");
					JSONObject joTemperatureDataBrief = jo.optJSONObject("temperatureBrief");
					if ((joTemperatureData == null) || (joTemperatureDataBrief == null))
						throw new JSONException("temperatures or temperatureBrief missing");
					if (extParam != null) { //删除本地缓存
						TemperatureDataBrief tmpDataBrief = mTemperatureDataBriefLocal.remove(Long.valueOf(extParam));
						if (tmpDataBrief != null)
							mTemperatureDataLocal.remove(Long.valueOf(tmpDataBrief.dataId));
						saveTemperatureDataLocal(); //保存临时数据
						saveTemperatureDataBriefLocal(); //保存摘要临时数据
					}
					TemperatureData temData = new TemperatureData(joTemperatureData);
					TemperatureDataBrief temDataBrief = new TemperatureDataBrief(joTemperatureDataBrief);
					if (temData.dataId != -1 && temDataBrief.id != -1) {
						id = temDataBrief.id;
						mTemperatureData.put(temData.dataId, temData);
						mTemperatureDataBrief.put(temDataBrief.id, temDataBrief);
					} else
						code = -1;
					// A todayAllData object in the reply is passed to LogicMine.UpdateAllData.
					// This is the same handling every update callback here gives that field.
					JSONObject joTodayAllData = jo.optJSONObject("todayAllData");
					if (joTodayAllData != null) {
						AllData data = new AllData(joTodayAllData);
						LogicMgr.Get(LogicMine.class).UpdateAllData(data); //更新数据
					}
					ret = code;
				} catch (JSONException | NumberFormatException e) {
					LogUtils.d(TAG, String.format("Parse OnUpdateTemperature error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
					e.printStackTrace();
				}
			}
			mIsUploadData = false;
			if (ret == 0)
				UploadStateData();
			saveTemperatureData();
			saveTemperatureDataBrief();
			Map<String, Listener> listeners = new HashMap<>(mListeners);
			for (String key : listeners.keySet())
				listeners.get(key).UpdateTemperatureRet(ret, msg, id);
		}
	};
	private NetBase.NetCallBack OnGetSleep = new NetBase.NetCallBack() { //获取睡眠总览
		@Override
		public void back(NetBase.BodyOut body, String extParam) {
			// ret is set only after a record with a real dataId is stored, so both a parse error
			// and a -1 id report -1 with id -1.
			int ret = -1;
			String msg = "";
			JSONObject jo;
			long id = -1;
			if (body != null && body.code == 0) {
				int code = body.code;
				msg = body.msg;
				try {
					jo = new JSONObject(body.bizContent);
					SleepData data = new SleepData(jo);
					if (data.dataId != -1) {
						id = data.dataId;
						mSleepData.put(data.dataId, data);
						ret = code;
					}
				} catch (JSONException e) {
					LogUtils.d(TAG, String.format("Parse OnGetSleep error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
					e.printStackTrace();
				}
			}
			SaveSleepData();
			Map<String, Listener> listeners = new HashMap<>(mListeners);
			for (String key : listeners.keySet())
				listeners.get(key).GetSleepRet(ret, msg, id);
		}
	};
	private NetBase.NetCallBack OnGetSleepBrief = new NetBase.NetCallBack() { //获取睡眠简述
		@Override
		public void back(NetBase.BodyOut body, String extParam) {
			int ret = -1;
			String msg = "";
			JSONArray ja;
			Map<Long, Boolean> items = new HashMap<>();
			try {
				// extParam lists the ids of this brief batch. Their in-flight marks are cleared
				// before the reply is checked, so a failure lets GetSleepDataBrief or
				// RequestSleepDataBrief ask again.
				ja = new JSONArray(extParam);
				for (int i = 0, len = ja.length(); i < len; ++i) {
					long k = ja.optLong(i);
					if (mSleepDataBriefRequest.containsKey(k))
						mSleepDataBriefRequest.remove(Long.valueOf(k));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (body != null && body.code == 0) {
				int code = body.code;
				msg = body.msg;
				try {
					ja = new JSONArray(body.bizContent);
					for (int i = 0, len = ja.length(); i < len; ++i) {
						JSONObject jo = ja.optJSONObject(i);
						if (jo != null) {
							SleepDataBrief data = new SleepDataBrief(jo);
							if (data.id != -1) {
								items.put(data.id, true);
								mSleepDataBrief.put(data.id, data);
							}
						}
					}
					// ret becomes 0 only when at least one brief with a real id was stored. An
					// empty success is reported as -1.
					if (!items.isEmpty())
						ret = code;
				} catch (JSONException e) {
					LogUtils.d(TAG, String.format("Parse OnGetSleepBrief error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
					e.printStackTrace();
				}
			}
			SaveSleepDataBrief();
			Map<String, Listener> listeners = new HashMap<>(mListeners);
			for (String key : listeners.keySet())
				listeners.get(key).GetSleepBriefRet(ret, msg, items);
		}
	};
	private NetBase.NetCallBack OnUpdateSleep = new NetBase.NetCallBack() { //修改睡眠记录
		@Override
		public void back(NetBase.BodyOut body, String extParam) {
			int ret = -1;
			String msg = "";
			long id = -1;
			JSONObject jo;
			if (body != null && body.code == 0) {
				int code = body.code;
				msg = body.msg;
				// The local copy is dropped as soon as the server reports success, before the body
				// is checked for sleep and sleepBrief. So even a malformed reply removes the
				// pending sleep day.
				if (extParam != null) { //删除本地缓存
					SleepDataBrief tmpDataBrief = mSleepDataBriefLocal.remove(Long.valueOf(extParam));
					if (tmpDataBrief != null)
						mSleepDataLocal.remove(Long.valueOf(tmpDataBrief.dataId));
					SaveSleepDataLocal(); //保存临时数据
					SaveSleepDataBriefLocal(); //保存摘要临时数据
				}
				try {
					jo = new JSONObject(body.bizContent);
					JSONObject joSleepData = jo.optJSONObject("sleep");
					JSONObject joSleepDataBrief = jo.optJSONObject("sleepBrief");
					if ((joSleepData == null) || (joSleepDataBrief == null))
						throw new JSONException("sleep or sleepBrief missing");
					SleepDataBrief temDataBrief = new SleepDataBrief(joSleepDataBrief);
					SleepData temData = new SleepData(joSleepData);
					if (temData.dataId != -1 && temDataBrief.id != -1) {
						id = temDataBrief.id;
						mSleepDataBrief.put(temDataBrief.id, temDataBrief);
						mSleepData.put(temData.dataId, temData);
					} else
						code = -1;
					JSONObject joTodayAllData = jo.optJSONObject("todayAllData");
					if (joTodayAllData != null) {
						AllData data = new AllData(joTodayAllData);
						LogicMgr.Get(LogicMine.class).UpdateAllData(data); //更新数据
					}
					ret = code;
				} catch (JSONException e) {
					LogUtils.d(TAG, String.format("Parse OnUpdateSleep error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
					e.printStackTrace();
				}
			}
			mIsUploadData = false;
			if (ret == 0)
				UploadStateData();
			SaveSleepData();
			SaveSleepDataBrief();
			Map<String, Listener> listeners = new HashMap<>(mListeners);
			for (String key : listeners.keySet())
				listeners.get(key).UpdateSleepRet(ret, msg, id);
		}
	};
	/**
	 * Same pattern as OnGetSleep: a parsed record with a real dataId is cached and reported.
	 * Otherwise -1 is reported, and the cache is saved regardless.
	 */
	private NetBase.NetCallBack OnGetStep = new NetBase.NetCallBack() { //获取步伐记录
		@Override
		public void back(NetBase.BodyOut body, String extParam) {
			int ret = -1;
			String msg = "";
			long id = -1;
			JSONObject jo;
			if (body != null && body.code == 0) {
				int code = body.code;
				msg = body.msg;
				try {
					jo = new JSONObject(body.bizContent);
					StepData data = new StepData(jo);
					if (data.dataId != -1) {
						id = data.dataId;
						mStepData.put(data.dataId, data);
						ret = code;
					}
				} catch (JSONException e) {
					LogUtils.d(TAG, String.format("Parse OnGetStep error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
					e.printStackTrace();
				}
			}
			SaveStepData();
			Map<String, Listener> listeners = new HashMap<>(mListeners);
			for (String key : listeners.keySet())
				listeners.get(key).GetStepRet(ret, msg, id);
		}
	};
	private NetBase.NetCallBack OnGetStepBrief = new NetBase.NetCallBack() { //获取步伐摘要
		@Override
		public void back(NetBase.BodyOut body, String extParam) {
			int ret = -1;
			String msg = "";
			JSONArray ja;
			Map<Long, Boolean> items = new HashMap<>();
			try {
				// Clears the in-flight step brief ids named in extParam, so a failed batch does
				// not block later requests for the same ids.
				ja = new JSONArray(extParam);
				for (int i = 0, len = ja.length(); i < len; ++i) {
					long k = ja.optLong(i);
					if (mStepDataBriefRequest.containsKey(k))
						mStepDataBriefRequest.remove(Long.valueOf(k));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (body != null && body.code == 0) {
				int code = body.code;
				msg = body.msg;
				try {
					ja = new JSONArray(body.bizContent);
					for (int i = 0, len = ja.length(); i < len; ++i) {
						JSONObject jo = ja.optJSONObject(i);
						if (jo != null) {
							StepDataBrief data = new StepDataBrief(jo);
							if (data.id != -1) {
								items.put(data.id, true);
								mStepDataBrief.put(data.id, data);
							}
						}
					}
					if (!items.isEmpty())
						ret = code;
				} catch (JSONException e) {
					LogUtils.d(TAG, String.format("Parse OnGetStepBrief error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
					e.printStackTrace();
				}
			}
			SaveStepDataBrief();
			Map<String, Listener> listeners = new HashMap<>(mListeners);
			for (String key : listeners.keySet())
				listeners.get(key).GetStepBriefRet(ret, msg, items);
		}
	};
	private NetBase.NetCallBack OnUpdateStep = new NetBase.NetCallBack() { //修改步伐记录
		@Override
		public void back(NetBase.BodyOut body, String extParam) {
			int ret = -1;
			String msg = "";
			long id = -1;
			JSONObject jo;
			if (body != null && body.code == 0) {
				int code = body.code;
				msg = body.msg;
				try {
					jo = new JSONObject(body.bizContent);
					JSONObject joStepData = jo.optJSONObject("step");
					JSONObject joStepDataBrief = jo.optJSONObject("stepBrief");
					if ((joStepData == null) || (joStepDataBrief == null))
						throw new JSONException("step or stepBrief missing");
					// extParam is the local summary key that UploadStateData passed. The summary
					// and its linked detail are removed only after both step and stepBrief are
					// confirmed present in the reply.
					StepDataBrief tmpDataBrief = mStepDataBriefLocal.remove(Long.valueOf(extParam));
					if (tmpDataBrief != null)
						mStepDataLocal.remove(Long.valueOf(tmpDataBrief.dataId));
					SaveStepDataLocal(); //保存临时数据
					SaveStepDataBriefLocal(); //保存摘要临时数据
					StepDataBrief temDataBrief = new StepDataBrief(joStepDataBrief);
					StepData temData = new StepData(joStepData);
					if (temData.dataId != -1 && temDataBrief.id != -1) {
						id = temDataBrief.id;
						mStepDataBrief.put(temDataBrief.id, temDataBrief);
						mStepData.put(temData.dataId, temData);
					} else
						code = -1;
					JSONObject joTodayAllData = jo.optJSONObject("todayAllData");
					if (joTodayAllData != null) {
						AllData data = new AllData(joTodayAllData);
						LogicMgr.Get(LogicMine.class).UpdateAllData(data); //更新数据
					}
					// A statistic object in the reply refreshes the running step totals. That is
					// why UpdateStatisticStepRet fires alongside UpdateStepRet below, and why
					// SaveStepDataStatistic runs too.
					JSONObject joStatistic = jo.optJSONObject("statistic");
					if (joStatistic != null) {
						mStepDataStatistic.Set(joStatistic);
					}
					ret = code;
				} catch (JSONException e) {
					LogUtils.d(TAG, String.format("Parse OnUpdateStep error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
					e.printStackTrace();
				}
			}
			mIsUploadData = false;
			if (ret == 0)
				UploadStateData();
			SaveStepData();
			SaveStepDataBrief();
			SaveStepDataStatistic();
			Map<String, Listener> listeners = new HashMap<>(mListeners);
			for (String key : listeners.keySet()) {
				listeners.get(key).UpdateStepRet(ret, msg, id);
				listeners.get(key).UpdateStatisticStepRet(ret, msg);
			}
		}
	};
	private NetBase.NetCallBack OnGetStatisticStep = new NetBase.NetCallBack() { //获取步伐统计记录
		@Override
		public void back(NetBase.BodyOut body, String extParam) {
			int ret = -1;
			String msg = "";
			JSONObject jo;
			if (body != null && body.code == 0) {
				int code = body.code;
				msg = body.msg;
				// A literal "null" body returns at once: no flag is set, nothing is saved, and no
				// listener hears back for this request.
				if (body.bizContent.equals("null"))
					return;
				// The fetched flag is saved before parsing, so GetIsGetStatisticStep stays true
				// across restarts even if this body fails to parse.
				mIsGetStatisticStep = true;
				SharedPreUtils.Save(mContext, SPNAME, "mIsGetStatisticStep", mIsGetStatisticStep);
				try {
					jo = new JSONObject(body.bizContent);
					mStepDataStatistic.Set(jo);
					ret = code;
				} catch (JSONException e) {
					LogUtils.d(TAG, String.format("Parse OnGetStatisticStep error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
					e.printStackTrace();
				}
			}
			SaveStepDataStatistic();
			Map<String, Listener> listeners = new HashMap<>(mListeners);
			for (String key : listeners.keySet())
				listeners.get(key).UpdateStatisticStepRet(ret, msg);
		}
	};
	private NetBase.NetCallBack OnGetWeight = new NetBase.NetCallBack() { //获取体重记录
		@Override
		public void back(NetBase.BodyOut body, String extParam) {
			int ret = -1;
			String msg = "";
			JSONObject jo;
			if (body != null && body.code == 0) {
				int code = body.code;
				msg = body.msg;
				// The list is cleared and the fetched flag saved before parsing. If parsing fails
				// part way, the list holds only the records read so far and listeners get -1.
				mUserWeightData.clear();
				mIsGetWeight = true;
				SharedPreUtils.Save(mContext, SPNAME, "mIsGetWeight", mIsGetWeight);
				try {
					JSONArray ja = new JSONArray(body.bizContent);
					for (int i = 0, len = ja.length(); i < len; ++i) {
						jo = ja.optJSONObject(i);
						if (jo != null) {
							WeightData ed = new WeightData(jo);
							mUserWeightData.add(ed);
						}
					}
					ret = code;
				} catch (JSONException e) {
					LogUtils.d(TAG, String.format("Parse OnGetWeight error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
					e.printStackTrace();
				}
			}
			SaveWeightData();
			Map<String, Listener> listeners = new HashMap<>(mListeners);
			for (String key : listeners.keySet())
				listeners.get(key).GetWeightRet(ret, msg);
		}
	};
	private NetBase.NetCallBack OnUpdateWeight = new NetBase.NetCallBack() { //修改体重记录
		@Override
		public void back(NetBase.BodyOut body, String extParam) {
			int ret = -1;
			String msg = "";
			WeightData item = null;
			JSONObject jo;
			if (body != null && body.code == 0) {
				int code = body.code;
				msg = body.msg;
				try {
					jo = new JSONObject(body.bizContent);
					JSONObject joIte = jo.optJSONObject("weightRecrod");
					if (joIte != null) {
						item = new WeightData(joIte);
						// Records are matched by date. A cached record with the same date is
						// replaced in place. Otherwise the new one goes to the front of the list,
						// unless its date or weight is 0.
						boolean hasFind = false;
						for (int i = 0, len = mUserWeightData.size(); i < len; ++i) {
							WeightData ed = mUserWeightData.get(i);
							if (item.date == ed.date) {
								mUserWeightData.remove(i);
								mUserWeightData.add(i, item);
								hasFind = true;
								break;
							}
						}
						if (!hasFind && item.date != 0 && item.weight != 0)
							mUserWeightData.add(0, item);
					}
					// userInfo and planing in the reply are forwarded to LogicMine and LogicTrain,
					// so the user data and the current plan follow the weight change in the same
					// callback.
					JSONObject joUserData = jo.optJSONObject("userInfo");
					if (joUserData != null) {
						LogicMgr.Get(LogicMine.class).UpdateUserDataFromNetwork(joUserData); //更新用户数据
					}
					joUserData = jo.optJSONObject("planing");
					if (joUserData != null)
						LogicMgr.Get(LogicTrain.class).updateCurUserPlan(joUserData, null); //更新计划
					ret = code;
				} catch (JSONException e) {
					LogUtils.d(TAG, String.format("Parse OnUpdateWeight error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
					e.printStackTrace();
				}
			}
			SaveWeightData();
			Map<String, Listener> listeners = new HashMap<>(mListeners);
			for (String key : listeners.keySet())
				listeners.get(key).UpdateWeightRet(ret, msg, item);
		}
	};
    // ========== Public Method ==========

    public void AddListener(Listener l, String Tag)
    {
        // The tag is the key. A second call with the same tag replaces the earlier listener, and
        // adding the same listener under a new tag registers it twice. Both cases only log a
        // warning.
        if (mListeners.containsKey(Tag) || mListeners.containsValue(l))
            LogUtils.w(TAG, "Login Listener repeat:" + Tag);
        mListeners.put(Tag, l);
    }

    public void RemoveListener(Listener l)
    {
        // Removes every tag bound to this exact instance (by identity, not equals) through the
        // iterator, so a listener registered under several tags is fully dropped without a
        // concurrent-modification error.
        for (Iterator<Map.Entry<String, Listener>> it = mListeners.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry<String, Listener> item = it.next();
            if (item.getValue() == l)
                it.remove();
        }
    }

    // ---------- 功能接口 ----------

    public boolean GetIsGetStatisticStep() { return mIsGetStatisticStep; }

    public boolean GetIsGetWeight() { return mIsGetWeight; }
    /**
     * 获取用户体重信息
     */
    public final ArrayList<WeightData> GetUserWeightInfo() { return mUserWeightData; }
    /**
     * 获取体重统计数据
     */
    public final WeightStatisticData GetWeightStatistic()
    {
        // Built once and cached. Later calls return the same object even if the user's height
        // changes, and an unreadable asset leaves an empty statistic cached for good.
        if (mWeightSta == null)
        {
            mWeightSta = new WeightStatisticData();
            String ret = FileUtils.ReadAssetsFileToString(mContext, "statistic/weight.tdt");
            if (ret == null || ret.equals(""))
                return mWeightSta;
            UserData ui = LogicMgr.Get(LogicMine.class).GetUserData();
            try
            {
                JSONArray jRoot = new JSONArray(ret);
                int length = jRoot.length();
                for (int i = 0; i < length; ++i)
                {
                    JSONObject item = jRoot.optJSONObject(i);
                    if (item == null)
                        continue;
                    int value = item.optInt("height", 0);
                    // Rows are picked by height / 5 against each row's height value. The first row
                    // also covers anything below it, the last row anything above it, and the first
                    // matching row wins. Worked: height 170 gives 34; a first row of 30 is
                    // skipped, and a later row of 34 is taken.
                    if ((ui.height / 5 < value && i == 0)
                            || (ui.height / 5 > value && i == length - 1)
                            || (ui.height / 5 == value))
                    {
                        mWeightSta.Set(item);
                        break;
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return mWeightSta;
    }

    public void SaveWeightData()
    {
        // Writes the whole list, with no cap, as a JSON array. LoadStaticData reads it back in the
        // same order, so the newest-first insertion from OnUpdateWeight survives a restart.
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (WeightData item : mUserWeightData)
            data.add(item.ToMap());
        JSONArray ja = new JSONArray(data);
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mUserWeightData"), ja.toString());
    }

    private NetBase.NetCallBack OnDeleteWeight = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            int code = -1;
            String msg = "";
            WeightData delData = null;
            if (result != null && result.code == 0)
            {
                code = result.code;
                msg = result.msg;
                try
                {
                    JSONObject jBC = new JSONObject(result.bizContent);
                    JSONObject jUserData = jBC.optJSONObject("weightRecrod");
                    if (jUserData != null)
                    {
                        delData = new WeightData(jUserData);
                        // Only the first cached record whose date matches the echoed record is
                        // removed. The parsed record is still passed to DeleteWeightRet even when
                        // no cached copy matched.
                        for (int i = 0, L = mUserWeightData.size(); i < L; ++i)
                        {
                            if (delData.date == mUserWeightData.get(i).date)
                            {
                                mUserWeightData.remove(i);
                                break;
                            }
                        }
                    }
                    // 更新用户基础数据
                    jUserData = jBC.optJSONObject("userInfo");
                    if (jUserData != null)
                    {
                        LogicMgr.Get(LogicMine.class).UpdateUserDataFromNetwork(jUserData);
                    }
                    // 修改当前计划
                    jUserData = jBC.optJSONObject("planing");
                    if (jUserData != null)
                    {
                        LogicMgr.Get(LogicTrain.class).updateCurUserPlan(jUserData, null);
                    }
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnDeleteWeight error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            SaveWeightData();
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).DeleteWeightRet(code, msg, delData);
        }
    };


    private NetBase.NetCallBack OnGetAction = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            // extParam is the id string that GetAction passed. Its in-flight mark is cleared
            // first, on any reply, so a later GetAction for the same id can retry after a failure.
            Long dataId = Long.valueOf(extParam);
            mActionDataRequest.remove(dataId);
            int code = -1;
            String msg = "";
            long uadId = -1;
            if (result != null && result.code == 0)
            {
                code = result.code;
                msg = result.msg;
                try
                {
                    JSONObject jBC = new JSONObject(result.bizContent);
                    UserActionData ar = new UserActionData(jBC);
                    if (ar.dataId != -1)
                    {
                        uadId = ar.dataId;
                        mActionData.put(ar.dataId, ar);
                    } else
                        code = -1;
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnGetAction error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            SaveActionData();
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).GetActionRet(code, msg, uadId);
        }
    };

    private NetBase.NetCallBack OnUpdateAction = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            int code = -1;
            String msg = "";
            long uadId = -1;
            if (result != null && result.code == 0)
            {
                code = result.code;
                msg = result.msg;
                try
                {
                    JSONObject jBC = new JSONObject(result.bizContent);
                    JSONObject jRet = jBC.optJSONObject("action");
                    if (jRet == null)
                        throw new JSONException("action missing");
                    UserActionData ar = new UserActionData(jRet);
                    if (ar.dataId != -1)
                    {
                        // The pending local record keyed by extParam is removed only when the
                        // reply's action has a real dataId. Otherwise it stays in mActionDataLocal
                        // and is sent again on the next upload round.
                        mActionDataLocal.remove(Long.valueOf(extParam));
                        SaveActionDataLocal();
                        uadId = ar.dataId;
                        mActionData.put(ar.dataId, ar);
                    } else
                        code = -1;
                    // 其他活动数据
                    jRet = jBC.optJSONObject("todayAllData");
                    if (jRet != null)
                    {
                        AllData data = new AllData(jRet);
                        LogicMgr.Get(LogicMine.class).UpdateAllData(data);
                    }
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnUpdateAction error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            mIsUploadData = false;
            if (code == 0)
                UploadStateData();
            SaveActionData();
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).UpdateActionRet(code, msg, uadId);
        }
    };

    private NetBase.NetCallBack OnUpdateHandringAction = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            int code = -1;
            if (result != null && result.code == 0)
            {
                code = result.code;
                String msg = result.msg;
                try
                {
                    JSONObject jBC = new JSONObject(result.bizContent);

                    JSONObject jRet = jBC.optJSONObject("handringAction");
                    if (jRet != null)
                    {
                        HandringActionData hAdata = new HandringActionData(jRet);
                        // The day's raw batch leaves mHandringActionData only if the server echoes
                        // a handringAction with that actionDate. Otherwise the day stays first in
                        // line for UploadStateData.
                        if (mHandringActionData.containsKey(hAdata.actionDate))
                        {
                            mHandringActionData.remove(hAdata.actionDate);
                            SaveHandringActionDataLocal();
                        }
                    }
                    // 睡眠数据
                    JSONObject jSleep = jBC.optJSONObject("sleep");
                    JSONObject jSleepBrief = jBC.optJSONObject("sleepBrief");
                    // A reply with both sleep and sleepBrief is treated as the server's sleep
                    // result for the day. It is stored as in OnUpdateSleep and reported through
                    // UpdateSleepRet with the new brief id, or -1 if either id is -1.
                    if (jSleep != null && jSleepBrief != null)
                    {
                        if (extParam != null)
                        {
                            SleepDataBrief sleepBrief = mSleepDataBriefLocal.remove(Long.valueOf(extParam));
                            if (sleepBrief != null)
                                mSleepDataLocal.remove(sleepBrief.dataId);
                            SaveSleepDataLocal();
                            SaveSleepDataBriefLocal();
                        }
                        // 保存新的睡眠数据
                        long dataId = -1;
                        SleepDataBrief sb = new SleepDataBrief(jSleepBrief);
                        SleepData sd = new SleepData(jSleep);
                        if (sd.dataId != -1 && sb.id != -1)
                        {
                            dataId = sb.id;
                            mSleepDataBrief.put(sb.id, sb);
                            mSleepData.put(sd.dataId, sd);
                        }
                        // 其他活动数据
                        JSONObject jAllData = jBC.optJSONObject("todayAllData");
                        if (jAllData != null)
                        {
                            AllData allData = new AllData(jAllData);
                            LogicMgr.Get(LogicMine.class).UpdateAllData(allData);
                        }

                        SaveSleepData();
                        SaveSleepDataBrief();
                        Map<String, Listener> temp = new HashMap<>(mListeners);
                        for (String key : temp.keySet())
                            temp.get(key).UpdateSleepRet(code, msg, dataId);
                    }
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnUpdateAction error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            // The chain continues as in the other update callbacks, whether or not the reply
            // carried sleep data.
            mIsUploadData = false;
            if (code == 0)
                UploadStateData();
        }
    };

    private NetBase.NetCallBack OnGetSleepTip = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            // Listeners always get a string: the server tip on success, otherwise the empty
            // string. No error code is passed.
            String tip = "";
            if (result != null && result.code == 0)
            {
                int code = result.code;
                try
                {
                    JSONObject jData = new JSONObject(result.bizContent);
                    SleepTipData data = new SleepTipData(jData);
                    tip = data.tip;
                } catch (JSONException e)
                {
                    LogUtils.d(TAG, String.format("Parse OnGetAction error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                }
            }
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).GetSleepTipRet(tip);
        }
    };

    private NetBase.NetCallBack OnGetActivities = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            int code = -1;
            String msg = "";
            if (result != null && result.code == 0)
            {
                code = result.code;
                msg = result.msg;
                try
                {
                    JSONObject jRoot = new JSONObject(result.bizContent);
                    JSONArray jActArray = jRoot.optJSONArray("activities");
                    if (jActArray == null)
                        jActArray = new JSONArray();
                    int L = jActArray.length();
                    // The list is cleared only after the body parses as an object, so a parse
                    // failure keeps the previous activities. A missing activities array empties
                    // the list, and entries with id -1 are dropped.
                    mActivities.clear();
                    for (int i = 0; i < L; ++i)
                    {
                        JSONObject jAct = jActArray.optJSONObject(i);
                        if (jAct == null)
                            continue;
                        ActivityData data = new ActivityData(jAct);
                        if (data.id != -1)
                            mActivities.add(data);
                    }
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnGetActivities error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                }
            }
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).OnGetActivties(code, msg);
        }
    };

    private NetBase.NetCallBack OnCheckUserJoin = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            int code = -1;
            String msg = "";
            boolean has = false;
            if (result != null && result.code == 0)
            {
                code = result.code;
                msg = result.msg;
                try
                {
                    JSONObject jRoot = new JSONObject(result.bizContent);
                    // The only thing read is whether the reply has a redpacket object. Its
                    // contents are ignored.
                    has = jRoot.optJSONObject("redpacket") != null;
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnGetActivities error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                }
            }
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).OnCheckUserJoin(code, msg, has);
        }
    };

    private NetBase.NetCallBack OnGetHandringSportFree = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            int code = -1;
            String msg = "";
            long resultId = -1;
            if (result != null && result.code == 0)
            {
                code = result.code;
                msg = result.msg;
                try
                {
                    JSONObject jSportData = new JSONObject(result.bizContent);
                    HandringSportFreeData sf = new HandringSportFreeData(jSportData);
                    // Same pattern as the other detail fetches: a real dataId is cached and
                    // reported, anything else reports -1.
                    if (sf.dataId != -1)
                    {
                        resultId = sf.dataId;
                        mHandringSportFreeData.put(sf.dataId, sf);
                    } else
                        code = -1;
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnGetHandringSportFree error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            SaveHandringSportFreeData();
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).GetHandringSportFreeRet(code, msg, resultId);
        }
    };

    private NetBase.NetCallBack OnGetHandringSportFreeBrief = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            int code = -1;
            String msg = "";
            Map<Long, Boolean> s = new HashMap<>();
            try
            {
                // Clears the in-flight free-sport ids echoed in extParam before the reply is read.
                // A malformed extParam only prints its stack trace, and the reply is still
                // processed.
                JSONArray jRequest = new JSONArray(extParam);
                for (int i = 0, L = jRequest.length(); i < L; ++i)
                {
                    long requestId = jRequest.optLong(i);
                    if (mHandringSportFreeDataBriefRequest.containsKey(requestId))
                        mHandringSportFreeDataBriefRequest.remove(requestId);
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            if (result != null && result.code == 0)
            {
                code = result.code;
                msg = result.msg;
                try
                {
                    JSONArray jDatas = new JSONArray(result.bizContent);
                    for (int i = 0, L = jDatas.length(); i < L; ++i)
                    {
                        JSONObject jsfdb = jDatas.optJSONObject(i);
                        if (jsfdb == null)
                            continue;
                        HandringSportFreeDataBrief sfdb = new HandringSportFreeDataBrief(jsfdb);
                        if (sfdb.id != -1)
                        {
                            s.put(sfdb.id, true);
                            mHandringSportFreeDataBrief.put(sfdb.id, sfdb);
                        }
                    }
                    // Success with no valid brief becomes -1, matching the other brief callbacks.
                    if (s.isEmpty())
                        code = -1;
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnGetHandringSportFreeBrief error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            SaveHandringSportFreeDataBrief();
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).GetHandringSportFreeBriefRet(code, msg, s);
        }
    };

    private NetBase.NetCallBack OnUpdateHandringSportFree = new NetBase.NetCallBack()
    {

        @Override
        public void back(NetBase.BodyOut result, String extParam)
        {
            int code = -1;
            String msg = "";
            long handSportFreeId = -1;
            if (result != null && result.code == 0)
            {
                code = result.code;
                msg = result.msg;
                try
                {
                    JSONObject jBC = new JSONObject(result.bizContent);
                    JSONObject jData = jBC.optJSONObject("data");
                    JSONObject jDataBrief = jBC.optJSONObject("dataBrief");
                    if (jData == null || jDataBrief == null)
                        throw new JSONException("data or dataBrief missing");
                    // The pending entry keyed by extParam is dropped once data and dataBrief are
                    // both present, even if their ids turn out to be -1 and the code then falls to
                    // -1.
                    mHandringSportFreeDataLocal.remove(Long.valueOf(extParam));
                    SaveHandringSportFreeDataLocal();

                    HandringSportFreeDataBrief sbrief = new HandringSportFreeDataBrief(jDataBrief);
                    HandringSportFreeData sData = new HandringSportFreeData(jData);
                    if (sData.dataId != -1 && sbrief.id != -1)
                    {
                        handSportFreeId = sbrief.id;
                        mHandringSportFreeDataBrief.put(sbrief.id, sbrief);
                        mHandringSportFreeData.put(sData.dataId, sData);
                    } else
                        code = -1;
                    // 其他活动数据
                    JSONObject jAllData = jBC.optJSONObject("todayAllData");
                    if (jAllData != null)
                    {
                        AllData allData = new AllData(jAllData);
                        LogicMgr.Get(LogicMine.class).UpdateAllData(allData);
                    }
                } catch (JSONException e)
                {
                    code = -1;
                    LogUtils.d(TAG, String.format("Parse OnUpdateHandringSportFree error:%s\n%s", result.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }
            mIsUploadData = false;
            if (code == 0)
                UploadStateData();
            SaveHandringSportFreeData();
            SaveHandringSportFreeDataBrief();
            Map<String, Listener> temp = new HashMap<>(mListeners);
            for (String key : temp.keySet())
                temp.get(key).UpdateHandringSportFreeRet(code, msg, handSportFreeId);
        }
    };

    private BlueToothBase.Listener mBluetootheListener = new BlueToothBase.Listener()
    {
        @Override
        public void OnDisconnect()
        {
            // If the link drops while a sync is marked running, an empty event is fed through
            // OnSyncDataEnd. The flags clear and the SyncDataEnd marker is queued, so the worker
            // still runs its end-of-sync work.
            if (mIsSyncSportData)
                OnSyncDataEnd.OnListen(new HashMap<>());
        }
    };


    public void requestTemperatureBrief(ArrayList<Long> ids)
    {
        // Walks backwards so removing by index never shifts an entry not yet visited. The caller's
        // list is edited in place: ids already cached or in flight are removed, and the rest are
        // marked in flight and sent together. -1 ids log the caller's stack trace.
        for (int i=ids.size()-1; i>=0; i--)
        {
            long accountId = ids.get(i);
            if (accountId == -1L)
            {
                LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
                continue;
            }
            if (mTemperatureDataBrief.containsKey(accountId) || mTemperatureRequest.containsKey(accountId))
            {
                ids.remove(i);
                continue;
            }
            mTemperatureRequest.put(accountId, true);
        }

        // The remaining ids also go as a JSON array in extParam, which OnGetTemperatureBrief reads
        // to clear exactly these in-flight marks.
        if (ids.size() > 0)
            SendGetTemperatureBrief(ids, new JSONArray(ids).toString());
    }

    public void saveTemperatureData()
    {
        // Only the first 50 entries in map order are written. With the descending comparator those
        // are the 50 largest ids, so older records drop from disk but stay in memory until the
        // next load.
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, TemperatureData> heartRateDataEntry : mTemperatureData.entrySet())
        {
            TemperatureData heartRateData = heartRateDataEntry.getValue();
            data.put(String.valueOf(heartRateDataEntry.getKey()), heartRateData.ToMap());
            count++;
            if (count >= 50)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mTemperatureData"), new JSONObject(data).toString());
    }

    public void saveTemperatureDataLocal()
    {
        // Pending records are written in full, never capped, so no record still waiting for upload
        // is left off disk.
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<Long, TemperatureData> heartRateDataEntry : mTemperatureDataLocal.entrySet())
        {
            TemperatureData heartRateData = heartRateDataEntry.getValue();
            data.put(String.valueOf(heartRateDataEntry.getKey()), heartRateData.ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mTemperatureDataLocal"), new JSONObject(data).toString());
    }

    public void saveTemperatureDataBrief()
    {
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, TemperatureDataBrief> heartRateDataEntry : mTemperatureDataBrief.entrySet())
        {
            TemperatureDataBrief heartRateData = heartRateDataEntry.getValue();
            data.put(String.valueOf(heartRateDataEntry.getKey()), heartRateData.ToMap());
            count++;
            if (count >= 50)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mTemperatureDataBrief"), new JSONObject(data).toString());
    }

    public void saveTemperatureDataBriefLocal()
    {
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<Long, TemperatureDataBrief> heartRateDataEntry : mTemperatureDataBriefLocal.entrySet())
        {
            TemperatureDataBrief heartRateData = heartRateDataEntry.getValue();
            data.put(String.valueOf(heartRateDataEntry.getKey()), heartRateData.ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mTemperatureDataBriefLocal"), new JSONObject(data).toString());
    }

    public TemperatureData getTemperatureData(long accountId)
    {
        // -1 is the "none" value and returns null with a logged stack trace. Other negatives are
        // local records and are never fetched. Positives come from the server cache; a miss sends
        // SendGetTemperature and returns null, and the record arrives later through
        // GetTemperatureRet. Each miss sends its own request.
        TemperatureData data;
        if (accountId == -1L)
        {
            LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            return null;
        } else if (accountId < 0)
        {
            data = mTemperatureDataLocal.get(accountId);
            return data;
        } else
        {
            data = mTemperatureData.get(accountId);
            if (data == null)
            {
                SendGetTemperature(accountId);
                return null;
            }
            return data;
        }
    }

    public TemperatureData getTemperatureDataCache(long accountId)
    {
        // Cache-only lookup. It never fetches and never reads the local map, so it returns null
        // for anything not yet downloaded.
        return mTemperatureData.get(accountId);
    }

    public TemperatureDataBrief getTemperatureDataBrief(long accountId)
    {
        // Same id ranges as getTemperatureData, but a miss is guarded by mTemperatureRequest, so
        // only one brief request per id is in flight. The result comes through
        // GetTemperatureBriefRet, and the caller should ask again then.
        TemperatureDataBrief data;
        if (accountId == -1L)
        {
            LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            return null;
        } else if (accountId < 0)
        {
            data = mTemperatureDataBriefLocal.get(accountId);
            return data;
        } else
        {
            data = mTemperatureDataBrief.get(accountId);
            if (data == null && !mTemperatureRequest.containsKey(accountId))
            {
                mTemperatureRequest.put(accountId, true);
                ArrayList<Long> ids = new ArrayList<>();
                ids.add(accountId);
                SendGetTemperatureBrief(ids, new JSONArray(ids).toString());
            }
            return data;
        }
    }

    //////////
    //心率//

    public final HeartRateData GetHeartRate(long accountId) {
        // Same three id ranges as getTemperatureData. A positive miss calls SendGetHeartRate each
        // time and returns null, and GetHeartRateRet later reports the id that was filled in.
        HeartRateData data;
        if (accountId == -1L) {
            LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            return null;
        } else if (accountId < 0) {
            data = mHeartRateDataLocal.get(accountId);
            return data;
        } else {
            data = mHeartRateData.get(accountId);
            if (data == null) {
                SendGetHeartRate(accountId);
                return null;
            }
            return data;
        }
    }

    public final Map<Long, HeartRateData> GetAllHeartRate() {
        // Returns the live cache, not a copy, so later downloads and merges show up in the map the
        // caller holds.
        return mHeartRateData;
    }

    public void SaveHeartRateData() {
        // Same 50-entry cap as saveTemperatureData. The file name is StringUtil.MD5 of the class
        // name plus this field's suffix, and LoadStaticData must build exactly the same string to
        // read it back.
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, HeartRateData> heartRateDataEntry : mHeartRateData.entrySet()) {
            HeartRateData heartRateData = heartRateDataEntry.getValue();
            data.put(String.valueOf(heartRateDataEntry.getKey()), heartRateData.ToMap());
            count++;
            if (count >= 50)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHeartRateData"), new JSONObject(data).toString());
    }

    public void SaveHeartRateDataLocal() {
        // Written in full because these entries exist only on the device until OnUpdateHeartRate
        // confirms them.
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<Long, HeartRateData> heartRateDataEntry : mHeartRateDataLocal.entrySet()) {
            HeartRateData heartRateData = heartRateDataEntry.getValue();
            data.put(String.valueOf(heartRateDataEntry.getKey()), heartRateData.ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHeartRateDataLocal"), new JSONObject(data).toString());
    }

    //得到心率数据摘要
    public final HeartRateDataBrief GetHeartRateDataBrief(long accountId) {
        // A miss on a positive id is marked in mHeartRateRequest before SendGetHeartRateBrief, so
        // calling this repeatedly from a redraw loop sends one request until OnGetHeartRateBrief
        // clears the mark.
        HeartRateDataBrief data;
        if (accountId == -1L) {
            LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            return null;
        } else if (accountId < 0) {
            data = mHeartRateDataBriefLocal.get(accountId);
            return data;
        } else {
            data = mHeartRateDataBrief.get(accountId);
            if (data == null && !mHeartRateRequest.containsKey(accountId)) {
                mHeartRateRequest.put(accountId, true);
                ArrayList<Long> ids = new ArrayList<>();
                ids.add(accountId);
                SendGetHeartRateBrief(ids, new JSONArray(ids).toString());
            }
            return data;
        }
    }

    //得到所有心率摘要
    public final Map<Long, HeartRateDataBrief> GetAllHeartRateDataBrief() {
        return mHeartRateDataBrief;
    }

    //请求心率摘要
    public void RequestHeartRateBrief(ArrayList<Long> ids) {
        // Same batching rules as requestTemperatureBrief. The caller's list is trimmed in place to
        // the ids actually requested.
        for (int i = ids.size() - 1; i >= 0; i--) {
            long accountId = ids.get(i);
            if (accountId == -1L) {
                LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
                continue;
            }
            if (mHeartRateDataBrief.containsKey(accountId) || mHeartRateRequest.containsKey(accountId)) {
                ids.remove(i);
                continue;
            }
            mHeartRateRequest.put(accountId, true);
        }

        if (ids.size() > 0)
            SendGetHeartRateBrief(ids, new JSONArray(ids).toString());
    }

    //保存心脏跳动摘要数据
    public void SaveHeartRateDataBrief() {
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, HeartRateDataBrief> heartRateDataBriefEntry : mHeartRateDataBrief.entrySet()) {
            HeartRateDataBrief heartRateData = heartRateDataBriefEntry.getValue();
            data.put(String.valueOf(heartRateDataBriefEntry.getKey()), heartRateData.ToMap());
            count++;
            if (count >= 50)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHeartRateDataBrief"), new JSONObject(data).toString());
    }

    public void SaveHeartRateDataBriefLocal() {
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<Long, HeartRateDataBrief> heartRateDataBriefEntry : mHeartRateDataBriefLocal.entrySet()) {
            HeartRateDataBrief heartRateData = heartRateDataBriefEntry.getValue();
            data.put(String.valueOf(heartRateDataBriefEntry.getKey()), heartRateData.ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHeartRateDataBriefLocal"), new JSONObject(data).toString());
    }

    //////////
    //计步//

    public int GetStepPercent(int nCurrentStep, long time){
        // The step table is read from assets once and kept. If the asset is missing or unparsable
        // the method returns 0, and it tries the read again on every call.
        if(mStepSta.size() == 0) {
            String strJson = FileUtils.ReadAssetsFileToString(this.mContext, "statistic/step.tdt");

            if (strJson == null || strJson.equals("")) {
                return 0;
            } else {
                try {
                    JSONArray jsonArray = new JSONArray(strJson);
                    int nSize = jsonArray.length();
                    for (int i = 0; i < nSize; ++i) {
                        JSONObject jsonValue = jsonArray.optJSONObject(i);
                        if (jsonValue != null) {
                            StepStatisticData stepSta = new StepStatisticData(jsonValue);
                            mStepSta.add(stepSta);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if(mStepSta.size() == 0)
            return 0;
        StepStatisticData stepSta;
        // time 0 uses the table's last row. Otherwise the hour of day picks the row, wrapped by
        // the row count: a 24-row table maps hour 13 to row 13, and a 12-row table maps it to row
        // 1.
        if(time == 0){
            stepSta = mStepSta.get(mStepSta.size() - 1);
        }
        else{
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(time));
            int nTime = calendar.get(Calendar.HOUR_OF_DAY);
            nTime = nTime % mStepSta.size();
            stepSta = mStepSta.get(nTime);
        }
        int nLastStep = 0;
        long nLeftValue = 0;
        // Levels 1 to 12 are walked in order. Each level whose step bound is already passed adds
        // its full weight. The level holding nCurrentStep adds the weight minus remaining steps
        // times the weight over the span from the previous bound. Worked: bounds 1000 and 3000,
        // weights 10 and 20, 2000 steps: 10, then 20 - 1000*20/2000 = 10, total 20.
        for(int i = 1; i < 13; ++i){
            int nLevelStep = stepSta.GetLevelStep(i);
            if(nCurrentStep <= nLevelStep){
                long nLeftLevelAll = stepSta.GetLevel(i);
                // steps still missing to reach the top of this level
                int nLeftLevel = nLevelStep - nCurrentStep;
                int nTotalLeft = nLevelStep - (i >= 1 ? stepSta.GetLevelStep(i - 1) : nLastStep);
                nLeftValue += nLeftLevelAll - nLeftLevel * nLeftLevelAll / nTotalLeft;
                break;
            }
            else{
                long nValue = stepSta.GetLevel(i);
                nLeftValue += nValue;
            }
        }
        // The sum is scaled to a percentage of GetAll: with GetAll 100, the worked total 20
        // returns 20. Steps beyond the twelfth bound add nothing more.
        return (int)(nLeftValue * 100 / stepSta.GetAll());
    }

    public final StepData GetStepData(long accountId)
    {
        // Same id ranges as the other detail getters. A positive miss calls SendGetStep and
        // returns null, and the detail arrives through GetStepRet.
        StepData data;
        if (accountId == -1L)
        {
            LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            return null;
        } else if (accountId < 0)
        {
            data = mStepDataLocal.get(accountId);
            return data;
        } else
        {
            data = mStepData.get(accountId);
            if (data == null)
            {
                SendGetStep(accountId);
                return null;
            }
            return data;
        }
    }

    public final Map<Long, StepData> GetAllStepData() {
        return mStepData;
    }

    public void SaveStepData() {
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, StepData> stepDataEntry : mStepData.entrySet()) {
            StepData stepData = stepDataEntry.getValue();
            data.put(String.valueOf(stepDataEntry.getKey()), stepData.ToMap());
            count++;
            if (count >= 50)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepData"), new JSONObject(data).toString());
    }

    public void SaveStepDataLocal() {
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<Long, StepData> stepDataEntry : mStepDataLocal.entrySet()) {
            StepData realData = stepDataEntry.getValue();
            data.put(String.valueOf(stepDataEntry.getKey()), realData.ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepDataLocal"), new JSONObject(data).toString());
    }

    /**
     * Unlike most getters here, -1 returns null without logging a stack trace. A positive miss is
     * guarded by mStepDataBriefRequest.
     */
    public final StepDataBrief GetStepDataBrief(long accountId) {
        StepDataBrief data;
        if (accountId == -1L) {
            return null;
        } else if (accountId < 0) {
            data = mStepDataBriefLocal.get(accountId);
            return data;
        } else {
            data = mStepDataBrief.get(accountId);
            if (data == null && !mStepDataBriefRequest.containsKey(accountId)) {
                mStepDataBriefRequest.put(accountId, true);
                ArrayList<Long> ids = new ArrayList<>();
                ids.add(accountId);
                SendGetStepBrief(ids, new JSONArray(ids).toString());
            }
            return data;
        }
    }

    public final Map<Long, StepDataBrief> GetAllStepDataBrief() {
        return mStepDataBrief;
    }

    public void RequestStepDataBrief(ArrayList<Long> ids) {
        // Trims the caller's list in place to ids neither cached nor in flight, marks them, and
        // sends them as one request with their JSON array as extParam.
        for (int i = ids.size() - 1; i >= 0; i--) {
            long accountId = ids.get(i);
            if (accountId == -1L) {
                LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
                continue;
            }
            if (mStepDataBrief.containsKey(accountId) || mStepDataBriefRequest.containsKey(accountId)) {
                ids.remove(i);
                continue;
            }
            mStepDataBriefRequest.put(accountId, true);
        }

        if (ids.size() > 0)
            SendGetStepBrief(ids, new JSONArray(ids).toString());
    }

    public void SaveStepDataBrief() {
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, StepDataBrief> stepDataBriefEntry : mStepDataBrief.entrySet()) {
            StepDataBrief stepDataBrief = stepDataBriefEntry.getValue();
            data.put(String.valueOf(stepDataBriefEntry.getKey()), stepDataBrief.ToMap());
            count++;
            if (count >= 50)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepDataBrief"), new JSONObject(data).toString());
    }

    public void SaveStepDataBriefLocal() {
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<Long, StepDataBrief> stepDataBriefEntry : mStepDataBriefLocal.entrySet()) {
            StepDataBrief stepDataBrief = stepDataBriefEntry.getValue();
            data.put(String.valueOf(stepDataBriefEntry.getKey()), stepDataBrief.ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepDataBriefLocal"), new JSONObject(data).toString());
    }

    public final StepDataStatistic GetStepDataStatistic() {
        return mStepDataStatistic;
    }

    public void SaveStepDataStatistic() {
        // The statistic is written as its own JSON string rather than a map of records.
        // LoadStaticData replaces the object before parsing it.
        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepDataStatistic"), mStepDataStatistic.ToJsonString());
    }

    public final HandringSportFreeData GetHandringSportFreeData(long accountId) {
        HandringSportFreeData data;
        // A positive miss calls SendGetHandringSportFree each time, and GetHandringSportFreeRet
        // reports the filled id. Negatives read mHandringSportFreeDataLocal, whose keys are start
        // stamps.
        if (accountId == -1L) {
            LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            return null;
        } else if (accountId < 0) {
            data = mHandringSportFreeDataLocal.get(accountId);
            return data;
        } else {
            data = mHandringSportFreeData.get(accountId);
            if (data == null) {
                SendGetHandringSportFree(accountId);
                return null;
            }
            return data;
        }
    }

    public final Map<Long, HandringSportFreeData> GetAllHandringSportFreeData() {
        return mHandringSportFreeData;
    }

    public void SaveHandringSportFreeData() {
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, HandringSportFreeData> stepDataEntry : mHandringSportFreeData.entrySet()) {
            HandringSportFreeData realData = stepDataEntry.getValue();
            data.put(String.valueOf(stepDataEntry.getKey()), realData.ToMap());
            count++;
            if (count >= 50)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHandringSportFreeData"), new JSONObject(data).toString());
    }

    public void SaveHandringSportFreeDataLocal() {
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<Long, HandringSportFreeData> stepDataEntry : mHandringSportFreeDataLocal.entrySet()) {
            HandringSportFreeData realData = stepDataEntry.getValue();
            data.put(String.valueOf(stepDataEntry.getKey()), realData.ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHandringSportFreeDataLocal"), new JSONObject(data).toString());
    }

    public final HandringSportFreeDataBrief GetHandringSportFreeDataBrief(long accountId) {
        HandringSportFreeDataBrief data;
        // Negative ids return null because no local summary map exists for this type. Positive
        // misses are sent once through the in-flight map.
        if (accountId == -1L) {
            return null;
        } else if (accountId < 0) {
            return null;
        } else {
            data = mHandringSportFreeDataBrief.get(accountId);
            if (data == null && !mHandringSportFreeDataBriefRequest.containsKey(accountId)) {
                mHandringSportFreeDataBriefRequest.put(accountId, true);
                ArrayList<Long> ids = new ArrayList<>();
                ids.add(accountId);
                SendGetHandringSportFreeBrief(ids, new JSONArray(ids).toString());
            }
            return data;
        }
    }

    public final Map<Long, HandringSportFreeDataBrief> GetAllHandringSportFreeDataBrief() {
        return mHandringSportFreeDataBrief;
    }

    public void RequestHandringSportFreeDataBrief(ArrayList<Long> ids) {
        // Same trimming and in-flight marking as RequestStepDataBrief, for free-sport summaries.
        for (int i = ids.size() - 1; i >= 0; i--) {
            long accountId = ids.get(i);
            if (accountId == -1L) {
                LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
                continue;
            }
            if (mHandringSportFreeDataBrief.containsKey(accountId) || mHandringSportFreeDataBriefRequest.containsKey(accountId)) {
                ids.remove(i);
                continue;
            }
            mHandringSportFreeDataBriefRequest.put(accountId, true);
        }

        if (ids.size() > 0)
            SendGetHandringSportFreeBrief(ids, new JSONArray(ids).toString());
    }

    public void SaveHandringSportFreeDataBrief() {
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, HandringSportFreeDataBrief> stepDataBriefEntry : mHandringSportFreeDataBrief.entrySet()) {
            HandringSportFreeDataBrief stepDataBrief = stepDataBriefEntry.getValue();
            data.put(String.valueOf(stepDataBriefEntry.getKey()), stepDataBrief.ToMap());
            count++;
            if (count >= 50)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHandringSportFreeDataBrief"), new JSONObject(data).toString());
    }

    /////
    //睡眠//

    public final SleepData GetSleepData(long accountId)
    {
        // -1 returns null without a log. A positive miss calls SendGetSleep and returns null until
        // GetSleepRet reports the id.
        SleepData data;
        if (accountId == -1L)
        {
            return null;
        } else if (accountId < 0)
        {
            data = mSleepDataLocal.get(accountId);
            return data;
        } else
        {
            data = mSleepData.get(accountId);
            if (data == null)
            {
                SendGetSleep(accountId);
                return null;
            }
            return data;
        }
    }

    public final Map<Long, SleepData> GetAllSleepData() {
        return mSleepData;
    }

    public void SaveSleepData() {
        Map<String, Object> data = new HashMap<>();
        int count = 0;
        for (Map.Entry<Long, SleepData> sleepDataEntry : mSleepData.entrySet()) {
            SleepData realData = sleepDataEntry.getValue();
            data.put(String.valueOf(sleepDataEntry.getKey()), realData.ToMap());
            count++;
            if (count >= 50)
                break;
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mSleepData"), new JSONObject(data).toString());
    }

    public void SaveSleepDataLocal() {
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<Long, SleepData> sleepDataEntry : mSleepDataLocal.entrySet()) {
            SleepData realData = sleepDataEntry.getValue();
            data.put(String.valueOf(sleepDataEntry.getKey()), realData.ToMap());
        }

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mSleepDataLocal"), new JSONObject(data).toString());
    }

    public final SleepDataBrief GetSleepDataBrief(long stepDataid) {
        // Negative ids go straight to the pending map. A positive miss is marked in flight before
        // the request, so only one request per id is outstanding.
        if (stepDataid == -1) {
            return null;
        }

        if (stepDataid < 0) {
            return mSleepDataBriefLocal.get(stepDataid);
        } else {
            SleepDataBrief data = mSleepDataBrief.get(stepDataid);
            if (data == null && !mSleepDataBriefRequest.containsKey(stepDataid)) {
                mSleepDataBriefRequest.put(stepDataid, true);
                // 发送获取数据请求
                ArrayList<Long> ids = new ArrayList<Long>();
                ids.add(stepDataid);
                SendGetSleepBrief(ids, new JSONArray(ids).toString());
            }
            return data;
        }
    }

    // 睡眠
    public final Map<Long, SleepDataBrief> GetAllSleepDataBrief() {
        return mSleepDataBrief;
    }

    public void RequestSleepDataBrief(ArrayList<Long> ids) {
        // Keeps only ids that are neither cached nor already requested. The caller's list is
        // edited in place, and -1 ids log the caller's stack trace.
        for (int i = ids.size() - 1; i >= 0; --i) {
            long id = ids.get(i);

            if (id == -1) {
                LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
                continue;
            }
            if (!mSleepDataBrief.containsKey(id) && !mSleepDataBriefRequest.containsKey(id)) {
                mSleepDataBriefRequest.put(id, true);
            } else {
                ids.remove(i);
            }
        }

        if (ids.size() > 0) {
            // 获取数据简率
            SendGetSleepBrief(ids, new JSONArray(ids).toString());
        }
    }

    public void SaveSleepDataBrief() {
        // The cap is checked on the output map's size: it stops after 50 entries, the 50 largest
        // ids under the descending order.
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<Long, SleepDataBrief> e : mSleepDataBrief.entrySet()) {
            Map<String, Object> brief = e.getValue().ToMap();
            map.put(String.valueOf(e.getKey()), brief);

            if (map.size() >= 50)
                break;
        }

        FileUtils.WriteToFile(
                mContext,
                "userData",
                StringUtil.MD5(getClass().getName()
                        + ".LogicState.mSleepDataBrief"),
                new JSONObject(map).toString());
    }

    public void SaveSleepDataBriefLocal() {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<Long, SleepDataBrief> e : mSleepDataBriefLocal.entrySet()) {
            Map<String, Object> brief = e.getValue().ToMap();
            map.put(String.valueOf(e.getKey()), brief);
        }
        FileUtils.WriteToFile(
                mContext,
                "userData",
                StringUtil.MD5(getClass().getName()
                        + ".LogicState.mSleepDataBriefLocal"),
                new JSONObject(map).toString());
    }

    public final Map<Long, UserActionData> GetAllActionData() {
        return mActionData;
    }

    /**
     * Local ids read mActionDataLocal. A positive miss sends SendGetAction with the id as its
     * extParam so OnGetAction can clear the in-flight mark.
     */
    public final UserActionData GetAction(long id) {
        if (id == -1) {
            LogUtils.d(TAG, Log.getStackTraceString(new Throwable()));
            return null;
        }

        if (id < 0) {
            return mActionDataLocal.get(id);
        } else {
            UserActionData data = mActionData.get(id);
            if (data == null && !mActionDataRequest.containsKey(id)) {
                mActionDataRequest.put(id, true);
                SendGetAction(id, String.valueOf(id));
            }
            return data;
        }
    }

    /**
     * Capped at 50 entries, like the other server caches. mActionDataLocal is written separately
     * by SaveActionDataLocal, with no cap.
     */
    public void SaveActionData() {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<Long, UserActionData> e : mActionData.entrySet()) {
            Map<String, Object> brief = e.getValue().ToMap();
            map.put(String.valueOf(e.getKey()), brief);

            if (map.size() >= 50)
                break;
        }

        FileUtils.WriteToFile(
                mContext,
                "userData",
                StringUtil.MD5(getClass().getName()
                        + ".LogicState.mActionData"),
                new JSONObject(map).toString());
    }

    public void SaveActionDataLocal() {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<Long, UserActionData> e : mActionDataLocal.entrySet()) {
            Map<String, Object> brief = e.getValue().ToMap();
            map.put(String.valueOf(e.getKey()), brief);
        }
        FileUtils.WriteToFile(
                mContext,
                "userData",
                StringUtil.MD5(getClass().getName()
                        + ".LogicState.mActionDataLocal"),
                new JSONObject(map).toString());
    }

    public void SaveHandringActionDataLocal() {
        // Keys are day stamps in seconds, written in full. These batches are restored by
        // LoadStaticData so an interrupted upload chain can resume.
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<Long, HandringActionData> e : mHandringActionData
                .entrySet()) {
            Map<String, Object> brief = e.getValue().ToMap();
            map.put(String.valueOf(e.getKey()), brief);
        }
        FileUtils.WriteToFile(
                mContext,
                "userData",
                StringUtil.MD5(getClass().getName()
                        + ".LogicState.mHandringActionData"),
                new JSONObject(map).toString());
    }

    public void SetIsSyncSportData(boolean isSyncSportData) {
        // These flags are also set by the BTSport and Bluetooth listeners. Whatever value they
        // hold is copied into each payload at the moment it is queued.
        this.mIsSyncSportData = isSyncSportData;
    }

    public boolean IsSyncSportData() {
        return mIsSyncSportData;
    }


    public void SetIsUserSyncSportData(boolean isSyncSportData) {
        this.mIsUserSyncSportData = isSyncSportData;
    }

    public boolean IsUserSyncSportData() {
        return mIsUserSyncSportData;
    }

    public ArrayList<ActivityData> getActivities() {
        // The live list is cleared and refilled by OnGetActivities, so a held reference changes
        // after each fetch.
        return mActivities;
    }

    public void setWaitBindActivity(ActivityData activity) {
        mWaitBindActivity = activity;
    }

    public ActivityData getWaitBindActivity() {
        return mWaitBindActivity;
    }

    public void setIsShowActivtyDialog(boolean isShow) {
        mIsShowActivtyDialog = isShow;
    }

    public boolean getIsShowActivtyDialog() {
        return mIsShowActivtyDialog;
    }

    public void initStepDetector(FragmentActivity fragmentActivity) {
        // Must run before getStepSinceAppOn or getStepSincePowerOn, since both dereference
        // mAppStepDetector.
        AppStepDetector.init(fragmentActivity);
        mAppStepDetector = AppStepDetector.getInstance();
        // A round trip through a yyyy-MM-dd string truncates now to local midnight, the value
        // passed to GetAllDataByDate for today.
        String activeTime = DateUtils.TimeToDate("yyyy-MM-dd", System.currentTimeMillis());
        long activeTimeTime = DateUtils.DateToTime("yyyy-MM-dd", activeTime);

        LogicMine mine = LogicMgr.Get(LogicMine.class);
        AllData allData = mine.GetAllDataByDate(activeTimeTime);
        if (allData != null) {
            // Seeding only works when today's summary and detail are already cached. For a server
            // id, a miss sends a fetch and returns null, and the detector then starts without the
            // day's saved totals.
            StepDataBrief stepDataBrief = this.GetStepDataBrief(allData.stepData);
            if (stepDataBrief != null) {
                StepData data = this.GetStepData(stepDataBrief.dataId);
                if (data != null) {
                    // getOffset for the current server time gives the slot index whose app segment
                    // is resumed. A slot index of 41 matches a segment whose begin is 41*15*60 =
                    // 36900.
                    int serverNow = mAppStepDetector.getOffset(DateUtils.GetCurServerDate());
                    for (StepData.Data stepData : data.appDatas) {
                        // 偏移以15分钟为一段，begin 以秒计
                        if (stepData.begin != serverNow * 15 * 60) {
                            continue;
                        }
                        mAppStepDetector.initData(stepData.stepNum, stepData.walkLen, stepData.burning, stepData.timeLen);
                        break;
                    }
                }
            }
        }

        // Every detector tick notifies the app observers first. It then reshapes the totals into
        // the same map layout the band's sport payload uses, and queues it as SportDataRet with
        // fromApp set, so the worker stores it as source 0 through parseSportDataRet.
        mAppStepDetector.setCallback((totalSteps, distance, calories, serverTimeOffset, sportTimeLen) -> {
            Stream.of(mAppStepObservers).forEach(observer -> observer.onDetect(totalSteps, distance, calories, serverTimeOffset, sportTimeLen));

            Map<String, Object> appContent = new HashMap<>();
            Map<String, Object> date = new HashMap<>();
            long now = System.currentTimeMillis();
            String dateString = DateUtils.TimeToDate("yyyy-MM-dd", now);
            String[] split = dateString.split("-");
            // Year is stored minus 2000, as in band payloads, and parseSportDataRet adds 2000
            // back. Month stays 1-based.
            date.put("Year", Integer.parseInt(split[0]) - 2000);
            date.put("Month", Integer.parseInt(split[1]));
            date.put("Day", Integer.parseInt(split[2]));
            date.put("Reserve", true);
            appContent.put("Date", date);
            List<Object> sportData = new ArrayList<>();
            Map<String, Object> append = new HashMap<>();
            // Active time is sent in whole minutes with a floor of 1: 150000 gives 2, and 30000
            // gives 0, which is sent as 1. parseSportDataRet multiplies it by 60 again.
            int timeLen = (int) (sportTimeLen / 60 / 1000);
            append.put("Step", totalSteps);
            // Distance and calories are truncated to int here. parseSportDataRet later halves
            // Distance before storing it as step length.
            append.put("Distance", (int) distance);
            append.put("Calory", (int) calories);
            append.put("Mode", 0);
            append.put("Offset", serverTimeOffset);
            append.put("ActiveTime", timeLen == 0 ? 1 : timeLen);
            sportData.add(append);
            appContent.put("Datas", sportData);
            appContent.put("Count", sportData.size());
            appContent.put("Reserve", 0);
            appContent.put("fromApp", true);
            appContent.put("queueDataType", "SportDataRet");
            appContent.put("isSyncSportData", mIsSyncSportData);
            appContent.put("isUserSyncSportData", mIsUserSyncSportData);
            synchronized (mQueueHandringData) {
                mQueueHandringData.add(appContent);
                mQueueHandringData.notifyAll();
            }
        });
    }

    public int getStepSinceAppOn() {
        // Throws if initStepDetector has not run, because the detector is only assigned there.
        return mAppStepDetector.getStepSinceAppOn();
    }

    public int getStepSincePowerOn() {
        return mAppStepDetector.getStepSinceAppOn();
    }

    public void addAppStepObserver(AppStepDetector.AppStepCallback observer) {
        // Observers are only ever added, never removed here. The same observer added twice is
        // called twice per tick.
        mAppStepObservers.add(observer);
    }

    @Override
    public void Init() {
        // Registers the disconnect hook and one BTSport listener per numeric channel id, restores
        // the two fetched-once flags, then replaces the worker thread. Payloads queued before the
        // worker starts simply wait in the queue.
        BlueToothHandring
                .GetInstance()
                .AddListener(
                        mBluetootheListener,
                        getClass().getName());
        // 添加自己的监听
        BTSport.GetInstance()
                .SetListener(7,
                        OnSyncDataBegin);
        BTSport.GetInstance()
                .SetListener(8,
                        OnSyncDataEnd);
        BTSport.GetInstance()
                .SetListener(2,
                        OnSportDataRet);
        BTSport.GetInstance()
                .SetListener(10,
                        OnTodaySportData);
        BTSport.GetInstance()
                .SetListener(3,
                        OnSleepDataRet);
        BTSport.GetInstance()
                .SetListener(5,
                        OnSleepSettingRet);
        BTSport.GetInstance().SetListener(
                6,
                OnHeartRateDataRet);
        BTSport.GetInstance().SetListener(
                14,
                OnGetHeartRateOnceRet);
        BTSport.GetInstance().SetListener(
                20,
                OnTemperatureDataRet);

        BTSport.GetInstance().SetListener(15,
                OnActionDataRet);
        BTSport.GetInstance().SetListener(16,
                OnSportFreeRet);

        // Flags saved by OnGetWeight and OnGetStatisticStep are read back here, so a fetch done
        // before a restart is still reported by GetIsGetWeight and GetIsGetStatisticStep.
        mIsGetWeight = SharedPreUtils.GetBoolean(mContext, SPNAME,
                "mIsGetWeight");
        mIsGetStatisticStep = SharedPreUtils.GetBoolean(mContext, SPNAME, "mIsGetStatisticStep");

        // 启动解析Sport数据
        if (sThread != null) {
            // A worker from an earlier Init is interrupted so it leaves its wait or sleep and
            // exits its loop. The static field is cleared before the interrupt.
            try {
                Thread tmp = sThread;
                sThread = null;
                tmp.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sThread = null;
            }
        }

        sThread = new Thread() {
            @Override
            public void run() {
                // Buffers owned only by this thread. Per-day motion sums and raw band batches wait
                // here until both lists hold an entry, and free-sport batches until the queue runs
                // dry. Each is then merged on the main thread, one per loop pass.
                ArrayList<UserActionData> dataBts = new ArrayList<>();
                ArrayList<HandringActionData> handringDataBts = new ArrayList<>();
                Map<Long, HandringSportFreeData> freeDataBts = new HashMap<>();

                boolean isEnd = false;
                boolean isFromApp = false;
                Map<String, Object> content = null;
                while (true) {
                    synchronized (mQueueHandringData) {
                        content = mQueueHandringData.poll();
                        // Blocks while the queue is empty, unless an end marker or app update is
                        // pending or some buffered data is ready to merge.
                        if (content == null && !isFromApp && !isEnd && (dataBts.isEmpty() ||
                                handringDataBts.isEmpty()) && freeDataBts.isEmpty()) {
                            try {
                                mQueueHandringData.wait();
                            } catch (InterruptedException e) {
                                this.interrupt();
                                break;
                            }
                            continue;
                        }
                    }

                    if (content != null) {
                        // The flags read here are the snapshot taken when the payload was queued,
                        // not the live fields. devId and devBT exist only on ActionDataRet
                        // payloads and default to 0 and empty.
                        String queueDataType = (String) content.get("queueDataType");
                        boolean isSyncSportData = (boolean) content.get("isSyncSportData");
                        boolean isUserSyncSportData = (boolean) content.get("isUserSyncSportData");
                        int devId = 0;
                        if (content.containsKey("devId")) {
                            devId = (int) content.get("devId");
                        }
                        String devBT = "";
                        if (content.containsKey("devBT")) {
                            devBT = (String) content.get("devBT");
                        }
                        if (queueDataType == null) {
                            continue;
                        }
                        // Payload types without a case here are dropped after their fields are
                        // read.
                        switch (queueDataType) {
                            case "SportDataRet": {
                                // fromApp marks payloads built by the step detector callback. They
                                // are parsed as source 0 and raise isFromApp, so an upload is
                                // posted once the queue drains.
                                if (content.get("fromApp") != null) {
                                    isFromApp = true;
                                    parseSportDataRet(content, 0, isSyncSportData, isUserSyncSportData);
                                } else {
                                    parseSportDataRet(content, 1, isSyncSportData, isUserSyncSportData);
                                }
                                break;
                            }
                            case "ActionDataRet": {
                                parseActionDataRet(content, isSyncSportData, isUserSyncSportData, dataBts,
                                        handringDataBts, devId, devBT);
                                break;
                            }
                            case "SportFreeRet": {
                                parseSportFreeRet(content, isSyncSportData, isUserSyncSportData, freeDataBts);
                                break;
                            }
                            case "SyncDataEnd": {
                                // Only a flag. The end work waits until the queue is empty and the
                                // buffered motion and free-sport merges ahead of it in the chain
                                // below have been posted.
                                isEnd = true;
                                break;
                            }
                            case "SleepDataRet": {
                                parseSleepDataRet(content, isSyncSportData, isUserSyncSportData);
                                break;
                            }
                            case "SleepSettingRet": {
                                parseSleepSettingRet(content, isSyncSportData, isUserSyncSportData);
                                break;
                            }
                            case "HeartRateDataRet": {
                                parseHeartRateDataRet(content, isSyncSportData, isUserSyncSportData);
                                break;
                            }
                            case "TemperatureDataRet": {
                                parseTemperatureDataRet(content, isSyncSportData, isUserSyncSportData);
                                break;
                            }
                        }
                    } else if (!dataBts.isEmpty() && !handringDataBts.isEmpty()) {
                        // Both lists grow together, one entry per new day, from
                        // parseActionDataRet. So index 0 of each refers to the same day, and
                        // removing both keeps them aligned.
                        UserActionData userActionData = dataBts.remove(0);
                        HandringActionData handringActionData = handringDataBts.remove(0);
                        String date = userActionData.date;
                        long actionDataDate = handringActionData.actionDate;

                        mHandle.post(() -> {
                            LogicMine mine = LogicMgr.Get(LogicMine.class);
                            // actionDate is in seconds, while LogicMine's day lookup takes
                            // milliseconds, hence the factor 1000.
                            long time = 1000L * actionDataDate;
                            AllData all = mine.GetAllDataByDate(time);
                            if (all == null) {
                                all = new AllData();
                                all.date = time;
                            }

                            // day: 本地数据，actionData: 服务器数据
                            UserActionData day = null;
                            UserActionData actionData = null;
                            // AllData.actionData of 0 or more names a server record, which also
                            // receives the new segments. A value below -1 names a local record. -1
                            // means none and leads to the search by date below.
                            if (all.actionData >= 0) {
                                actionData = mActionData.get(all.actionData);
                            } else if (all.actionData < -1) {
                                day = mActionDataLocal.get(all.actionData);
                            }

                            if (day == null) {
                                for (UserActionData data : mActionDataLocal.values()) {
                                    if (data.date.equals(date)) {
                                        day = data;
                                        break;
                                    }
                                }
                            }

                            if (day == null) {
                                int cnt = mActionDataLocal.size();
                                Long[] longs = mActionDataLocal.keySet()
                                        .toArray(new Long[cnt]);
                                // New local ids count down. Under the descending comparator the
                                // last key is the smallest, so keys -2 and -3 give -4, and an
                                // empty map starts at -2. AllData takes the id only if it had
                                // none.
                                long newId = mActionDataLocal.isEmpty() ? -2 : longs[cnt - 1] - 1;
                                if (all.actionData == -1) {
                                    all.actionData = newId;
                                }
                                // 本地保存
                                day = userActionData;
                                day.dataId = newId;
                                day.date = date;

                                mActionDataLocal.put(day.dataId, day);
                            } else {
                                // An existing local day appends the new 15-minute sums to its list
                                // instead of replacing them.
                                day.GetDatas().addAll(userActionData.GetDatas());
                            }

                            if (actionData != null) {
                                actionData.GetDatas().addAll(userActionData.GetDatas());
                            }

                            HandringActionData destAction = null;
                            // Raw batches for the day accumulate in one HandringActionData per
                            // actionDate. Its device fields take the latest batch's values.
                            if (mHandringActionData.containsKey(actionDataDate)) {
                                destAction = mHandringActionData.get(actionDataDate);
                            } else {
                                destAction = new HandringActionData();
                                destAction.actionDate = actionDataDate;
                                mHandringActionData.put(destAction.actionDate, destAction);
                            }

                            destAction.GetDatas().addAll(handringActionData.GetDatas());
                            destAction.devId = handringActionData.devId;
                            destAction.devBT = handringActionData.devBT;

                            String curDate = DateUtils.TimeToDate("yyyy-MM-dd",
                                    DateUtils.GetCurServerDate());
                            // The band's isAutoSync value is kept only for today's data while the
                            // app is in the background. Every other case stores 0.
                            if (CrashApplication.isBackground() && date.equals(curDate)) {
                                destAction.isAutoSync = handringActionData.isAutoSync;
                            } else {
                                destAction.isAutoSync = 0;
                            }

                            SaveActionDataLocal();
                            SaveHandringActionDataLocal();

                            mine.UpdateAllData(all);
                        });
                    } else if (!freeDataBts.isEmpty()) {
                        // One free-sport entry is taken per pass, in HashMap order, and merged on
                        // the main thread into mHandringSportFreeDataLocal under its start stamp.
                        HandringSportFreeData data = freeDataBts.remove(freeDataBts.keySet().iterator().next());
                        mHandle.post(new Runnable() {

                            @Override
                            public void run() {
                                /*
                                 * 保存数据
                                 */
                                LogUtils.d(TAG, String.format("%s 22222", data.ToJsonString()));
                                // An entry already pending for the same start stamp keeps
                                // accumulating: isEnd takes the newest value and the new
                                // two-minute items are added through AddData.
                                if (mHandringSportFreeDataLocal.containsKey(data.date)) {
                                    HandringSportFreeData tmp = mHandringSportFreeDataLocal.get(data.date);
                                    tmp.isEnd = data.isEnd;
                                    for (HandringSportFreeData.Data sportData : data.GetDatas()) {
                                        tmp.AddData(sportData);
                                    }
                                } else {
                                    mHandringSportFreeDataLocal.put(data.date, data);
                                }
                                SaveHandringSportFreeDataLocal();
                            }
                        });
                    } else if (isEnd) {
                        mHandle.post(new Runnable() {

                            @Override
                            public void run() {
                                LogUtils.d(TAG, "syncDataEnd");

                                // Today's local midnight by the server clock, found by formatting
                                // and reparsing the date string.
                                long time = DateUtils.DateToTime(
                                        "yyyy-MM-dd",
                                        DateUtils.TimeToDate("yyyy-MM-dd",
                                                DateUtils.GetCurServerDate()));
                                AllData allData = LogicMgr.Get(LogicMine.class).GetAllDataByDate(time);
                                if (allData != null) {
                                    // When today has motion data but no sleep data and no raw
                                    // batch is queued, an empty batch for today is added with
                                    // isAutoSync 0. The upload chain then still sends a handring
                                    // action request for the day.
                                    if (allData.actionData != -1 && allData.sleepData == -1 && mHandringActionData.isEmpty()) {
                                        HandringActionData destAction = new HandringActionData();
                                        destAction.actionDate = time / 1000;
                                        destAction.isAutoSync = 0;
                                        mHandringActionData.put(destAction.actionDate, destAction);
                                    }
                                }

                                UploadStateData();
                                LogicMgr.Get(LogicMine.class).StartUpdateDev(false);
                                Map<String, Listener> listeners = new HashMap<>(mListeners);
                                for (String key : listeners.keySet()) {
                                    listeners.get(key).EndSyncData();
                                }
                            }
                        });
                        // Cleared right after posting, so the end work is posted once per
                        // SyncDataEnd marker even though the loop keeps running.
                        isEnd = false;
                    } else if (isFromApp) {
                        mHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                UploadStateData();
                            }
                        });
                        isFromApp = false;
                    }

                    try {
                        // A short pause between passes. An interrupt here, as from a later Init,
                        // ends the thread.
                        sleep(10);
                    } catch (InterruptedException e) {
                        this.interrupt();
                        break;
                    }
                }
            }
        };
        sThread.start();
    }

    @Override
    public void OnSaveState() {
        // Writes an empty JSON object to the class-level file. The cached maps are saved by their
        // own Save methods as they change.
        Map<String, Object> map = new HashMap<String, Object>();

        FileUtils.WriteToFile(mContext, "userData", StringUtil.MD5(getClass().getName()),
                new JSONObject(map).toString());
    }

    @Override
    public void OnLoadState() {
        // The per-field files are what restore the caches, so LoadStaticData runs whether or not
        // this file exists or parses.
        String r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName()));
        JSONObject jr = null;
        if (r != null)
        try {
            jr = new JSONObject(r);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoadStaticData();

    }

    @Override
    public void LoadStaticData() {
        String r, id;
        JSONObject o, jr;
        JSONArray ja;
        int i, count;

        // Each block follows one pattern: read the file named by the same MD5 key its Save method
        // used, clear the map, then rebuild it. A missing file leaves the map empty, and a JSON
        // error keeps only the entries read before it.
        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mUserWeightData"));
        mUserWeightData.clear();
        if (r != null)
            try {
                ja = new JSONArray(r);
                count = ja.length();
                for (i = 0; i < count; i++) {
                    o = ja.optJSONObject(i);
                    if (o != null) {
                        mUserWeightData.add(new WeightData(o));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        // Keys are the stringified ids the Save methods wrote, so local negative ids come back
        // unchanged and AllData references to them still resolve after a restart.
        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHeartRateData"));
        mHeartRateData.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mHeartRateData.put(Long.valueOf(id), new HeartRateData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHeartRateDataLocal"));
        mHeartRateDataLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mHeartRateDataLocal.put(Long.valueOf(id), new HeartRateData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHeartRateDataBrief"));
        mHeartRateDataBrief.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mHeartRateDataBrief.put(Long.valueOf(id), new HeartRateDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHeartRateDataBriefLocal"));
        mHeartRateDataBriefLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mHeartRateDataBriefLocal.put(Long.valueOf(id), new HeartRateDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mTemperatureData"));
        mTemperatureData.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mTemperatureData.put(Long.valueOf(id), new TemperatureData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mTemperatureDataLocal"));
        mTemperatureDataLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mTemperatureDataLocal.put(Long.valueOf(id), new TemperatureData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mTemperatureDataBrief"));
        mTemperatureDataBrief.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mTemperatureDataBrief.put(Long.valueOf(id), new TemperatureDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mTemperatureDataBriefLocal"));
        mTemperatureDataBriefLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mTemperatureDataBriefLocal.put(Long.valueOf(id), new TemperatureDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepData"));
        mStepData.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mStepData.put(Long.valueOf(id), new StepData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepDataLocal"));
        mStepDataLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mStepDataLocal.put(Long.valueOf(id), new StepData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepDataBrief"));
        mStepDataBrief.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mStepDataBrief.put(Long.valueOf(id), new StepDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepDataBriefLocal"));
        mStepDataBriefLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mStepDataBriefLocal.put(Long.valueOf(id), new StepDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mStepDataStatistic"));
        // The statistic is replaced with a fresh object before parsing, so a missing or unreadable
        // file resets the running totals.
        mStepDataStatistic = new StepDataStatistic();
        if (r != null)
            try {
                mStepDataStatistic.Set(new JSONObject(r));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mSleepData"));
        mSleepData.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mSleepData.put(Long.valueOf(id), new SleepData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mSleepDataLocal"));
        mSleepDataLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mSleepDataLocal.put(Long.valueOf(id), new SleepData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mSleepDataBrief"));
        mSleepDataBrief.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mSleepDataBrief.put(Long.valueOf(id), new SleepDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mSleepDataBriefLocal"));
        mSleepDataBriefLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mSleepDataBriefLocal.put(Long.valueOf(id), new SleepDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mActionData"));
        mActionData.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mActionData.put(Long.valueOf(id), new UserActionData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mActionDataLocal"));
        mActionDataLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mActionDataLocal.put(Long.valueOf(id), new UserActionData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        // Raw band batches still awaiting upload are restored, so the next UploadStateData call
        // resumes with the oldest day.
        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHandringActionData"));
        mHandringActionData.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mHandringActionData.put(Long.valueOf(id), new HandringActionData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHandringSportFreeData"));
        mHandringSportFreeData.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mHandringSportFreeData.put(Long.valueOf(id), new HandringSportFreeData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHandringSportFreeDataLocal"));
        mHandringSportFreeDataLocal.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mHandringSportFreeDataLocal.put(Long.valueOf(id), new HandringSportFreeData(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        r = FileUtils.ReadFileToString(mContext, "userData", StringUtil.MD5(getClass().getName() + ".LogicState.mHandringSportFreeDataBrief"));
        mHandringSportFreeDataBrief.clear();
        if (r != null)
            try {
                jr = new JSONObject(r);
                Iterator<String> itr = jr.keys();
                while (itr.hasNext()) {
                    id = itr.next();
                    o = jr.optJSONObject(id);
                    if (o == null) continue;
                    mHandringSportFreeDataBrief.put(Long.valueOf(id), new HandringSportFreeDataBrief(o));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }


    public void OnStateLayoutChange(){
        // Copies the listener map and calls StateLayoutChange on each, so listeners may unregister
        // from inside the callback.
        Map<String, LogicState.Listener> map = new HashMap<>(mListeners);
        for (String id : map.keySet()) {
            map.get(id).StateLayoutChange();
        }
    }

	private void UploadStateData(){
        // Only one request is outstanding at a time. The flag set before each return here is
        // cleared by the matching update callback, which calls this method again on success.
        // Categories go in a fixed order: steps, sleep, heart rate, temperature, motion, raw band
        // motion, free sport.
        if(mIsUploadData){
            return ;
        }

        // Summaries whose detail is gone are dropped. Only the first pending step day in map order
        // (the key closest to -1) is examined. If it is not ready the loop stops and the later
        // categories are tried.
        while(!mStepDataBriefLocal.isEmpty()){
            long key = mStepDataBriefLocal.keySet().iterator().next();
            StepDataBrief data = mStepDataBriefLocal.get(key);
            StepData data_local = mStepDataLocal.get(data.dataId);
            if(data_local == null){
                mStepDataBriefLocal.remove(key);
                mStepDataLocal.remove(data.dataId);
                continue;
            }else{
                long curTime = DateUtils.GetCurServerDate();
                // time is the server clock's distance from today's local midnight, computed by
                // subtracting the reparsed date.
                long time = curTime - DateUtils.DateToTime("yyyy-MM-dd",DateUtils.TimeToDate("yyyy-MM-dd", curTime));

                // A step day is ready when any source holds more than one segment, or when the
                // last segment of any source ends at or before time. A day with a single segment
                // ending after time stays local and keeps merging.
                boolean r = data_local.handRingDatas.size() > 1 || data_local.runSpiritDatas.size() > 1 || data_local.appDatas.size() > 1
                        || (data_local.handRingDatas.size() > 0 && data_local.handRingDatas.get(data_local.handRingDatas.size() -1).end <= time)
                        || (data_local.runSpiritDatas.size() > 0 && data_local.runSpiritDatas.get(data_local.runSpiritDatas.size() -1).end <= time)
                        || (data_local.appDatas.size() > 0 && data_local.appDatas.get(data_local.appDatas.size() -1).end <= time);

                if(r){
                    SendUpdateStep(data_local, data, data.date,Long.valueOf(key).toString());
                    mIsUploadData = true;
                    return ;
                }else{
                    break;
                }
            }
        }
        // Details are cleared only when no summary remains, since summaries reach their detail
        // through dataId.
        if (mStepDataBriefLocal.isEmpty())
            mStepDataLocal.clear();

        // Sleep, heart rate and temperature have no readiness test. The first summary that still
        // has a detail is sent at once, keyed by its map key.
        while(!mSleepDataBriefLocal.isEmpty()){
            long key = mSleepDataBriefLocal.keySet().iterator().next();
            SleepDataBrief data = mSleepDataBriefLocal.get(key);
            SleepData data_local = mSleepDataLocal.get(data.dataId);
            if(data_local == null){
                mSleepDataBriefLocal.remove(key);
                mSleepDataLocal.remove(data.dataId);
                continue;
            }else{
                SendUpdateSleep(data_local, data, data.date, String.valueOf(key));
                mIsUploadData = true;
                return ;
            }
        }
        // Reached only when no sleep summary is left, so any remaining details have no summary
        // pointing at them.
        mSleepDataLocal.clear();

        while(!mHeartRateDataBriefLocal.isEmpty()){
            long key = mHeartRateDataBriefLocal.keySet().iterator().next();
            HeartRateDataBrief data = mHeartRateDataBriefLocal.get(key);
            HeartRateData data_local = mHeartRateDataLocal.get(data.dataId);
            if(data_local == null){
                mHeartRateDataBriefLocal.remove(key);
                mHeartRateDataLocal.remove(data.dataId);
                continue;
            }else{
                SendUpdateHeartRate(data_local, data, data.date, String.valueOf(key));
                mIsUploadData = true;
                return ;
            }
        }
        mHeartRateDataLocal.clear();

        while(!mTemperatureDataBriefLocal.isEmpty()){
            long key = mTemperatureDataBriefLocal.keySet().iterator().next();
            TemperatureDataBrief data = mTemperatureDataBriefLocal.get(key);
            TemperatureData data_local = mTemperatureDataLocal.get(data.dataId);
            if(data_local == null){
                mTemperatureDataBriefLocal.remove(key);
                mTemperatureDataLocal.remove(data.dataId);
                continue;
            }else{
                SendUpdateTemperature(data_local, data, String.valueOf(key));
                mIsUploadData = true;
                return ;
            }
        }
        mTemperatureDataLocal.clear();

        // Sends the first non-null pending motion record, with its own dataId as extParam for
        // OnUpdateAction to remove.
        for(UserActionData ad:mActionDataLocal.values()){
            if(ad != null){
                SendUpdateAction(ad,ad.date, String.valueOf(ad.dataId));
                mIsUploadData = true;
                return ;
            }
        }

        // Raw band days go oldest first under the natural key order. The request carries no
        // extParam, and OnUpdateHandringAction matches the day by actionDate.
        for(HandringActionData ad:mHandringActionData.values()){
            if(ad != null){
                SendUpdateHandringAction(ad);
                mIsUploadData = true;
                return ;
            }
        }

        if(!mHandringSportFreeDataLocal.isEmpty()) {
            Map.Entry<Long, HandringSportFreeData> item = mHandringSportFreeDataLocal.entrySet().iterator().next();
            Long key_i = item.getKey();
            HandringSportFreeData item_i = item.getValue();

            // The free-sport summary carries only the start time within its day: a stamp 3600
            // seconds after local midnight gives time 3600. The entry's key is the extParam that
            // OnUpdateHandringSportFree removes.
            String date = DateUtils.TimeToDate("yyyy-MM-dd", item_i.date * 1000);
            long a = DateUtils.DateToTime("yyyy-MM-dd",date);
            int time = (int) (item_i.date - (a)/1000);

            HandringSportFreeDataBrief b = new HandringSportFreeDataBrief();
            b.time = time;

            SendUpdateHandringSportFree(item_i, b, date, String.valueOf(key_i));

            mIsUploadData = true;
            return ;
        } else {
            mIsUploadData = false;
        }
	}

    /**
     * Runs on the worker. Turns one sport payload into per-day StepDataBrief and StepData pairs,
     * then posts the merge into the local and server caches to the main thread. Each Datas entry
     * needs Offset, Mode, ActiveTime, Calory, Step and Distance as Integers, and Date needs Year,
     * Month and Day; a missing key fails its cast or unboxing.
     */
    public void parseSportDataRet(final Map<String,Object> content, final int dataFrom, boolean isSync, boolean isUserSync){
        // 0.app
        // 1.hand ring
        // 2.run spirit

        ArrayList<Map> datas = (ArrayList<Map>) content.get("Datas");
        if(datas == null || datas.isEmpty()){
            return ;
        }

        Map<String,Object> date = (Map<String,Object>) content.get("Date");

        int year = (Integer)date.get("Year");
        int month = (Integer)date.get("Month");
        int day = (Integer)date.get("Day");

        // Year is stored minus 2000 and Month is 1-based. The calendar value is then truncated to
        // local midnight by formatting and reparsing.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year + 2000);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        long time_ = c.getTimeInMillis();
        long time = DateUtils.DateToTime("yyyy-MM-dd",DateUtils.TimeToDate("yyyy-MM-dd", time_));

        long i = 0;

        ArrayList<StepDataBrief> stepbriefs = new ArrayList<StepDataBrief>();
        ArrayList<StepData> stepdatas = new ArrayList<StepData>();
        StepDataBrief stepbrief = null;
        StepData stepdata = null;

        for (Map<String, Object> it:datas) {
            // Offset counts 15-minute slots from the payload's midnight, and slots past the end of
            // that day start a new day group. Worked: Offset 100 is 90000 seconds, which lands on
            // the next day.
            int offset1 = (Integer)it.get("Offset") * 15 * 60;
            long time1 = DateUtils.DateToTime("yyyy-MM-dd",DateUtils.TimeToDate("yyyy-MM-dd", time + offset1 * 1000));

            // i holds the current group's midnight, and 0 forces a new group on the first entry.
            // Each change flushes the finished pair into the two lists, which stay index-aligned
            // for the runnable.
            if(time1 != i || i == 0){
                if(stepbrief != null) {
                    stepbriefs.add(stepbrief);
                }
                if(stepdata != null) {
                    stepdatas.add(stepdata);
                }

                String a = DateUtils.TimeToDate("yyyy-MM-dd", time1);
                stepbrief = new StepDataBrief();
                stepbrief.date = a;

                stepdata = new StepData();

                i = time1;
            }

            // Offset within the group's own day. In the example above, 90000 minus the
            // 86400-second shift gives 3600.
            int offset = (int)(offset1 - ((i - time))/1000);
            int model = (Integer)it.get("Mode");
            // ActiveTime arrives in minutes and becomes seconds. Distance is halved before it is
            // stored as step length.
            int secTime = (Integer)it.get("ActiveTime") * 60;
            int calories = (Integer)it.get("Calory");
            int steps = (Integer)it.get("Step");
            int stepsLen = (Integer)it.get("Distance") / 2;
            boolean b = false;

            if(dataFrom == 2){
                b = stepdata.addRunSpiritData(model, offset, offset + 15 * 60, calories, steps, stepsLen, 0, secTime);
            }else if(dataFrom == 1){
                b = stepdata.addHandRingData(model, offset, offset + 15 * 60, calories, steps, stepsLen, 0, secTime);
            }else if(dataFrom == 0){
                b = stepdata.addAppData(model, offset, offset + 15 * 60, calories, steps, stepsLen, 0, secTime);
            }

            // The detail is merged after every add. The summary is rebuilt from the whole list for
            // this source only when the add reported a change.
            stepdata.merge();

            if(b){
                if(dataFrom == 2){
                    stepbrief.recalculateData(dataFrom, stepdata.runSpiritDatas);
                }else if(dataFrom == 1){
                    stepbrief.recalculateData(dataFrom, stepdata.handRingDatas);
                }else{
                    stepbrief.recalculateData(dataFrom, stepdata.appDatas);
                }
            }
        }

        if(stepbrief != null) {
            stepbriefs.add(stepbrief);
        }
        if(stepdata != null) {
            stepdatas.add(stepdata);
        }

        if(stepbriefs.isEmpty() && stepdatas.isEmpty()){
            return ;
        }

        final ArrayList<StepDataBrief> stepbriefsCopy = stepbriefs;
        final ArrayList<StepData> stepdatasCopy = stepdatas;

        // All cache and LogicMine updates happen inside this main-thread runnable. The worker only
        // built the lists.
        mHandle.post(new Runnable() {
            @Override
            public void run() {
                StepData t1 = null;

                AllData allData = null;
                String lastDate = "";
                StepData data_0 = null;
                StepDataBrief data_1 = null;

                for (int index = 0; index < stepbriefsCopy.size(); index++) {
                    StepDataBrief b = stepbriefsCopy.get(index);
                    StepData d = stepdatasCopy.get(index);

                    // Each new date flushes the previous day's AllData to LogicMine, then looks up
                    // this day's server pair (t0, t1) and pending local pair (data_1, data_0).
                    // Repeated dates reuse them.
                    if (!lastDate.equals(b.date)) {
                        if (allData != null) {
                            LogicMgr.Get(LogicMine.class).UpdateAllData(allData);
                        }

                        data_0 = null;
                        data_1 = null;

                        lastDate = b.date;

                        long time = DateUtils.DateToTime("yyyy-MM-dd",lastDate);

                        allData = LogicMgr.Get(LogicMine.class).GetAllDataByDate(time);
                        if (allData == null) {
                            allData = new AllData();
                            allData.date = time;
                        }

                        StepDataBrief t0 = null;
                        t1 = null;

                        if(allData.stepData >= 0){
                            StepDataBrief t = mStepDataBrief.get(allData.stepData);
                            t0 = t;
                            if(t != null && t.dataId != -1){
                                t1 = mStepData.get(t.dataId);
                            }
                        }

                        for (StepDataBrief t : mStepDataBriefLocal.values()) {
                            if (t.date.equals(lastDate)) {
                                data_1 = t;
                                if (data_1.dataId != -1) {
                                    data_0 = mStepDataLocal.get(data_1.dataId);
                                }

                                break;
                            }
                        }

                        if (data_1 == null) {
                            int num = mStepDataBriefLocal.size();

                            // New local summary key: the smallest existing key minus 1, or -2 when
                            // the map is empty. AllData takes it only if it had no step record
                            // yet.
                            long key = mStepDataBriefLocal.isEmpty() ? -2 : mStepDataBriefLocal.keySet().toArray(new Long[num])[num - 1] - 1;

                            // allData
                            if(allData.stepData == -1) {
                                allData.stepData = key;
                            }

                            // t0
                            if(t0 != null){

                                // A new local summary is seeded from the server summary for the
                                // same source. Time length adds the server's value, and burning,
                                // floor, walk length and step count take the server's values.
                                if(dataFrom == 0){
                                    b.appTimeLen += t0.appTimeLen;

                                    b.appBurning = t0.appBurning;
                                    b.appFloor = t0.appFloor;
                                    b.appWalkLen = t0.appWalkLen;
                                    b.appStepNum = t0.appStepNum;

                                }else if(dataFrom == 1){
                                    b.handRingTimeLen += t0.handRingTimeLen;

                                    b.handRingBurning = t0.handRingBurning;
                                    b.handRingFloor = t0.handRingFloor;
                                    b.handRingWalkLen = t0.handRingWalkLen;
                                    b.handRingStepNum = t0.handRingStepNum;

                                }else if(dataFrom == 2){
                                    b.runSpiritTimeLen += t0.runSpiritTimeLen;

                                    b.runSpiritBurning = t0.runSpiritBurning;
                                    b.runSpiritFloor = t0.runSpiritFloor;
                                    b.runSpiritWalkLen = t0.runSpiritWalkLen;
                                    b.runSpiritStepNum = t0.runSpiritStepNum;
                                }
                            }

                            mStepDataBriefLocal.put(key, b);

                        } else {
                            // An existing local summary takes this batch's totals for the source,
                            // with time length added on. b is switched to it so the dataId link
                            // below lands on the stored object.
                            if(dataFrom == 0){
                                data_1.appTimeLen += b.appTimeLen;

                                data_1.appBurning = b.appBurning;
                                data_1.appFloor = b.appFloor;
                                data_1.appWalkLen = b.appWalkLen;
                                data_1.appStepNum = b.appStepNum;

                            }else if(dataFrom == 1){
                                data_1.handRingTimeLen += b.handRingTimeLen;

                                data_1.handRingBurning = b.handRingBurning;
                                data_1.handRingFloor = b.handRingFloor;
                                data_1.handRingWalkLen = b.handRingWalkLen;
                                data_1.handRingStepNum = b.handRingStepNum;

                            }else if(dataFrom == 2){
                                data_1.runSpiritTimeLen += b.runSpiritTimeLen;

                                data_1.runSpiritBurning = b.runSpiritBurning;
                                data_1.runSpiritFloor = b.runSpiritFloor;
                                data_1.runSpiritWalkLen = b.runSpiritWalkLen;
                                data_1.runSpiritStepNum = b.runSpiritStepNum;
                            }
                            b = data_1;
                        }

                        // t1
                        if(d != null){

                            // Detail keys come from mStepDataLocal's own sequence, separate from
                            // the summary keys. b.dataId records the link that UploadStateData
                            // later follows.
                            if(data_0 == null){
                                int num = mStepDataLocal.size();
                                long key = mStepDataLocal.isEmpty() ? -2 : mStepDataLocal.keySet().toArray(new Long[num])[num - 1] - 1;
                                b.dataId = key;
                                data_0 = d;
                                mStepDataLocal.put(key, d);
                            }else{

                                if(dataFrom == 2){
                                    data_0.runSpiritDatas.addAll(d.runSpiritDatas);
                                }else if(dataFrom == 1){
                                    data_0.handRingDatas.addAll(d.handRingDatas);
                                }else if(dataFrom == 0){
                                    data_0.appDatas.addAll(d.appDatas);
                                }
                            }

                            // The cached server detail, when there is one, gets the same segments
                            // for this source.
                            if(t1 != null){
                                if(dataFrom == 2){
                                    t1.runSpiritDatas.addAll(d.runSpiritDatas);
                                }else if(dataFrom == 1){
                                    t1.handRingDatas.addAll(d.handRingDatas);
                                }else if(dataFrom == 0){
                                    t1.appDatas.addAll(d.appDatas);
                                }
                            }

                        }
                    } else {
                        // Later groups with the same date only append segments to the local and
                        // server details. The summary is left as set by the first group.
                        if(d != null){

                            if(data_0 != null){
                                if(dataFrom == 2){
                                    data_0.runSpiritDatas.addAll(d.runSpiritDatas);
                                }else if(dataFrom == 1){
                                    data_0.handRingDatas.addAll(d.handRingDatas);
                                }else if(dataFrom == 0){
                                    data_0.appDatas.addAll(d.appDatas);
                                }
                            }

                            if(t1 != null){
                                if(dataFrom == 2){
                                    t1.runSpiritDatas.addAll(d.runSpiritDatas);
                                }else if(dataFrom == 1){
                                    t1.handRingDatas.addAll(d.handRingDatas);
                                }else if(dataFrom == 0){
                                    t1.appDatas.addAll(d.appDatas);
                                }
                            }

                        }
                    }
                }

                if (allData != null) {
                    LogicMgr.Get(LogicMine.class).UpdateAllData(allData);
                }

                // Both local maps are saved in full after every group is merged, so a crash after
                // this point keeps the pending step data.
                SaveStepDataLocal();
                SaveStepDataBriefLocal();
            }
        });
    }

	/**
	 * Same shape as parseSportDataRet, for heart rate. Per-day details and summaries are built on
	 * the worker, then merged into the local and server caches on the main thread. Each Datas
	 * entry needs Offset and HeartRate, and the summary keeps only the day's maximum rate.
	 */
	public void parseHeartRateDataRet(Map<String, Object> msg, final boolean bBLEUpLoad, final boolean bUser) {
		ArrayList<Map>									content = (ArrayList<Map>)msg.get("Datas");
		if(content == null || content.isEmpty())
			return;
		Map<String, Integer>							date = (Map)msg.get("Date");
		int												year = date.get("Year");
		int												month = date.get("Month");
		int												day = date.get("Day");
		Calendar										oDateTime = Calendar.getInstance();
		oDateTime.set(Calendar.YEAR, year + 2000);
		oDateTime.set(Calendar.MONTH, month - 1);
		oDateTime.set(Calendar.DATE, day);
		long											oDateStampBegin = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", oDateTime.getTimeInMillis()));

		long                                            lLastDateStamp = 0;

		final ArrayList<HeartRateDataBrief>				dataBrief = new ArrayList<>();
		final ArrayList<HeartRateData>					data = new ArrayList<>();
		HeartRateDataBrief								curBrief = null;
		HeartRateData                                   curData = null;
		for (Map<String, Integer> mem : content)
		{
			int											iOffset = mem.get("Offset");		//基偏移(6分钟)
			int											nOffset = iOffset * 6 * 60;
			// Worked: Offset 250 is 90000 seconds past the payload's midnight, which falls on the
			// next day. The group offset below then becomes 3600.
			long                                        oDateStamp = oDateStampBegin + nOffset * 1000;
			oDateStamp = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", oDateStamp));
			if(oDateStamp != lLastDateStamp || lLastDateStamp == 0)
			{
				lLastDateStamp = oDateStamp;
				String								strDate = DateUtils.TimeToDate("yyyy-MM-dd", oDateStamp);
				if(curBrief != null)
					dataBrief.add(curBrief);
				if(curData != null)
					data.add(curData);
				curBrief = new HeartRateDataBrief();
				curBrief.date = strDate;
				curData = new HeartRateData();
			}

			//偏移
			nOffset = (int)(nOffset - (lLastDateStamp - oDateStampBegin) / 1000);
			int											heartRate = (int)mem.get("HeartRate");
			// Samples are stored as (0, offset within their day, rate), and the summary's maximum
			// is raised as each one is read.
			curData.AddData(0, nOffset, heartRate);
			curBrief.maxRate = Math.max(curBrief.maxRate, heartRate);
		}

		if(curBrief != null)
			dataBrief.add(curBrief);
		if(curData != null)
			data.add(curData);

		if(dataBrief.isEmpty() && data.isEmpty())
			return;

		mHandle.post(new Runnable() {
			@Override
			public void run() {
				String										strDate = "";
				AllData										allData = null;
				HeartRateData								remoteData = null;
				HeartRateDataBrief							localBrief = null;
				HeartRateData								localData = null;
				long		                                oStamp = 0;
				for (int i = 0; i < dataBrief.size(); i ++) {
					HeartRateDataBrief						brief = dataBrief.get(i);
					HeartRateData							oData = data.get(i);

					if(!strDate.equals(brief.date))
					{
						if (allData != null) {
							LogicMine logicMine = LogicMgr.Get(LogicMine.class);
							logicMine.UpdateAllData(allData);
						}
						strDate = brief.date;
						long lDate = DateUtils.DateToTime("yyyy-MM-dd", strDate);
						allData = LogicMgr.Get(LogicMine.class).GetAllDataByDate(lDate);
						// Update Brief 更新心率摘要信息
						if (allData == null) {
							allData = new AllData();
							allData.date = lDate;
						}

						//更新总柱
						HeartRateDataBrief					rate;
						// remoteData is the cached server detail for the day. It is null when
						// AllData has no server summary, the summary is not cached, or its detail
						// link is -1.
						if(allData.heartData < 0 || (rate = mHeartRateDataBrief.get(allData.heartData)) == null || rate.dataId == -1)
							remoteData = null;
						else
							remoteData = mHeartRateData.get(rate.dataId);


						// Finds the pending local summary with the same date. localData is its
						// detail when linked, and null otherwise.
						boolean                             findLocal = false;
						Iterator<HeartRateDataBrief> iterator = mHeartRateDataBriefLocal.values().iterator();
						while (iterator.hasNext())
						{
							localBrief = iterator.next();
							if(!localBrief.date.equals(strDate))
								continue;
							findLocal = true;
							if(localBrief.dataId != -1)  //当天有本地数据，获取本地数据进入更新
								localData = mHeartRateDataLocal.get(localBrief.dataId);
							else
								localData = null;
							break;
						}

						if(!findLocal)  //当天无本地数据，新建本地数据进行更新
							localBrief = null;

						if(localBrief == null)
						{
							localData = null;
							int count = mHeartRateDataBriefLocal.size();
							// Summary and detail keys are drawn separately, each one below its own
							// map's smallest key. oStamp is reused for both.
							if(mHeartRateDataBriefLocal.isEmpty())
								oStamp = -2;
							else
								//取列表中最后一个时间戳 减1
								oStamp = mHeartRateDataBriefLocal.keySet().toArray(new Long[count])[count - 1] - 1;
							if(allData.heartData == -1)
								allData.heartData = oStamp;
							brief.date = strDate;
							mHeartRateDataBriefLocal.put(oStamp, brief);
							localBrief = brief;
						}
						else
						{
							// An existing local summary keeps the larger of the two maxima.
							localBrief.maxRate = Math.max(localBrief.maxRate, brief.maxRate);
						}

						if(oData != null)
						{
							if(localData == null)
							{
								int count = mHeartRateDataLocal.size();
								if(mHeartRateDataLocal.isEmpty())
									oStamp = -2;
								else
									//取列表中最后一个时间戳 减1
									oStamp = mHeartRateDataLocal.keySet().toArray(new Long[count])[count - 1] - 1;
								localBrief.dataId = oStamp;
								mHeartRateDataLocal.put(oStamp, oData);
								localData = oData;
							}
							else
							{
								localData.GetDatas().addAll(oData.GetDatas());
							}

							if(remoteData != null)
							{
								remoteData.GetDatas().addAll(oData.GetDatas()); //将心率曲线合并到总柱
							}
						}
					}
					else  //重复日期
					{
						// Same-date groups after the first only raise the maximum and append
						// samples to the local and server details.
						if(localBrief != null && brief != null)
						{
							localBrief.maxRate = Math.max(localBrief.maxRate, brief.maxRate);
						}
						if(localData != null && oData != null)
						{
							localData.GetDatas().addAll(oData.GetDatas());
						}
						if(remoteData != null && oData != null)
						{
							remoteData.GetDatas().addAll(oData.GetDatas());
						}
					}
				}

				if (allData != null) {
					LogicMgr.Get(LogicMine.class).UpdateAllData(allData);
				}

				SaveHeartRateDataLocal();
				SaveHeartRateDataBriefLocal();
			}
		});
	}

	/**
	 * Builds per-day temperature summaries and details from a flat value list sampled every
	 * TimeDur minutes from StartOffset, then merges them on the main thread like
	 * parseHeartRateDataRet. Max, min, last value and last offset are tracked per day.
	 */
	public void parseTemperatureDataRet(Map<String, Object> msg, final boolean bBLEUpLoad, final boolean bUser){
		List<Integer> temperatures = CollectionUtil.castList(msg.get("Datas"), Integer.class);
		if (temperatures == null || temperatures.isEmpty()) {
			return;
		}

		Map<String, Object> map = CollectionUtil.castHashMap(msg.get("Date"), String.class, Object.class);
		final int year = (int) map.get("Year");
		final int month = (int) map.get("Month");
		final int day = (int) map.get("Day");
		Calendar oDateTime = Calendar.getInstance();
		oDateTime.set(Calendar.YEAR, year + 2000);
		oDateTime.set(Calendar.MONTH, month - 1);
		oDateTime.set(Calendar.DATE, day);
		long oDateStampBegin = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", oDateTime.getTimeInMillis()));//00:00:00

		int startOffset = (Integer)msg.get("StartOffset");
		final int cycle = (int)msg.get("TimeDur");
		final int count = (int)msg.get("Count");

		float tdata = 0;
		float last = 0;
		int lastTimeOffset = 0;
		long dayBefore = 0;
		float maxt = 0;
		float mint = 0;
		final List<TemperatureDataBrief> datasbrief = new ArrayList<>();
		final List<TemperatureData> datas = new ArrayList<>();
		TemperatureDataBrief brief = null;
		TemperatureData data = null;

		for (int i = 0; i < temperatures.size(); i++){
			// Each raw value has 300 added before storing: a raw 65 becomes 365.0.
			tdata = temperatures.get(i).intValue() + 300f;
			// Sample i sits at minute TimeDur*i + StartOffset. TimeDur 10, StartOffset 5 and i 3
			// give 35 minutes, 2100 seconds.
			int offsetSec = (cycle * i + startOffset) * 60;
			long startStamp = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", offsetSec * 1000 + oDateStampBegin));   //当天零点时间戳
			// curTimeSec wraps the offset into its own day using an 86400-second day. It is the
			// time stored with the sample.
			int curTimeSec = offsetSec % (24 * 60 * 60);
			// A new day resets max, min and last to the first sample of that day, and the last
			// offset to 0.
			if (dayBefore != startStamp || dayBefore == 0)
			{
				if (brief != null)
					datasbrief.add(brief);
				if (data != null)
					datas.add(data);
				brief = new TemperatureDataBrief();
				data = new TemperatureData();
				brief.date = DateUtils.TimeToDate("yyyy-MM-dd", startStamp);
				dayBefore = startStamp;
				maxt = tdata;
				mint = maxt;
				last = mint;
				lastTimeOffset = 0;
			}

			if (curTimeSec > lastTimeOffset) //超出最后一个记录则保留最后一个记录
			{
				lastTimeOffset = curTimeSec;
				last = tdata;
			}
			maxt = Math.max(tdata, maxt);
			mint = Math.min(tdata, mint);
			brief.maxTemperature = maxt;
			brief.minTemperature = mint;
			brief.lastTemperature = last;
			brief.lastTimeOffset = lastTimeOffset;
			data.addData(curTimeSec, tdata);
		}

		if (brief != null)
			datasbrief.add(brief);
		if (data != null)
			datas.add(data);

		mHandle.post(new Runnable() {
			@Override
			public void run() {
				String										strDate = "";
				AllData										allData = null;
				TemperatureData								remoteData = null;
				TemperatureDataBrief						localBrief = null;
				TemperatureData								localData = null;
				long		                                oStamp = 0;
				for (int i = 0; i < datasbrief.size(); i ++) {
					TemperatureDataBrief					brief = datasbrief.get(i);
					TemperatureData							oData = datas.get(i);


					if(!strDate.equals(brief.date))
					{
						if (allData != null) {
							LogicMine logicMine = LogicMgr.Get(LogicMine.class);
							logicMine.UpdateAllData(allData);
						}
						strDate = brief.date;
						long lDate = DateUtils.DateToTime("yyyy-MM-dd", strDate);
						allData = LogicMgr.Get(LogicMine.class).GetAllDataByDate(lDate);
						// Update Brief 更新体温摘要信息
						if (allData == null) {
							allData = new AllData();
							allData.date = lDate;
						}

						//更新总柱
						TemperatureDataBrief				rate;
						if(allData.temperatureData < 0 || (rate = mTemperatureDataBrief.get(allData.temperatureData)) == null || rate.dataId == -1)
							remoteData = null;
						else
							remoteData = mTemperatureData.get(rate.dataId);


						boolean                             findLocal = false;
						Iterator<TemperatureDataBrief> iterator = mTemperatureDataBriefLocal.values().iterator();
						while (iterator.hasNext())
						{
							localBrief = iterator.next();
							if(!localBrief.date.equals(strDate))
								continue;
							findLocal = true;
							if(localBrief.dataId != -1)  //当天有本地数据，获取本地数据进入更新
								localData = mTemperatureDataLocal.get(localBrief.dataId);
							else
								localData = null;
							break;
						}

						if(!findLocal)  //当天无本地数据，新建本地数据进行更新
							localBrief = null;

						if(localBrief == null)
						{
							localData = null;
							int count = mTemperatureDataBriefLocal.size();
							if(mTemperatureDataBriefLocal.isEmpty())
								oStamp = -2;
							else
								//取列表中最后一个时间戳 减1
								oStamp = mTemperatureDataBriefLocal.keySet().toArray(new Long[count])[count - 1] - 1;
							if(allData.temperatureData == -1)
								allData.temperatureData = oStamp;
							brief.date = strDate;
							mTemperatureDataBriefLocal.put(oStamp, brief);
							localBrief = brief;
						}
						else
						{
							// Merging into a pending summary widens max and min and takes the
							// incoming last value and last offset.
							localBrief.maxTemperature = Math.max(localBrief.maxTemperature, brief.maxTemperature);
							localBrief.minTemperature = Math.min(localBrief.minTemperature, brief.minTemperature);
							localBrief.lastTemperature = brief.lastTemperature;
							localBrief.lastTimeOffset = brief.lastTimeOffset;
						}

						if(oData != null)
						{
							if(localData == null)
							{
								int count = mTemperatureDataLocal.size();
								if(mTemperatureDataLocal.isEmpty())
									oStamp = -2;
								else
									//取列表中最后一个时间戳 减1
									oStamp = mTemperatureDataLocal.keySet().toArray(new Long[count])[count - 1] - 1;
								localBrief.dataId = oStamp;
								mTemperatureDataLocal.put(oStamp, oData);
								localData = oData;
							}
							else
							{
								if(localData.dataId == oData.dataId)
									localData.getDatas().addAll(oData.getDatas());
							}

							if(remoteData != null)
							{
								remoteData.getDatas().addAll(oData.getDatas()); //将体温曲线合并到总柱
							}
						}
					}
					else  //重复日期
					{
						if(localBrief != null)
						{
							localBrief.maxTemperature = Math.max(localBrief.maxTemperature, brief.maxTemperature);
							localBrief.minTemperature = Math.min(localBrief.minTemperature, brief.minTemperature);
							localBrief.lastTemperature = brief.lastTemperature;
							localBrief.lastTimeOffset = brief.lastTimeOffset;
						}
						if(localData != null && oData != null)
						{
							localData.getDatas().addAll(oData.getDatas());
						}
						if(remoteData != null && oData != null)
						{
							remoteData.getDatas().addAll(oData.getDatas());
						}
					}
				}

				if (allData != null) {
					LogicMgr.Get(LogicMine.class).UpdateAllData(allData);
				}

				saveTemperatureDataLocal();
				saveTemperatureDataBriefLocal();
			}
		});

	}
	/**
	 * Decodes one packed motion payload into 15-minute activity sums and buffers them, together
	 * with the raw bytes, in the worker's per-day lists. Merging happens later in the worker loop.
	 * Needs CountA, CountB, Datas and a Date map with Year through Sec.
	 */
	public void parseActionDataRet(Map<String, Object> msg, final boolean bBLEUpLoad, final boolean bUser, ArrayList<UserActionData> dataBts, ArrayList<HandringActionData> handringDataBts, int devId, String devBT){
		ArrayList<Integer>								content = (ArrayList<Integer>)msg.get("Datas");
		if(content == null || content.isEmpty())
			return;

		int timeA = (Integer)msg.get("CountA");
		int timeB = (Integer)msg.get("CountB");
		Map<String, Integer>							date = (Map)msg.get("Date");
		int												year = date.get("Year");
		int												month = date.get("Month");
		int												day = date.get("Day");
		int												hour = date.get("Hour");
		int												minute = date.get("Min");
		int												sec = date.get("Sec");


		List<UserActionData.Data> mActionDatas = new ArrayList<>();

		// Header time in seconds after midnight, and the 15-minute slot it falls in: 08:14:30
		// gives 29670 seconds, slot 32.
		int beginSec = hour * 60 * 60 + minute * 60 + sec;
		int cycle15Min = beginSec / (15 * 60);

		// Bytes to read: CountA + CountB values at two per byte, rounded up, never past the list.
		// CountA 5 and CountB 2 give 4 bytes.
		int count = Math.min((timeA + timeB + 1) / 2, content.size());
		int lastTime = beginSec;
		int kk = 0;
		int lastIndex = 0;
		int minuteIndex = 0;
		int actCount = 0;
		int minuteAction = 0;
		while (kk < count)
		{
			int								iAction = content.get(kk);
			int                             nAction;
			//每个字节含两个活动数据，先取低4位，再取高4位
			if(lastIndex == 0)
			{
				nAction = iAction & 0xf;
				lastIndex = 1;
			}
			else
			{
				nAction = (iAction & 0xff) >> 4;
				lastIndex = 0;
				kk++;
			}
			minuteIndex ++;				//每个活动数据计15秒
			actCount ++;
			minuteAction += nAction;
			// Each value moves the clock 15 seconds, and crossing a slot boundary emits the slot's
			// sum at the slot start. Worked: from 29670 the second value reaches 29700, slot 33,
			// so slot 32's sum is emitted at 28800 and counting restarts from 29700.
			int curTime = lastTime + minuteIndex * 15;
			int curCycle = curTime / (15 * 60);
			if (curCycle != cycle15Min)
			{
				UserActionData.Data oData = new UserActionData.Data();
				oData.action = minuteAction;
				oData.time = cycle15Min * 15 * 60;
				mActionDatas.add(oData);
				cycle15Min = curCycle;
				lastTime = curTime;
				minuteIndex = 0;
				minuteAction = 0;
			}
			// Stops after CountA values even if bytes remain.
			if (actCount >= timeA) {
				break;
			}
			//非零活动数据后跳过下一个半字节
			if (nAction != 0)
			{
				if(lastIndex == 0)
				{
					lastIndex = 1;
				}
				else
				{
					kk++;
					lastIndex = 0;
				}
			}
		}

		// A partly filled last slot is still emitted at its slot start.
		if (minuteIndex > 0)
		{
			UserActionData.Data oData = new UserActionData.Data();
			oData.action = minuteAction;
			oData.time = cycle15Min * 15 * 60;
			mActionDatas.add(oData);
		}



		//得到对应时间的纯数字格式
		Calendar oCurrent = Calendar.getInstance();
		oCurrent.set(Calendar.YEAR, year + 2000);
		oCurrent.set(Calendar.MONTH, month - 1);
		oCurrent.set(Calendar.DATE, day);
		String strDate = DateUtils.TimeToDate("yyyy-MM-dd", oCurrent.getTimeInMillis());
		//数据对应日期时间戳
		long	oDateStamp = DateUtils.DateToTime("yyyy-MM-dd", strDate);

		UserActionData datasAction = null;
		HandringActionData datasHand = null;

		Iterator<UserActionData> iterator = dataBts.iterator();
		while (iterator.hasNext())
		{
			UserActionData tmp = iterator.next();
			// Finds or creates this day's entries in both buffers, so the two lists gain one entry
			// per new day together.
			if(tmp.date.equals(strDate))
			{
				datasAction = tmp;
				break;
			}
		}
		if(datasAction == null)
		{
			datasAction = new UserActionData();
			datasAction.date = strDate;
			dataBts.add(datasAction);
		}

		for(HandringActionData mem : handringDataBts)
		{
			if(mem.actionDate == (oDateStamp / 1000))
			{
				datasHand = mem;
				break;
			}
		}
		if(datasHand == null)
		{
			datasHand = new HandringActionData();
			datasHand.actionDate = oDateStamp / 1000;
			handringDataBts.add(datasHand);
		}

		for(int i = 0; i < mActionDatas.size(); i ++) {
			UserActionData.Data oActionData = mActionDatas.get(i);
			datasAction.AddData(oActionData.time, oActionData.action);
		}

		// The raw bytes are kept unchanged, with the header time and both counts, for the handring
		// action upload.
		HandringActionData.Data oData = new HandringActionData.Data();
		oData.time = beginSec;
		oData.countA = timeA;
		oData.countB = timeB;
		oData.actions = new ArrayList<>();
		oData.actions.addAll(content);
		datasHand.AddData(oData);
		datasHand.isAutoSync = bUser ? 0 : 1;	//标志数据从哪个渠道汇报上来
		datasHand.devId = devId;
		datasHand.devBT = devBT;
	}

	/**
	 * Buffers one free-sport payload in dataBts under its start stamp. The worker later merges it
	 * on the main thread, once the queue is empty.
	 */
	public void parseSportFreeRet(Map<String, Object> msg, final boolean bBLEUpLoad, final boolean bUser, Map<Long, HandringSportFreeData> dataBts)
	{
		Object content = msg.get("StartOffset");

		// StartOffset is in minutes: 480 gives 28800 seconds.
		int 											offset = ((Integer)content).intValue() * 60;
		Map<String, Object>								date = (Map)msg.get("Date");
		Object											reserve = date.get("Reserve");
		boolean                                     	bReserve = (Boolean)reserve;
		// Reserve becomes isEnd 1 or 0. The record is created and isEnd set even when Datas turns
		// out to be empty.
		int                                             status = bReserve ? 1 : 0;
		int													year = (Integer)date.get("Year");
		int													month = (Integer)date.get("Month");
		int													day = (Integer)date.get("Day");
		Calendar											oTime = Calendar.getInstance();
		oTime.set(Calendar.YEAR, year + 2000);
		oTime.set(Calendar.MONTH, month - 1);
		oTime.set(Calendar.DATE, day);
		String												strDate = DateUtils.TimeToDate("yyyy-MM-dd", oTime.getTimeInMillis());
		long												lDate = DateUtils.DateToTime("yyyy-MM-dd", strDate);
		// Start stamp in seconds: local midnight in milliseconds divided by 1000, plus the start
		// offset. Payloads with the same stamp share one record.
		long                                                lStamp = lDate / 1000 + offset;

		//读取到对应日期的数据,没有则创建
		HandringSportFreeData				rate = dataBts.get(lStamp);
		if (rate == null) {
			rate = new HandringSportFreeData();
			rate.date = lStamp;
			dataBts.put(lStamp, rate);
		}
		rate.isEnd = status;
		LogUtils.d(TAG, rate.ToJsonString());

		content = msg.get("Datas");
		ArrayList<Map>			values = (ArrayList<Map>)content;
		if(values == null || values.isEmpty())
			return;

		for (Map mem : values)
		{
			HandringSportFreeData.Data						oData = new HandringSportFreeData.Data();
			Object											iValue = mem.get("Offset");
			int												iCurOffset = ((Integer)iValue).intValue() * 2 * 60;
			//得到当前子数据的起始时间
			oData.begin = offset + iCurOffset;
			oData.end = oData.begin + 2 * 60;
			oData.type = 0;
			iValue = mem.get("StepCount");
			oData.stepNum = (Integer)iValue;
			iValue = mem.get("Calory");
			iCurOffset = ((Integer)iValue).intValue();
			// Calory is divided by 1000 with integer truncation: 2500 gives 2.
			oData.burning = iCurOffset / 1000;
			iValue = mem.get("Distance");
			oData.walkLen = (Integer)iValue;
			iValue = mem.get("HeartRate");
			oData.heartRate = (Integer)iValue;
			iValue = mem.get("ActionTime");
			// ActionTime is multiplied by 5 to give timeLen: 12 gives 60.
			iCurOffset = ((Integer)iValue).intValue() * 5;
			oData.timeLen = iCurOffset;
			rate.AddData(oData);
		}
	}

    /**
     * 回调接口
     */
    public static class Listener
    {


        /**
         * 获取体温返回
         */
        public void GetTemperatureRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取简单体温返回
         */
        public void GetTemperatureBriefRet(int errCode, String errMsg, Map<Long, Boolean> briefs)
        {
        }

        /**
         * 更新单个体温返回
         */
        public void UpdateTemperatureRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取心率返回
         */
        public void GetHeartRateRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取简单心率返回
         */
        public void GetHeartRateBriefRet(int errCode, String errMsg, Map<Long, Boolean> briefs)
        {
        }

        /**
         * 更新单个心率返回
         */
        public void UpdateHeartRateRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取步数返回
         */
        public void GetStepRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取简单步数返回
         */
        public void GetStepBriefRet(int errCode, String errMsg, Map<Long, Boolean> briefs)
        {
        }

        /**
         * 更新单个步数返回
         */
        public void UpdateStepRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取总的步数返回
         */
        public void UpdateStatisticStepRet(int errCode, String errMsg)
        {
        }

        /**
         * 获取睡眠数据
         */
        public void GetSleepRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取简单睡眠数据
         */
        public void GetSleepBriefRet(int errCode, String errMsg, Map<Long, Boolean> briefs)
        {
        }

        /**
         * 更新睡眠数据
         */
        public void UpdateSleepRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取体重数据
         */
        public void GetWeightRet(int errCode, String errMsg)
        {
        }

        /**
         * 更新体重数据
         */
        public void UpdateWeightRet(int errCode, String errMsg, WeightData data)
        {
        }

        /**
         * 删除体重数据
         */
        public void DeleteWeightRet(int errCode, String errMsg, WeightData data)
        {
        }

        /**
         * 获取动作数据
         */
        public void GetActionRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 更新动作数据数据
         */
        public void UpdateActionRet(int errCode, String errMsg, long ts)
        {
        }

        /*
         * 更新了状态界面
         */
        public void StateLayoutChange()
        {
        }

        /**
         * 获取睡眠建议
         */
        public void GetSleepTipRet(String tip)
        {
        }

        /*
         * 开始同步数据
         */
        public void BeginSyncData()
        {
        }

        /*
         * 结束同步数据
         */
        public void EndSyncData()
        {
        }

        /*
         * 获取活动列表
         */
        public void OnGetActivties(int errCode, String errMsg)
        {
        }

        /*
         * 检查用户是否加入活动
         */
        public void OnCheckUserJoin(int errCode, String errMsg, boolean isRedpacketTake)
        {
        }

        /*
         * 得到一次心率测量结果
         */
        public void OnGetHeartRateOnce(int state, int heartRate)
        {
        }

        /*
         * 得到一次体温测量结果
         */
        public void OnGetTemperature(int code)
        {
        }

        /**
         * 获取自由运动数据
         */
        public void GetHandringSportFreeRet(int errCode, String errMsg, long ts)
        {
        }

        /**
         * 获取简自由运动数据
         */
        public void GetHandringSportFreeBriefRet(int errCode, String errMsg, Map<Long, Boolean> briefs)
        {
        }

        /**
         * 更新自由运动
         */
        public void UpdateHandringSportFreeRet(int errCode, String errMsg, long ts)
        {
        }
    }

    /*
     * Get/SetTemperature
     */

    /**
     * 获取体温
     * @param dataId 数据ID
     */
    public void SendGetTemperature(long dataId)
    {
        Map<String, Object> req = new HashMap<>();
        // Fetch with no extParam, since the reply carries its own dataId. The caller's getter
        // sends this on every cache miss.
        req.put("dataId", dataId);
        NetMgr.Get(NetState.class).GetTemperature(req, OnGetTemperature, null);
    }

    /**
     * 获取简单体温
     */
    public void SendGetTemperatureBrief(ArrayList<Long> queryDays, String extParam)
    {
        Map<String, Object> req = new HashMap<>();
        // The id list goes out as is. The caller's JSON copy of it rides along as extParam, which
        // OnGetTemperatureBrief uses to clear the in-flight marks.
        req.put("id", queryDays);
        NetMgr.Get(NetState.class).GetTemperatureBrief(req, OnGetTemperatureBrief, extParam);
    }

    /**
     * 更新体温
     * @param datas 数据对象
     * @param brief 数据摘要
     * @param extParam 透传数据
     */
    public void SendUpdateTemperature(TemperatureData datas, TemperatureDataBrief brief, String extParam)
    {
        // A null detail drops the pending pair and clears the upload flag without sending. The
        // chain does not continue from here, and the next UploadStateData call picks up what is
        // left.
        if(datas == null)
        {
            mTemperatureDataBriefLocal.remove(brief.id);
            mTemperatureDataLocal.remove(brief.dataId);
            mIsUploadData = false;
            return;
        }
        else
        {
            Map<String, Object> datasMap = brief.ToMap();
            // Negative ids exist only on the device, so the id field is removed for local
            // summaries. extParam carries the local key back to OnUpdateTemperature.
            if(brief.id < 0 && datasMap.containsKey("id"))
                datasMap.remove("id");
            datasMap.put("temperatures", datas.ToMap());
            NetMgr.Get(NetState.class).UpdateTemperature(datasMap, OnUpdateTemperature, extParam);
        }
    }

    /*
     * Get/SetHeartRate
     */

    /**
     * 获取心率
     * @param dataId 数据ID
     */
    public void SendGetHeartRate(long dataId)
    {
        Map<String, Object> req = new HashMap<>();
        // Reply handled by OnGetHeartRate, which caches the record and reports its id.
        req.put("dataId", dataId);
        NetMgr.Get(NetState.class).GetHeartRate(req, OnGetHeartRate, null);
    }

    /**
     * 获取简单心率
     */
    public void SendGetHeartRateBrief(ArrayList<Long> queryDays, String extParam)
    {
        Map<String, Object> req = new HashMap<>();
        // extParam lists the requested ids for OnGetHeartRateBrief to clear from
        // mHeartRateRequest.
        req.put("id", queryDays);
        NetMgr.Get(NetState.class).GetHeartRateBrief(req, OnGetHeartRateBrief, extParam);
    }

    /**
     * 更新心率
     * @param datas 数据对象
     * @param brief 数据摘要
     * @param date 更新日期
     * @param extParam 透传数据
     */
    public void SendUpdateHeartRate(HeartRateData datas, HeartRateDataBrief brief, String date, String extParam)
    {
        // An empty or null date drops the pending pair by brief.id and brief.dataId and clears the
        // flag without sending, so no request reaches OnUpdateHeartRate.
        if(date == null || date.equals(""))
        {
            mHeartRateDataBriefLocal.remove(brief.id);
            mHeartRateDataLocal.remove(brief.dataId);
            mIsUploadData = false;
            return;
        }
        else
        {
            Map<String, Object> datasMap = brief.ToMap();
            // The summary map is the request body. Local ids are removed, and the detail and date
            // are added beside it.
            if(brief.id < 0 && datasMap.containsKey("id"))
                datasMap.remove("id");

            datasMap.put("heartRateData", datas.ToMap());
            datasMap.put("date", date);
            NetMgr.Get(NetState.class).UpdateHeartRate(datasMap, OnUpdateHeartRate, extParam);
        }
    }

    /*
     * Get/SetSleep
     */

    /**
     * 获取睡眠
     * @param dataId 数据ID
     */
    public void SendGetSleep(long dataId)
    {
        Map<String, Object> req = new HashMap<>();
        req.put("dataId", dataId);
        // Reply handled by OnGetSleep; each call sends its own request.
        NetMgr.Get(NetState.class).GetSleep(req, OnGetSleep, null);
    }

    /**
     * 获取简单睡眠
     */
    public void SendGetSleepBrief(ArrayList<Long> queryDays, String extParam)
    {
        Map<String, Object> req = new HashMap<>();
        req.put("id", queryDays);
        NetMgr.Get(NetState.class).GetSleepBrief(req, OnGetSleepBrief, extParam);
    }

    /**
     * 更新睡眠
     * @param datas 数据对象
     * @param brief 数据摘要
     * @param date 更新日期
     * @param extParam 透传数据
     */
    public void SendUpdateSleep(SleepData datas, SleepDataBrief brief, String date, String extParam)
    {
        if(date == null || date.equals(""))
        {
            // Same early drop as SendUpdateHeartRate: without a date the pending sleep pair is
            // removed by brief.id and brief.dataId, and the flag is cleared.
            mSleepDataBriefLocal.remove(brief.id);
            mSleepDataLocal.remove(brief.dataId);
            mIsUploadData = false;
            return;
        }
        else
        {
            Map<String, Object> datasMap = brief.ToMap();
            if(brief.id < 0 && datasMap.containsKey("id"))
                datasMap.remove("id");
            // The detail goes under sleepData and the date beside the summary fields. extParam is
            // the local key for OnUpdateSleep.
            datasMap.put("sleepData", datas.ToMap());
            datasMap.put("date", date);
            NetMgr.Get(NetState.class).UpdateSleep(datasMap, OnUpdateSleep, extParam);
        }
    }

    /*
     * Get/SetStep
     */

    /**
     * 获取步数
     * @param dataId 数据ID
     */
    public void SendGetStep(long dataId)
    {
        Map<String, Object> req = new HashMap<>();
        req.put("dataId", dataId);
        // Reply handled by OnGetStep, which caches the detail under its dataId.
        NetMgr.Get(NetState.class).GetStep(req, OnGetStep, null);
    }

    /**
     * 获取简单步数
     */
    public void SendGetStepBrief(ArrayList<Long> queryDays, String extParam)
    {
        Map<String, Object> req = new HashMap<>();
        req.put("id", queryDays);
        NetMgr.Get(NetState.class).GetStepBrief(req, OnGetStepBrief, extParam);
    }

    /**
     * 更新步数
     * @param datas 数据对象
     * @param brief 数据摘要
     * @param date 更新日期
     * @param extParam 透传数据
     */
    public void SendUpdateStep(StepData datas, StepDataBrief brief, String date, String extParam)
    {
        if(date == null || date.equals(""))
        {
            // Without a date the pending step pair is removed and the flag cleared, and no request
            // is sent.
            mStepDataBriefLocal.remove(brief.id);
            mStepDataLocal.remove(brief.dataId);
            mIsUploadData = false;
            return;
        }
        else
        {
            Map<String, Object> datasMap = brief.ToMap();
            if(brief.id < 0 && datasMap.containsKey("id"))
                datasMap.remove("id");

            // The detail goes under stepData. The reply may also refresh the running statistic
            // through OnUpdateStep.
            datasMap.put("stepData", datas.ToMap());
            datasMap.put("date", date);
            NetMgr.Get(NetState.class).UpdateStep(datasMap, OnUpdateStep, extParam);
        }
    }

    /**
     * 获取总步数
     */
    public void SendGetStatisticStep()
    {
        // No request body. OnGetStatisticStep replaces the running totals and saves the fetched
        // flag.
        NetMgr.Get(NetState.class).GetStatisticStep(null, OnGetStatisticStep, null);
    }

    /*
     * Get/SetWeight
     */

    /**
     * 获取体重
     */
    public void SendGetWeight()
    {
        // Fetches the whole weight list, which OnGetWeight clears and refills.
        NetMgr.Get(NetState.class).GetWeight(null, OnGetWeight, null);
    }

    /**
     * 更新体重
     */
    public void SendUpdateWeight(WeightData addData)
    {
        // The record's own map is the request. OnUpdateWeight merges the reply into the list by
        // date.
        Map<String, Object> req = addData.ToMap();
        NetMgr.Get(NetState.class).UpdateWeight(req, OnUpdateWeight, null);
    }

    /**
     * 删除体重
     */
    public void SendDeleteWeight(WeightData delData)
    {
        // OnDeleteWeight removes the first cached record whose date matches the record echoed in
        // the reply.
        Map<String, Object> req = delData.ToMap();
        NetMgr.Get(NetState.class).DeleteWeight(req, OnDeleteWeight, null);
    }

    /**
     * 获取动作
     * @param dataId 数据ID
     */
    public void SendGetAction(long dataId, String extParam)
    {
        // extParam must be the id as a decimal string, because OnGetAction parses it with
        // Long.valueOf to clear the in-flight mark.
        Map<String, Object> req = new HashMap<>();
        req.put("dataId", dataId);
        NetMgr.Get(NetState.class).GetAction(req, OnGetAction, extParam);
    }

    /**
     * 更新动作
     * @param datas 数据对象
     * @param date 更新日期
     * @param extParam 透传数据
     */
    public void SendUpdateAction(UserActionData datas, String date, String extParam)
    {
        // Without a date the record is removed from the pending map by its dataId and the flag
        // cleared. Otherwise it is wrapped under actionData with the date.
        if(date == null || date.equals(""))
        {
            mActionDataLocal.remove(datas.dataId);
            mIsUploadData = false;
            return;
        }
        else
        {
            Map<String, Object> datasMap = new HashMap<>();
            datasMap.put("actionData", datas.ToMap());
            datasMap.put("date", date);
            NetMgr.Get(NetState.class).UpdateAction(datasMap, OnUpdateAction, extParam);
        }
    }

    /**
     * 更新手环动作
     * @param data 手环动作
     */
    public void SendUpdateHandringAction(HandringActionData data)
    {
        // The request carries no extParam. OnUpdateHandringAction finds the day again by the
        // actionDate in the reply.
        Map<String, Object> req = data.ToMap();
        NetMgr.Get(NetState.class).UpdateHandringAction(req, OnUpdateHandringAction, null);
    }

    /**
     * 获取睡眠建议
     */
    public void SendGetSleepTip(int tipType)
    {
        Map<String, Object> req = new HashMap<>();
        // The reply's tip, or an empty string, reaches listeners through GetSleepTipRet.
        req.put("type", tipType);
        NetMgr.Get(NetState.class).GetSleepTip(req, OnGetSleepTip, null);
    }

    /*
     * 请求获取活动信息
     */
    public void SendGetActivities()
    {
        // No request body. OnGetActivities replaces mActivities with the returned list.
        NetMgr.Get(NetState.class).GetActivity(null, OnGetActivities, null);
    }

    /*
     * 检查用户是否加入活动
     */
    public void SendCheckUserJoin()
    {
        // OnCheckUserJoin reports only whether the reply holds a redpacket object.
        NetMgr.Get(NetState.class).CheckUserJoin(null, OnCheckUserJoin, null);
    }

    /**
     * 获取手环自由运动数据
     * @param dataId 数据ID
     */
    public void SendGetHandringSportFree(long dataId)
    {
        Map<String, Object> req = new HashMap<>();
        // Reply handled by OnGetHandringSportFree; every cache miss in the getter sends one.
        req.put("dataId", dataId);
        NetMgr.Get(NetState.class).GetHandringSportFree(req, OnGetHandringSportFree, null);
    }

    /**
     * 获取简单自由运动
     */
    public void SendGetHandringSportFreeBrief(ArrayList<Long> queryDays, String extParam)
    {
        Map<String, Object> req = new HashMap<>();
        // extParam lists the requested ids for OnGetHandringSportFreeBrief to clear from its
        // in-flight map.
        req.put("id", queryDays);
        NetMgr.Get(NetState.class).GetHandringSportFreeBrief(req, OnGetHandringSportFreeBrief, extParam);
    }

    /**
     * 更新自由运动数据
     * @param datas 数据
     * @param brief 数据摘要
     * @param date 更新日期
     * @param extParam 透传数据
     */
    public void SendUpdateHandringSportFree(HandringSportFreeData datas, HandringSportFreeDataBrief brief, String date, String extParam)
    {
        // Without a date only the detail is dropped, by brief.dataId, and the flag cleared.
        // Otherwise isEnd and the date go in beside the data, and extParam carries the start-stamp
        // key.
        if(date == null || date.equals(""))
        {
            mHandringSportFreeDataLocal.remove(brief.dataId);
            mIsUploadData = false;
            return;
        }
        else
        {
            Map<String, Object> datasMap = brief.ToMap();
            if(brief.id < 0 && datasMap.containsKey("id"))
                datasMap.remove("id");

            datasMap.put("handringSportFreeDatas", datas.ToMap());
            datasMap.put("isEnd", datas.isEnd);
            datasMap.put("date", date);
            NetMgr.Get(NetState.class).UpdateHandringSportFree(datasMap, OnUpdateHandringSportFree, extParam);
        }
    }

    public void parseSleepDataRet(Map<String, Object> content, final boolean isSync, final boolean isUserSync)
    {
    }

    public void parseSleepSettingRet(Map<String, Object> content, final boolean isSync, final boolean isUserSync)
    {
    }
}
