package com.ixtetec.ixtetec.logic;

import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.SleepData;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.logic.data.StepData;
import com.ixtetec.ixtetec.logic.data.StepDataBrief;
import com.ixtetec.ixtetec.logic.data.StepDataStatistic;
import com.ixtetec.ixtetec.logic.data.TemperatureData;
import com.ixtetec.ixtetec.logic.data.TemperatureDataBrief;
import com.ixtetec.ixtetec.logic.data.WeightData;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.SharedPreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//用户运动的状态
//走路 睡觉
public class LogicState extends LogicBase { //状态数据

	public final static String SPNAME;
	private final static String TAG;
	private Map<String, Listener> mListeners = new HashMap<>();
	private boolean mIsGetWeight = false;
	private boolean mIsGetStatisticStep = false;
	/**
	 * Only one state upload runs at a time. Each update callback clears this flag before starting
	 * the next upload.
	 */
	private boolean mIsUploadData = false; //是否正在上传数据

	private ArrayList<WeightData> mUserWeightData = new ArrayList<>();
	/**
	 * Server-confirmed records and records still held only on the device are kept in separate maps
	 * keyed by id and ordered by mDataComparator. A "Local" entry is dropped once the server
	 * confirms its update.
	 */
	private Map<Long, TemperatureData> mTemperatureData = new TreeMap<Long, TemperatureData>(mDataComparator);
	private Map<Long, TemperatureData> mTemperatureDataLocal = new TreeMap<Long, TemperatureData>(mDataComparator);
	private Map<Long, TemperatureDataBrief> mTemperatureDataBrief = new TreeMap<Long, TemperatureDataBrief>(mDataComparator);
	private Map<Long, TemperatureDataBrief> mTemperatureDataBriefLocal = new TreeMap<Long, TemperatureDataBrief>(mDataComparator);
	private Map<Long, StepData> mStepData = new TreeMap<Long, StepData>(mDataComparator);
	private Map<Long, StepData> mStepDataLocal = new TreeMap<Long, StepData>(mDataComparator);
	private Map<Long, StepDataBrief> mStepDataBrief = new TreeMap<Long, StepDataBrief>(mDataComparator);
	private Map<Long, StepDataBrief> mStepDataBriefLocal = new TreeMap<Long, StepDataBrief>(mDataComparator);
	/**
	 * Ids whose brief is currently being fetched. The brief callbacks clear them whether or not
	 * the request succeeded, so they can be asked for again.
	 */
	private Map<Long, Boolean> mStepDataBriefRequest = new HashMap<>();
	private StepDataStatistic mStepDataStatistic = new StepDataStatistic();
	private Map<Long, SleepData> mSleepData = new TreeMap<Long, SleepData>(mDataComparator);
	private Map<Long, SleepData> mSleepDataLocal = new TreeMap<Long, SleepData>(mDataComparator);
	private Map<Long, SleepDataBrief> mSleepDataBrief = new TreeMap<Long, SleepDataBrief>(mDataComparator);
	private Map<Long, SleepDataBrief> mSleepDataBriefLocal = new TreeMap<Long, SleepDataBrief>(mDataComparator);
	private Map<Long, Boolean> mSleepDataBriefRequest = new HashMap<>();

	//回调

