/*
 * Recovers a finished sport session that was saved to a local JSON file but not yet uploaded, asks
 * the user to upload or discard it, and sends it through LogicSport.SendUpdateSportData.
 * CheckFinishSport and UploadAgain each read the file and validate it with CheckSportDataValid.
 * They choose the dialog strings and, on confirm, dispatch on the record's "type": 0 goes to
 * UploadTrainData, 1 to UploadSportData and 2 to UploadTrainRunData; cancelling or a bad record
 * deletes the file. Map-based records are replayed through the shared GaodeMap singleton, which is
 * loaded with OnLoadState, queried, then emptied with ClearSportData, so each load needs its
 * clear. A true dateEffect/dateErr flag stamps the upload with the current server time instead of
 * the saved start time.
 */
package com.ixtetec.ixtetec.utils;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.model.LatLng;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.SportActionData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.SportRunoutData;
import com.ixtetec.ixtetec.logic.data.StepAttitudeData;
import com.ixtetec.ixtetec.logic.data.StepAttitudeDataBrief;
import com.ixtetec.ixtetec.other.map.GaodeMap;
import com.ixtetec.ixtetec.view.DialogConfirm;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//　影响不进行成功上传数据
public class SportFinishRecordUtils
{

	/**
	 * The callback receives the upload method's return value: true only means the record was
	 * parsed and SendUpdateSportData was called, while false covers a missing file, bad JSON, a
	 * missing section, an unknown type or a cancelled dialog.
	 */
	public interface  Delegate {
		void callback(boolean success);
	}

