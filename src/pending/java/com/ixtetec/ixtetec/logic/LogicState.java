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

// 状态管理
public class LogicState extends LogicBase {

	private static final String TAG;

	private static Thread sThread = null;

	public static final String SPNAME;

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
	 * An entry in a brief Local map has a dataId that keys its detail in the matching detail Local
	 * map. Both entries are removed together once the upload succeeds.
	 */
	private Map<Long, HeartRateData> mHeartRateDataLocal = new TreeMap<>(mDataComparator);
	private Map<Long, HeartRateDataBrief> mHeartRateDataBrief = new TreeMap<>(mDataComparator);
	private Map<Long, HeartRateDataBrief> mHeartRateDataBriefLocal = new TreeMap<>(mDataComparator);
	// 正在请求中的心率数据
	private Map<Long, Boolean> mHeartRateRequest = new HashMap<>();
	// 详细的体温数据
	private Map<Long,TemperatureData> mTemperatureData = new TreeMap<>(mDataComparator);
	private Map<Long,TemperatureData> mTemperatureDataLocal = new TreeMap<>(mDataComparator);
	private Map<Long,TemperatureDataBrief> mTemperatureDataBrief = new TreeMap<>(mDataComparator);
	private Map<Long,TemperatureDataBrief> mTemperatureDataBriefLocal = new TreeMap<>(mDataComparator);
	// 正在请求中的体温数据
	private Map<Long, Boolean> mTemperatureRequest = new HashMap<>();

	// 步数统计表
	private ArrayList<StepStatisticData> mStepSta = new ArrayList<>();
	// 详细的步数表数据
	private Map<Long, StepData> mStepData = new TreeMap<>(mDataComparator);
	private Map<Long, StepData> mStepDataLocal = new TreeMap<>(mDataComparator);
	private Map<Long, StepDataBrief> mStepDataBrief = new TreeMap<>(mDataComparator);
	private Map<Long, StepDataBrief> mStepDataBriefLocal = new TreeMap<>(mDataComparator);
	// 正在请求中的步数数据
	private Map<Long, Boolean> mStepDataBriefRequest = new HashMap<>();
	// 步数当前统计数据
	private StepDataStatistic mStepDataStatistic = new StepDataStatistic();

	// 详细的睡眠表数据
	private Map<Long, SleepData> mSleepData = new TreeMap<>(mDataComparator);
	private Map<Long, SleepData> mSleepDataLocal = new TreeMap<>(mDataComparator);
	private Map<Long, SleepDataBrief> mSleepDataBrief = new TreeMap<>(mDataComparator);
	private Map<Long, SleepDataBrief> mSleepDataBriefLocal = new TreeMap<>(mDataComparator);
	// 正在请求中的睡眠数据
	private Map<Long, Boolean> mSleepDataBriefRequest = new HashMap<>();

	// 动作数据
	private Map<Long, UserActionData> mActionData = new TreeMap<>(mDataComparator);
	private Map<Long, UserActionData> mActionDataLocal = new TreeMap<>(mDataComparator);
	private Map<Long, Boolean> mActionDataRequest = new HashMap<>();

	// 不计步数据
	private Map<Long, HandringSportFreeData> mHandringSportFreeData = new TreeMap<>(mDataComparator);
	private Map<Long, HandringSportFreeData> mHandringSportFreeDataLocal = new TreeMap<>(mDataComparator);
	private Map<Long, HandringSportFreeDataBrief> mHandringSportFreeDataBrief = new TreeMap<>(mDataComparator);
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

	private BTBase.Listener OnSyncDataBegin = new BTBase.Listener() {
		@Override
		public void OnListen(Map<String, Object> content) {
			// BeginSyncData is called right away on the callback thread, not through the queue, so
			// listeners can see it before earlier queued items are handled.
			mIsSyncSportData = true;
			// The listener map is copied before iterating, so a listener can add or remove itself
			// from inside its callback without breaking the loop.
			Map<String, Listener> listeners = new HashMap<String, LogicState.Listener>(mListeners);
			for (String key : listeners.keySet()) {
				listeners.get(key).BeginSyncData();
			}
		}
	};

	private BTBase.Listener OnSyncDataEnd = new BTBase.Listener() {
		@Override
		public void OnListen(Map<String, Object> content) {
			// Both flags are cleared before they are copied into the content, so the queued end
			// marker always carries false for both.
			mIsSyncSportData = false;
			mIsUserSyncSportData = false;
			content.put("queueDataType", "SyncDataEnd");
			content.put("isSyncSportData", mIsSyncSportData);
			content.put("isUserSyncSportData", mIsUserSyncSportData);
			// Every access to the queue must hold its monitor, because LinkedList is not
			// thread-safe. notifyAll wakes any thread waiting on the queue for new items.
			synchronized (mQueueHandringData){
				mQueueHandringData.add(content);
				mQueueHandringData.notifyAll();
			}
		}
	};