	private NetBase.NetCallBack OnUpdateTemperature = new NetBase.NetCallBack() { //修改体温记录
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
					JSONObject joTemperatureData = jo.optJSONObject("temperatures");
					JSONObject joTemperatureDataBrief = jo.optJSONObject("temperatureBrief");
					if ((joTemperatureData == null) || (joTemperatureDataBrief == null))
						return;
					// extParam is the key of the pending local brief. That brief's dataId points
					// at the matching local detail record, so both are removed together and both
					// local stores are saved again.
					if (extParam != null) { //删除本地缓存
						TemperatureDataBrief tmpDataBrief = mTemperatureDataBriefLocal.remove(Long.valueOf(extParam));
						if (tmpDataBrief != null)
							mTemperatureDataLocal.remove(Long.valueOf(tmpDataBrief.dataId));
						saveTemperatureDataLocal(); //保存临时数据
						saveTemperatureDataBriefLocal(); //保存摘要临时数据
					}
					TemperatureData temData = new TemperatureData(joTemperatureData);
					TemperatureDataBrief temDataBrief = new TemperatureDataBrief(joTemperatureDataBrief);
					// Success is reported only when both the detail and the brief carry real ids.
					// Otherwise the response is treated as a failure even though the server code
					// was 0.
					if (temData.dataId != -1 && temDataBrief.id != -1) {
						id = temDataBrief.id;
						mTemperatureData.put(temData.dataId, temData);
						mTemperatureDataBrief.put(temDataBrief.id, temDataBrief);
					} else
						code = -1;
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
			// The flag is cleared before UploadStateData(). After a success this lets the next
			// pending record start uploading right away, so local records go up one after another.
			mIsUploadData = false;
			if (ret == 0)
				UploadStateData();
			// The stores are saved on every path, including failures, so disk always matches
			// memory.
			saveTemperatureData();
			saveTemperatureDataBrief();
			// Listeners are called on a copy of the map. A listener can then add or remove itself
			// inside the callback without breaking the loop.
			Map<String, Listener> listeners = new HashMap<>(mListeners);
			for (String key : listeners.keySet())
				listeners.get(key).UpdateTemperatureRet(ret, msg, id);
		}
	};
	private NetBase.NetCallBack OnGetSleep = new NetBase.NetCallBack() { //获取睡眠总览
		@Override
		public void back(NetBase.BodyOut body, String extParam) {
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
				// extParam is a JSON array of the requested ids. For example, if [3,5] was
				// requested and only 3 comes back, both 3 and 5 are cleared from the pending set,
				// and items holds only 3.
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
					// An empty or fully invalid list counts as a failure, so listeners get -1
					// together with an empty items map.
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
				// Unlike the temperature callback, the local sleep copy is removed before the body
				// is parsed. It is therefore gone even when the body is missing "sleep" or
				// "sleepBrief".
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
						return;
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
						return;
					// extParam here is the key of the local step brief that was uploaded.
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
					// A step update can also carry refreshed totals. Because of this, the
					// statistic is saved and both step listeners are notified.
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
				// The server sends the literal text "null" when there are no statistics. The
				// callback then returns without setting the fetched flag and without notifying
				// listeners.
				if (body.bizContent.equals("null"))
					return;
				// The fetched flag is saved before parsing. A body that fails to parse still
				// counts as fetched.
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
				// The list is cleared before parsing. A parse error therefore leaves it empty
				// while still marked as fetched and saved.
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
					// The key is spelled exactly as it appears in the response and must match it.
					JSONObject joIte = jo.optJSONObject("weightRecrod");
					if (joIte != null) {
						item = new WeightData(joIte);
						boolean hasFind = false;
						for (int i = 0, len = mUserWeightData.size(); i < len; ++i) {
							WeightData ed = mUserWeightData.get(i);
							// A record with the same date replaces the old one at the same index,
							// so the list order stays the same.
							if (item.date == ed.date) {
								mUserWeightData.remove(i);
								mUserWeightData.add(i, item);
								hasFind = true;
								break;
							}
						}
						// A record for a new date goes to the front, but only when both its date
						// and its weight are non-zero.
						if (!hasFind && item.date != 0 && item.weight != 0)
							mUserWeightData.add(0, item);
					}
					JSONObject joUserData = jo.optJSONObject("userInfo");
					if (joUserData != null) {
						LogicMgr.Get(LogicMine.class).UpdateUserDataFromNetwork(joUserData); //更新用户数据
					}
					// The same variable is reused for the returned plan, which is passed on to
					// LogicTrain.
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
}