	//
	// 检测记录
	// return true 有费上传的记录
	public static boolean CheckFinishSport(final FragmentActivity context, final  Delegate delegate)
	{
		// 检测文件是否存在
		String contents = FileUtils.ReadFileToString(context, "userData", StringUtil.MD5("SportFinish"));
		// With no saved record there is nothing to offer, so the method returns false without
		// touching the delegate.
		if (contents == null)
		{
			return false;
		}

		final int fType;
		JSONObject obj;
		try
		{
			obj = new JSONObject(contents);
			// A record with no "type" key is treated as type 1, the plain outdoor run.
			fType = obj.optInt("type", 1);
		} catch (JSONException e)
		{
			// An unparseable file is deleted so later checks stop finding it.
			FileUtils.RemoveFile(context, "userData", StringUtil.MD5("SportFinish"));
			e.printStackTrace();
			return false;
		}

		// 检测是否是有效的记录
		if (!SportFinishRecordUtils.CheckSportDataValid(obj))
		{
			FileUtils.RemoveFile(context, "userData", StringUtil.MD5("SportFinish"));
			return false;
		}
		int title = R.string.ixtetec_sport_record_title;
		int msg = R.string.ixtetec_sport_finish_record_content;
		// Training-course records (type 0) get their own title and message, while types 1 and 2
		// share the default pair.
		if (fType == 0)
		{
			title = R.string.ixtetec_sport_record_title1;
			msg = R.string.ixtetec_sport_finish_record_content1;
		}
		DialogConfirm.ShowDialog(context, title, msg, 0, new DialogConfirm.Callback()
		{
			@Override
			public void OnConfirm()
			{
				boolean ret = false;
				// Any other fType leaves ret false, but CheckSportDataValid has already rejected
				// such types before the dialog is shown.
				switch (fType)
				{
				case 0:
					ret = SportFinishRecordUtils.UploadTrainData(context, false);
					break;
				case 1:
					ret = SportFinishRecordUtils.UploadSportData(context, false);
					break;
				case 2:
					ret = SportFinishRecordUtils.UploadTrainRunData(context, false);
					break;
				}
				if(delegate != null)
					delegate.callback(ret);
			}

			@Override
			public void OnCancel()
			{
				// Cancelling discards the saved record for good.
				FileUtils.RemoveFile(context, "userData", StringUtil.MD5("SportFinish"));
				if(delegate != null)
					delegate.callback(false);
			}
		});
		// The result only reports that a dialog was shown, and the upload outcome arrives later
		// through the delegate.
		return true;
	}
	//
	// 再次上传数据
	public static void UploadAgain(final FragmentActivity context, final Delegate delegate, final boolean  dateErr)
	{
		// 检测文件是否存在
		String contents = FileUtils.ReadFileToString(context, "userData", StringUtil.MD5("SportFinish"));
		// A missing file returns silently without calling the delegate, whereas parse or
		// validation failures below do call it with false.
		if (contents == null)
		{
			return;
		}

		final int fType;
		JSONObject obj;
		try
		{
			obj = new JSONObject(contents);
			fType = obj.optInt("type", 1);
		} catch (JSONException e)
		{
			if(delegate != null)
				delegate.callback(false);

			e.printStackTrace();
			FileUtils.RemoveFile(context, "userData", StringUtil.MD5("SportFinish"));
			return;
		}

		// 检测是否是有效的记录
		if (!SportFinishRecordUtils.CheckSportDataValid(obj))
		{
			if(delegate != null)
				delegate.callback(false);
			FileUtils.RemoveFile(context, "userData", StringUtil.MD5("SportFinish"));
			return;
		}

		int title = R.string.ixtetec_network_bad;
		int msg = R.string.ixtetec_update_sport_fail;
		// Strings chosen here: type 0 without dateErr keeps the network title with the course-fail
		// message, type 0 with dateErr switches both to the date-error pair, and types 1 and 2
		// keep the defaults unless dateErr, which selects the sport date-error pair.
		if(fType == 0)
		{
			if(!dateErr)
				msg = R.string.ixtetec_update_course_fail;
			else{
				msg = R.string.ixtetec_update_course_dateerr;
				title = R.string.ixtetec_dateerr;
			}
		}
		else{
			if(dateErr) {
				msg = R.string.ixtetec_update_sport_dateerr;
				title = R.string.ixtetec_dateerr;
			}
		}
		DialogConfirm.ShowDialog(context, title, msg, -1, new DialogConfirm.Callback()
		{
			@Override
			public void OnConfirm()
			{
				boolean ret = false;
				switch (fType)
				{
				case 0:
					// dateErr is passed on as dateEffect, so a retry after a date error stamps the
					// record with the current server time.
					ret = SportFinishRecordUtils.UploadTrainData(context, dateErr);
					break;
				case 1:
					ret = SportFinishRecordUtils.UploadSportData(context, dateErr);
					break;
				case 2:
					ret = SportFinishRecordUtils.UploadTrainRunData(context, dateErr);
					break;
				}
				if(delegate != null)
					delegate.callback(ret);
			}

			@Override
			public void OnCancel()
			{
				FileUtils.RemoveFile(context, "userData", StringUtil.MD5("SportFinish"));
				if(delegate != null)
					delegate.callback(false);
			}
		});
	}

