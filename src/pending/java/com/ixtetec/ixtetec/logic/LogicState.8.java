package com.ixtetec.ixtetec.logic;
import android.os.Handler;
import android.os.Looper;
import com.ixtetec.ixtetec.logic.data.AllData;
import com.ixtetec.ixtetec.logic.data.HandringActionData;
import com.ixtetec.ixtetec.logic.data.HandringSportFreeData;
import com.ixtetec.ixtetec.logic.data.HeartRateData;
import com.ixtetec.ixtetec.logic.data.HeartRateDataBrief;
import com.ixtetec.ixtetec.logic.data.TemperatureData;
import com.ixtetec.ixtetec.logic.data.TemperatureDataBrief;
import com.ixtetec.ixtetec.logic.data.UserActionData;
import com.ixtetec.ixtetec.utils.CollectionUtil;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LogicState extends LogicBase{

	private static final String TAG;

	private Map<Long, HeartRateData> mHeartRateData = new TreeMap<>(mDataComparator);	//key = dataId
	private Map<Long, HeartRateData> mHeartRateDataLocal = new TreeMap<>(mDataComparator);
	private Map<Long, HeartRateDataBrief> mHeartRateDataBrief = new TreeMap<>(mDataComparator);
	private Map<Long, HeartRateDataBrief> mHeartRateDataBriefLocal = new TreeMap<>(mDataComparator);

	private Map<Long, TemperatureData> mTemperatureData = new TreeMap<>(mDataComparator);	//key = dataId
	private Map<Long, TemperatureData> mTemperatureDataLocal = new TreeMap<>(mDataComparator);
	private Map<Long, TemperatureDataBrief> mTemperatureDataBrief = new TreeMap<>(mDataComparator);
	private Map<Long, TemperatureDataBrief> mTemperatureDataBriefLocal = new TreeMap<>(mDataComparator);

	private Handler mHandle = new Handler(Looper.getMainLooper());

	public void parseHeartRateDataRet(Map<String, Object> msg, final boolean bBLEUpLoad, final boolean bUser) {
		ArrayList<Map>									content = (ArrayList<Map>)msg.get("Datas");
		if(content == null || content.isEmpty())
			return;
		Map<String, Integer>							date = (Map)msg.get("Date");
		int												year = date.get("Year");
		int												month = date.get("Month");
		int												day = date.get("Day");
		Calendar										oDateTime = Calendar.getInstance();
		// Year is counted from 2000 and Month is 1-based.
		oDateTime.set(Calendar.YEAR, year + 2000);
		oDateTime.set(Calendar.MONTH, month - 1);
		oDateTime.set(Calendar.DATE, day);
		// Going through "yyyy-MM-dd" drops the current time of day that Calendar.getInstance kept,
		// giving local midnight.
		long											oDateStampBegin = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", oDateTime.getTimeInMillis()));

		long                                            lLastDateStamp = 0;

		final ArrayList<HeartRateDataBrief>				dataBrief = new ArrayList<>();
		final ArrayList<HeartRateData>					data = new ArrayList<>();
		HeartRateDataBrief								curBrief = null;
		HeartRateData                                   curData = null;
		for (Map<String, Integer> mem : content)
		{
			int											iOffset = mem.get("Offset");		//基偏移(6分钟)
			// Offset is in 6-minute steps; Offset 250 gives 90000 s, which falls on the next day.
			int											nOffset = iOffset * 6 * 60;
			long                                        oDateStamp = oDateStampBegin + nOffset * 1000;
			// The stamp is cut back to midnight, so samples are grouped by calendar day.
			oDateStamp = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", oDateStamp));
			// A change of day closes the current brief/curve pair and starts a new one. Zero
			// forces the first group.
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
			// nOffset is now seconds from midnight of the sample's own day; 90000 s from the start
			// day becomes 3600 on the next day.
			curData.AddData(0, nOffset, heartRate);
			curBrief.maxRate = Math.max(curBrief.maxRate, heartRate);
		}

		if(curBrief != null)
			dataBrief.add(curBrief);
		if(curData != null)
			data.add(curData);

		if(dataBrief.isEmpty() && data.isEmpty())
			return;

		// The lists are filled before posting, so dataBrief and data have equal length and index i
		// pairs them. All map merging runs on the main looper.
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
						// allData.heartData is a key into the brief map. A negative key, a missing
						// brief, or a dataId of -1 all mean there is no remote curve to extend.
						if(allData.heartData < 0 || (rate = mHeartRateDataBrief.get(allData.heartData)) == null || rate.dataId == -1)
							remoteData = null;
						else
							remoteData = mHeartRateData.get(rate.dataId);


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
							if(mHeartRateDataBriefLocal.isEmpty())
								oStamp = -2;
							else
								//取列表中最后一个时间戳 减1
								oStamp = mHeartRateDataBriefLocal.keySet().toArray(new Long[count])[count - 1] - 1;
							// The day's AllData is linked to the new local brief only when it had
							// no heart brief at all.
							if(allData.heartData == -1)
								allData.heartData = oStamp;
							brief.date = strDate;
							mHeartRateDataBriefLocal.put(oStamp, brief);
							localBrief = brief;
						}
						else
						{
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
								// Points are appended with no de-duplication, so merging the same
								// message twice doubles them.
								localData.GetDatas().addAll(oData.GetDatas());
							}

							if(remoteData != null)
							{
								// New points also go into the remote curve for the day, so that
								// curve includes the device samples.
								remoteData.GetDatas().addAll(oData.GetDatas()); //将心率曲线合并到总柱
							}
						}
					}
					else  //重复日期
					{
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

				// The in-loop save happens only on a date change, so the last day's AllData is
				// saved here.
				if (allData != null) {
					LogicMgr.Get(LogicMine.class).UpdateAllData(allData);
				}

				// Both local maps are persisted after every merge, including when nothing was
				// added.
				SaveHeartRateDataLocal();
				SaveHeartRateDataBriefLocal();
			}
		});
	}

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
			// Stored values are the raw reading plus 300; raw 65 becomes 365.
			tdata = temperatures.get(i).intValue() + 300f;
			// Sample i lies (TimeDur * i + StartOffset) minutes after the start day's midnight;
			// TimeDur 10, StartOffset 5, i 3 gives 2100 s.
			int offsetSec = (cycle * i + startOffset) * 60;
			long startStamp = DateUtils.DateToTime("yyyy-MM-dd", DateUtils.TimeToDate("yyyy-MM-dd", offsetSec * 1000 + oDateStampBegin));   //当天零点时间戳
			// Seconds within the sample's own day; 90000 becomes 3600.
			int curTimeSec = offsetSec % (24 * 60 * 60);
			// A new day resets max, min and last to the first sample of that day.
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

			// last keeps the sample with the latest time of day; samples at an equal or earlier
			// time do not replace it.
			if (curTimeSec > lastTimeOffset) //超出最后一个记录则保留最后一个记录
			{
				lastTimeOffset = curTimeSec;
				last = tdata;
			}
			maxt = Math.max(tdata, maxt);
			mint = Math.min(tdata, mint);
			// The brief is rewritten on every sample, so it is complete whenever the day's group
			// closes.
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
							// When merging, max and min are widened, but the last value is
							// overwritten by the incoming brief whatever its time.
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
								// Unlike heart rate, points are appended to an existing local
								// curve only when the dataIds match.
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

		int beginSec = hour * 60 * 60 + minute * 60 + sec;
		int cycle15Min = beginSec / (15 * 60);

		// Each byte in Datas carries two 4-bit activity values, so (CountA + CountB + 1) / 2 bytes
		// are read, capped by the list size; CountA 7 and CountB 4 give 6 bytes.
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
				// The low nibble is read first and the high nibble second; kk moves to the next
				// byte only after the high nibble.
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
			// Each value stands for 15 seconds counted from lastTime, which moves forward only
			// when a bucket closes.
			int curTime = lastTime + minuteIndex * 15;
			int curCycle = curTime / (15 * 60);
			// The value that crosses a 15-minute boundary is already summed, so it counts toward
			// the bucket being closed. With beginSec 890, the first value lands at 905, which
			// closes bucket 0 (time 0).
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
			// Reading stops once CountA values are taken, even if bytes remain.
			if (actCount >= timeA) {
				break;
			}
			//非零活动数据后跳过下一个半字节
			if (nAction != 0)
			{
				// After a non-zero value the next nibble is skipped; it adds nothing to actCount,
				// the time or the sum.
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

		// Flushes the last partial bucket, which never crossed a boundary.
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

		// dataBts and handringDataBts are the caller's lists and are changed in place.
		Iterator<UserActionData> iterator = dataBts.iterator();
		while (iterator.hasNext())
		{
			UserActionData tmp = iterator.next();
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
			// actionDate is in seconds, so it is compared with midnight divided by 1000.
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

		HandringActionData.Data oData = new HandringActionData.Data();
		oData.time = beginSec;
		oData.countA = timeA;
		oData.countB = timeB;
		oData.actions = new ArrayList<>();
		// The raw bytes are kept unchanged next to the bucketed values.
		oData.actions.addAll(content);
		datasHand.AddData(oData);
		// isAutoSync is 0 when bUser is true and 1 otherwise.
		datasHand.isAutoSync = bUser ? 0 : 1;	//标志数据从哪个渠道汇报上来
		datasHand.devId = devId;
		datasHand.devBT = devBT;
	}

	public void parseSportFreeRet(Map<String, Object> msg, final boolean bBLEUpLoad, final boolean bUser, Map<Long, HandringSportFreeData> dataBts)
	{
		Object content = msg.get("StartOffset");

		// StartOffset is in minutes; 30 becomes 1800 s.
		int 											offset = ((Integer)content).intValue() * 60;
		Map<String, Object>								date = (Map)msg.get("Date");
		Object											reserve = date.get("Reserve");
		boolean                                     	bReserve = (Boolean)reserve;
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
		// The record key is midnight in seconds plus the start offset, so several sessions on one
		// day get separate records.
		long                                                lStamp = lDate / 1000 + offset;

		//读取到对应日期的数据,没有则创建
		HandringSportFreeData				rate = dataBts.get(lStamp);
		if (rate == null) {
			rate = new HandringSportFreeData();
			rate.date = lStamp;
			dataBts.put(lStamp, rate);
		}
		// isEnd is updated even when the message carries no Datas.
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
			// Offset counts 2-minute steps from the session start; each record spans 120 s, and
			// Offset 3 begins 360 s after it.
			int												iCurOffset = ((Integer)iValue).intValue() * 2 * 60;
			//得到当前子数据的起始时间
			oData.begin = offset + iCurOffset;
			oData.end = oData.begin + 2 * 60;
			oData.type = 0;
			iValue = mem.get("StepCount");
			oData.stepNum = (Integer)iValue;
			iValue = mem.get("Calory");
			iCurOffset = ((Integer)iValue).intValue();
			// Integer division truncates; Calory 2500 gives 2.
			oData.burning = iCurOffset / 1000;
			iValue = mem.get("Distance");
			oData.walkLen = (Integer)iValue;
			iValue = mem.get("HeartRate");
			oData.heartRate = (Integer)iValue;
			iValue = mem.get("ActionTime");
			// ActionTime is multiplied by 5; 7 gives 35.
			iCurOffset = ((Integer)iValue).intValue() * 5;
			oData.timeLen = iCurOffset;
			rate.AddData(oData);
		}
	}

}