	private BTBase.Listener OnSportDataRet = new BTBase.Listener() {
		@Override
		public void OnListen(final Map<String, Object> content) {
			// The sync flags are copied into the content when it is queued, so the consumer sees
			// the state at arrival time, not at processing time.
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
			UserDeviceInfo userDeviceInfo = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(1);
			// When no device info of this type is found, devId 0 and devBT "" are queued as
			// defaults.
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
			// Both casts unbox, so a missing key or a non-Integer value throws here.
			int newData = (int) content.get("State");
			int newHeartRate = (int) content.get("HeartRate");
			Map<String, Listener> listeners = new HashMap<String, Listener>(mListeners);
			for (String key : listeners.keySet()) {
				listeners.get(key).GetHeartRateOnce(newData, newHeartRate);
			}
		}
	};


	private NetBase.NetCallBack OnGetHeartRate = new NetBase.NetCallBack() {
		@Override
		public void back(NetBase.BodyOut body, String ext) {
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
						// A dataId of -1 means the record did not parse. The code is then set to
						// -1, but msg keeps the server text.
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

			// The data is saved and listeners are notified on every path, including failure, where
			// id stays -1.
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
				// ext is a JSON array of the requested times. Pending entries are cleared before
				// the body is parsed, so a failed request can be sent again. If ext does not
				// parse, the entries stay pending.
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
						// An empty or fully invalid list counts as failure, even when the server
						// returned code 0.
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
						// Same rule as heart rate: a dataId of -1 is treated as a parse failure,
						// and the record is not stored.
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
				JSONArray ops = new JSONArray(ext);
				for(int i=0, len = ops.length(); i < len; ++i) {
					long time = ops.optLong(i);
					// The pending temperature times are cleared from ext the same way as heart
					// rate, before the body is parsed.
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
						// An empty temperature list is reported as failure, just as for heart
						// rate.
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
							return;
						}
						
						if(ext != null) {
							// ext holds the local brief key as a decimal string. A value that does
							// not parse throws NumberFormatException, which is caught below and
							// gives code -1.
							HeartRateDataBrief brief = mHeartRateDataBriefLocal.remove(Long.valueOf(ext));
							if(brief != null) {
								// The local detail is found through the removed brief's dataId, so
								// the brief must be removed first.
								mHeartRateDataLocal.remove(brief.dataId);
							}
							SaveHeartRateDataLocal();
							SaveHeartRateDataBriefLocal();
						}

						HeartRateData hrdata = new HeartRateData(heartRate);
						HeartRateDataBrief hrDataBrief = new HeartRateDataBrief(heartRateBrief);
						// Both objects must carry valid ids before either is stored, so the detail
						// map and the brief map stay in step.
						if(hrdata.dataId != -1 && hrDataBrief.id != -1) {
							id = hrDataBrief.id;
							mHeartRateData.put(hrdata.dataId, hrdata);
							mHeartRateDataBrief.put(hrDataBrief.id, hrDataBrief);
						} else {
							code = -1;
						}
						// todayAllData is optional. When it is missing, the aggregate is not
						// updated.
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
			// The upload flag is cleared before UploadStateData runs, so that call can start the
			// next upload. Only a successful result triggers another upload here.
			mIsUploadData = false;
			if(code == 0) {
				UploadStateData();
			}
			// The server copies are saved even on failure, because the local maps may already have
			// changed above.
			SaveHeartRateData();
			SaveHeartRateDataBrief();
			Map<String, Listener> listeners = new HashMap<String, Listener>(mListeners);
			for(String key : listeners.keySet()) {
				listeners.get(key).UpdateHeartRateRet(code, msg, id);
			}
		}
	};

	private AppStepDetector mAppStepDetector;
	private List<AppStepDetector.AppStepCallback> mAppStepObservers = new ArrayList<>();

	/**
	 * This map uses natural ascending key order, unlike the data maps above.
	 */
	private Map<Long, HandringActionData> mHandringActionData = new TreeMap<>();

	/**
	 * The queue is final because its object is the lock for all producers and the consumer.
	 * Replacing it would leave them locking different monitors.
	 */
	private final Queue<Map<String, Object>> mQueueHandringData = new LinkedList<>();
}