	//
	// 检测运动记录是否有效
	public static boolean CheckSportDataValid(JSONObject obj)
	{
		int fType = obj.optInt("type", 1);
		switch (fType)
		{
		case 0:
		{
			// A missing consumeTime reads as 0 and so fails the 60-second check below.
			long consumeTime = obj.optLong("TrainData.consumeTime");

			// 训练数据
			JSONObject objCourse = obj.optJSONObject("TrainData.mCourse");
			if (objCourse == null)
				return false;

			new CourseData(objCourse);

			// 解析动作列表
			ArrayList<SportActionData.ActionRecordData> datas = new ArrayList<>();
			JSONArray datasArray = obj.optJSONArray("TrainData.mActionList");
			if (datasArray != null)
			{
				int size = datasArray.length();
				for (int i = 0; i < size; i++)
				{
					JSONObject actObj = datasArray.optJSONObject(i);
					if (actObj != null)
					{
						SportActionData.ActionRecordData actionRecord = new SportActionData.ActionRecordData(actObj);
						datas.add(actionRecord);
					}
				}
			}

			float burning = 0;
			for (int i = 0; i < datas.size(); i++)
			{
				burning += datas.get(i).burning;
			}
			// A training record needs consumeTime of at least 60 and a positive burning total;
			// e.g. consumeTime 45 is rejected whatever the burning, and the negated form also
			// rejects a NaN total.
			if (consumeTime < 60 || !(burning > 0))
				return false;

			// 通过
		}
		break;
		case 1:
		{
			JSONObject objMap = obj.optJSONObject("FragmentRunOutdoor.mMapRunOutdoor");
			if (objMap == null)
				return false;

			// The map singleton is loaded only to read the distance and is cleared at once, so
			// validation leaves no replayed state behind.
			GaodeMap.GetInstance().OnLoadState(objMap);
			SportRunoutData data = GaodeMap.GetInstance().GetRunInfos();
			float distance = data.distance;
			GaodeMap.GetInstance().ClearSportData();
			// Runs shorter than 100 in distance are rejected, and the negated comparison also
			// rejects NaN.
			if (!(distance >= 100))
				return false;
		}
		break;

		case 2:
		{
			JSONObject objMap = obj.optJSONObject("FragmentCourseRunOutdoor.mMapRunOutdoor");
			if (objMap == null)
				return false;

			GaodeMap.GetInstance().OnLoadState(objMap);
			SportRunoutData data = GaodeMap.GetInstance().GetRunInfos();
			float distance = data.distance;
			GaodeMap.GetInstance().ClearSportData();
			if (!(distance >= 100))
				return false;
		}
		break;
		// Every other type counts as invalid, so the dispatch switches only ever see 0, 1 or 2.
		default:
			return false;
		}
		return true;
	}

	//
	// 上传运动记录
	private static boolean UploadSportData(final FragmentActivity context, final boolean dateEffect)
	{
		// 读取地图
		String contents = FileUtils.ReadFileToString(context, "userData", StringUtil.MD5("SportFinish"));
		if (contents == null)
		{
			return false;
		}

		try
		{
			JSONObject obj = new JSONObject(contents);
			// Type 1 records keep their map state under the outdoor-run key, unlike type 2, which
			// uses the course-run key.
			JSONObject objMap = obj.optJSONObject("FragmentRunOutdoor.mMapRunOutdoor");
			if (objMap == null)
				return false;

			GaodeMap.GetInstance().OnLoadState(objMap);
			final SportRunoutData data = GaodeMap.GetInstance().GetRunInfos();
			final int halfMarathon = GaodeMap.GetInstance().getHalfMarathon();
			final int marathon = GaodeMap.GetInstance().getMarathon();

			final SportDataBrief brief = new SportDataBrief();
			// mType picks the title and staType: 3, 4, 6 and 7 map to staType 2, 5 to staType 3,
			// and 12 and every unlisted value to staType 1. The brief and the run data always get
			// the same title.
			brief.type = obj.optInt("FragmentRunOutdoor.mType", 1);

			switch (brief.type)
			{
			case 3:
				brief.staType = 2;
				brief.title = context.getResources().getString(R.string.ixtetec_sport_walk1);
				data.title = context.getResources().getString(R.string.ixtetec_sport_walk1);
				break;

			case 4:
				brief.staType = 2;
				brief.title = context.getResources().getString(R.string.ixtetec_sport_walk_climbing);
				data.title = context.getResources().getString(R.string.ixtetec_sport_walk_climbing);
				break;

			case 5:
				brief.staType = 3;
				brief.title = context.getResources().getString(R.string.ixtetec_sport_bike);
				data.title = context.getResources().getString(R.string.ixtetec_sport_bike);
				break;

			case 6:
				brief.staType = 2;
				brief.title = context.getResources().getString(R.string.ixtetec_sport_walk_onfoot);
				data.title = context.getResources().getString(R.string.ixtetec_sport_walk_onfoot);
				break;

			case 7:
				brief.staType = 2;
				brief.title = context.getResources().getString(R.string.ixtetec_sport_walk_walk);
				data.title = context.getResources().getString(R.string.ixtetec_sport_walk_walk);
				break;

			case 12:
				brief.staType = 1;
				brief.title = context.getResources().getString(R.string.ixtetec_sport_walk_scoring);
				data.title = context.getResources().getString(R.string.ixtetec_sport_walk_scoring);
				break;

			default:
				brief.staType = 1;
				brief.title = context.getResources().getString(R.string.ixtetec_sport_runout);
				data.title = context.getResources().getString(R.string.ixtetec_sport_runout);
				break;
			}


			long beginTime = 0;
			// Current server time is the default, and the saved map begin time replaces it only
			// when dateEffect is false.
			beginTime = DateUtils.GetCurServerDate();
			if (!dateEffect)
				beginTime = GaodeMap.GetInstance().getBeginTime();
			for (SportRunoutData.RunOutdoorData runData : data.datas)
			{
				// A segment still open (endTime 0) is closed at the current server time so that
				// its length counts.
				if (runData.endTime == 0)
					runData.endTime = DateUtils.GetCurServerDate();

				// Each segment is divided down to whole seconds before summing; e.g. 90500 ms and
				// 30700 ms give 90 + 30 = 120, not 121.
				brief.timeLen += ((runData.endTime - runData.startTime) / 1000);
			}

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(beginTime);
			// brief.time is minutes since local midnight of beginTime; e.g. 14:35 gives 14*60+35 =
			// 875.
			brief.time = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
			// Distance and burning are truncated toward zero when stored in the brief.
			brief.distance = (int) data.distance;
			brief.burning = (int) data.burning;

			// 获取步态数据
			StepAttitudeData stepData = GaodeMap.GetInstance().GetStepAttitudeDate();
			StepAttitudeDataBrief briefSb = null;
			// Step-attitude data is attached only when it has samples; it is then marked as ended
			// and its brief gets the same start minute.
			if(stepData != null && stepData.GetDataSize() > 0) {
				stepData.isEnd = 1;
				briefSb = new StepAttitudeDataBrief();
				briefSb.time = brief.time;
			}
			Loading.show(context);
			// The final argument is true only when both scoring-run checkpoints were passed.
			LogicMgr.Get(LogicSport.class).SendUpdateSportData(data, brief, null, -1, halfMarathon, marathon,
					DateUtils.TimeToDate(context.getResources().getString(R.string.ixtetec_date_form_server), beginTime)
					, stepData, briefSb, ChannelUtil.getScoringRunInstance().getRunMapPhoto(brief.id),
					ChannelUtil.getScoringRunInstance().getRunBeforePhoto(brief.id), ChannelUtil.getScoringRunInstance().getRunAfterPhoto(brief.id)
					, ChannelUtil.getScoringRunInstance().isPassPoint1() && ChannelUtil.getScoringRunInstance().isPassPoint2());

		} catch (JSONException e)
		{
			e.printStackTrace();
			return false;
		} finally
		{
			// The finally block clears the map singleton on every exit, including early returns
			// and JSON errors, so no replayed run stays loaded.
			GaodeMap.GetInstance().ClearSportData();
		}

		return true;
	}

	//
	// 读取训练地图运动记录数据
	public static boolean UploadTrainRunData(final FragmentActivity context, final boolean dateEffect)
	{
		// 读取地图
		String contents = FileUtils.ReadFileToString(context, "userData", StringUtil.MD5("SportFinish"));
		if (contents == null)
		{
			return false;
		}

		try
		{
			JSONObject obj = new JSONObject(contents);

			// 训练数据
			JSONObject objCourse = obj.optJSONObject("FragmentCourseRunOutdoor.mCourse");
			if (objCourse == null)
				return false;

			CourseData courseData = new CourseData(objCourse);

			JSONObject objMap = obj.optJSONObject("FragmentCourseRunOutdoor.mMapRunOutdoor");
			if (objMap == null)
				return false;

			GaodeMap.GetInstance().OnLoadState(objMap);
			final SportRunoutData data = GaodeMap.GetInstance().GetRunInfos();
			final int halfMarathon = GaodeMap.GetInstance().getHalfMarathon();
			final int marathon = GaodeMap.GetInstance().getMarathon();

			final SportDataBrief brief = new SportDataBrief();
			// Course runs are always sent as type 2, with staType, title and trainId taken from
			// the saved course.
			brief.type = 2;
			brief.staType = courseData.courseType;
			brief.title = courseData.title;
			brief.trainId = courseData.courseId;
			data.title = courseData.title;

			long beginTime = 0;
			beginTime = DateUtils.GetCurServerDate();
			if (!dateEffect)
			beginTime = GaodeMap.GetInstance().getBeginTime();
			for (SportRunoutData.RunOutdoorData runData : data.datas)
			{
				if (runData.endTime == 0)
					runData.endTime = DateUtils.GetCurServerDate();

				brief.timeLen += ((runData.endTime - runData.startTime) / 1000);
			}

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(beginTime);
			brief.time = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
			brief.distance += data.distance;
			brief.burning += data.burning;

			Loading.show(context);
			// Course runs send no step data and no photos, and the checkpoint flag is false.
			LogicMgr.Get(LogicSport.class).SendUpdateSportData(data, brief, null, -1, halfMarathon, marathon,
					DateUtils.TimeToDate(context.getResources().getString(R.string.ixtetec_date_form_server), beginTime), null,
					null, null, null, null, false);

		} catch (JSONException e)
		{
			e.printStackTrace();
			return false;
		} finally
		{
			// As in UploadSportData, the map singleton is cleared on every exit path.
			GaodeMap.GetInstance().ClearSportData();
		}

		return true;
	}

	//
	// 读取训练记录数据上传
	public static boolean UploadTrainData(FragmentActivity context, boolean dateEffect)
	{
		String contents = FileUtils.ReadFileToString(context, "userData", StringUtil.MD5("SportFinish"));
		if (contents == null)
		{
			return false;
		}

		try
		{
			JSONObject obj = new JSONObject(contents);
			int curStep = obj.optInt("TrainData.mCurStep");
			int curActionIdx = obj.optInt("TrainData.mCurActionIdx");

			long beginTime = 0;
			long consumeTime = obj.optLong("TrainData.consumeTime");
			long actionConsumeTime = obj.optLong("TrainData.actionConsumeTime");
			int resetTime = obj.optInt("TrainData.resetTime");
			double altitude = obj.optDouble("TrainData.mAltitude");
			double latitude = obj.optDouble("TrainData.mLatitude");
			double longitude = obj.optDouble("TrainData.mLongitude");

			// planCourseId falls back to -1 when absent, the same value the map-based uploads
			// pass.
			long planCourseId = obj.optLong("TrainData.mPlanCourseId", -1);
			// 训练数据
			JSONObject objCourse = obj.optJSONObject("TrainData.mCourse");
			if (objCourse == null)
				return false;

			CourseData courseData = new CourseData(objCourse);

			long nowTime = DateUtils.GetCurServerDate();
			beginTime = nowTime;
			// With dateEffect false the saved begin time is used, falling back to the current time
			// if the key is missing.
			if (!dateEffect)
				beginTime = obj.optLong("TrainData.beginTime", nowTime);

			// 解析动作列表
			ArrayList<SportActionData.ActionRecordData> datas = new ArrayList<>();
			JSONArray datasArray = obj.optJSONArray("TrainData.mActionList");
			if (datasArray != null)
			{
				int size = datasArray.length();
				for (int i = 0; i < size; i++)
				{
					JSONObject actObj = datasArray.optJSONObject(i);
					if (actObj != null)
					{
						SportActionData.ActionRecordData actionRecord = new SportActionData.ActionRecordData(actObj);
						datas.add(actionRecord);
					}
				}
			}

			float burning = 0;
			boolean hasHeartRate = false;
			for (int i = 0; i < datas.size(); i++)
			{
				float caln = datas.get(i).burning;
				// Each action's burning is rounded to two decimals before summing; e.g. 1.234 and
				// 2.346 become 1.23 + 2.35 = 3.58.
				burning += Math.round(caln * 100.0f) / 100.0f;
				if (datas.get(i).heartRates.size() > 0)
				{
					hasHeartRate = true;
				}
			}

			// 上次运动数据
			SportDataBrief brief = new SportDataBrief();
			brief.trainId = courseData.courseId;
			brief.staType = courseData.courseType;
			brief.type = 0;
			// Both timeLen fields take consumeTime cast to int.
			brief.timeLen = (int) consumeTime;
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(beginTime);
			brief.time = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
			brief.title = courseData.title;
			brief.burning = (int) burning;
			// For training records the distance field carries the course's successNum plus one.
			brief.distance = courseData.successNum + 1;

			// 运动细节
			SportActionData actionData = new SportActionData();
			actionData.title = courseData.title;
			actionData.type = 0;
			actionData.latLng = new LatLng(latitude, longitude);
			actionData.altitude = (float) altitude;
			actionData.burning = burning;
			actionData.actionDatas = datas;
			actionData.hasHeartRate = hasHeartRate;
			actionData.timeLen = (int) consumeTime;
			actionData.sportTimeLen = actionConsumeTime;
			actionData.resetTimeLen = resetTime;
			actionData.id = courseData.courseId;

			// 有心率数据时统计最大、最小心率及各等级次数
			if (hasHeartRate)
			{
				// Zones are fractions of the user's maximum heart rate from LogicMine. For max and
				// min, 0 means "not yet set", so the first reading fills both and later readings
				// widen the range.
				int maxHeartRate = LogicMgr.Get(LogicMine.class).GetMaxHeartRate();
				for (int i = 0; i < datas.size(); i++)
				{
					// 心率统计
					for (Integer val : datas.get(i).heartRates)
					{
						// 最大
						if (actionData.maxHeartRate == 0)
							actionData.maxHeartRate = val;
						else if (actionData.maxHeartRate < val)
							actionData.maxHeartRate = val;
						// 最小
						if (actionData.minHeartRate == 0)
							actionData.minHeartRate = val;
						else if (actionData.minHeartRate > val)
							actionData.minHeartRate = val;
						// 分等级次数
						if(val < (maxHeartRate / 2))		// 50%	静息						等级1
						{
							// Example with maxHeartRate 180: below 90 is level 1, below 108 level
							// 2, below 126 level 3, below 144 level 4, below 162 level 5, and 162
							// or more level 6. The half uses integer division, so 181 also gives
							// 90.
							actionData.heartRateLevel1 += 1;
						}
						else if(val < (maxHeartRate * 0.6))	// 50% ~ 60%	低效减脂			等级2
						{
							actionData.heartRateLevel2 += 1;
						}
						else if(val < (maxHeartRate * 0.7))	// 60% ~ 70% 	高效减脂			等级3
						{
							actionData.heartRateLevel3 += 1;
						}
						else if(val < (maxHeartRate * 0.8))	// 70% ~ 80%	心肺功能训练		等级4
						{
							actionData.heartRateLevel4 += 1;
						}
						else if(val < (maxHeartRate * 0.9))	// 80% ~ 90%	无氧耐力提升		等级5
						{
							actionData.heartRateLevel5 += 1;
						}
						else												// 90% ~ 100%	极限训练			等级6
						{
							actionData.heartRateLevel6 += 1;
						}

					}
				}
			}
			// Training uploads send the action detail in place of run map data, with 0 for both
			// marathon counts. GaodeMap is never loaded here, so no clear is needed.
			Loading.show(context);
			LogicMgr.Get(LogicSport.class).SendUpdateSportData(actionData, brief, null, planCourseId, 0, 0,
					DateUtils.TimeToDate(context.getResources().getString(R.string.ixtetec_date_form_server), beginTime), null,
					null, null, null, null, false);
		} catch (JSONException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
