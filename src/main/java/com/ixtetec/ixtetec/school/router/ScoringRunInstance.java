/*
 * Implements the scoring-run delegate in two ways. Lifecycle, parsing and run-task calls go
 * straight to the one LogicSchool instance taken from LogicMgr. Run-local state is kept here: the
 * pass-point flags and begin time go into one preferences store through SharedPreUtils. The
 * route-map, before and after photos are cached through FileUtils under keys made of a constant
 * prefix plus the run's sportBriefId. init must run before getTitle or any preference or photo
 * method, because they all read mContext.
 */
package com.ixtetec.ixtetec.school.router;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.RunTaskData;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.router.ScoringRunInstanceDelegate;
import com.ixtetec.ixtetec.school.constants.ScoringRunConstants;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.school.view.ui.UISportScoringRun;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.SharedPreUtils;
import com.ixtetec.ixtetec.view.FragmentSport;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import org.json.JSONObject;

public class ScoringRunInstance implements ScoringRunInstanceDelegate {
    private Context mContext;
    /**
     * Fetched once when this object is built; every forwarding method below talks to this same
     * LogicSchool instance.
     */
    private LogicSchool mLogicSchool = LogicMgr.Get(LogicSchool.class);
    /**
     * Set by getUISportScoringRun; each call replaces it with a fresh UI object.
     */
    private UISportScoringRun mUISportScoringRun;

    @Override
    public void init(Context context) {
        // Kept for string lookup, preference access and the file cache; until this runs, mContext
        // is null.
        this.mContext = context;
    }

    @Override
    public void onInit() {
        mLogicSchool.Init();
    }

    @Override
    public void onSaveState() {
        mLogicSchool.OnSaveState();
    }

    @Override
    public void onLoadState() {
        mLogicSchool.OnLoadState();
    }

    @Override
    public void onLoadStaticData() {
        mLogicSchool.OnLoadStaticData();
    }

    @Override
    public FragmentSport.SportMainUI getUISportScoringRun(FragmentActivity context, IxtetecFragment owner) {
        // A new UI object is built on every call; earlier instances are not reused.
        this.mUISportScoringRun = new UISportScoringRun(context, owner);
        return mUISportScoringRun;
    }

    @Override
    public String getTitle() {
        return mContext.getString(R.string.ixtetec_sport_scoring_run);
    }

    @Override
    public void parseRunTaskRecord(JSONObject jo) {
        mLogicSchool.parseRunTaskRecord(jo);
    }

    @Override
    public void parseStudentData(JSONObject jo) {
        mLogicSchool.parseStudentData(jo);
    }

    @Override
    public MutableLiveData<RunTaskData> getCurrentRunTaskLiveData() {
        return mLogicSchool.getCurrentRunTaskLiveData();
    }

    @Override
    public MutableLiveData<StudentData> getStudentDataLiveData() {
        return mLogicSchool.getStudentLiveData();
    }

    @Override
    public void refreshCurrentRunTask() {
        // The user id is read from LogicMine at call time. This method returns nothing, so callers
        // learn the outcome only through what LogicSchool publishes, such as the run-task
        // LiveData.
        long userId = LogicMgr.Get(LogicMine.class).GetUserData().userId;
        mLogicSchool.SendGetUserSchoolRunTask(userId);
    }

    @Override
    public boolean checkRunTaskRecordExpired(long sportBriefId) {
        return mLogicSchool.checkRunTaskRecordExpired(sportBriefId);
    }

    @Override
    public void setPassPoint1(boolean pass) {
        // The flag lives under one fixed key, not per sportBriefId, so a new run reads the
        // previous run's value until it is set again.
        SharedPreUtils.Save(mContext, ScoringRunConstants.SCORING_RUN_PHOTO_SP_NAME, ScoringRunConstants.IS_PASS_POINT1, pass);
    }

    @Override
    public boolean isPassPoint1() {
        return SharedPreUtils.GetBoolean(mContext, ScoringRunConstants.SCORING_RUN_PHOTO_SP_NAME, ScoringRunConstants.IS_PASS_POINT1);
    }

    @Override
    public void setPassPoint2(boolean pass) {
        SharedPreUtils.Save(mContext, ScoringRunConstants.SCORING_RUN_PHOTO_SP_NAME, ScoringRunConstants.IS_PASS_POINT2, pass);
    }

    @Override
    public boolean isPassPoint2() {
        return SharedPreUtils.GetBoolean(mContext, ScoringRunConstants.SCORING_RUN_PHOTO_SP_NAME, ScoringRunConstants.IS_PASS_POINT2);
    }

    @Override
    public void setRunBeginTime(long beginTime) {
        // Like the pass-point flags, only one begin time is stored, shared by all runs.
        SharedPreUtils.Save(mContext, ScoringRunConstants.SCORING_RUN_PHOTO_SP_NAME, ScoringRunConstants.RUN_BEGIN_TIME, beginTime);
    }

    @Override
    public long getRunBeginTime() {
        return SharedPreUtils.GetLong(mContext, ScoringRunConstants.SCORING_RUN_PHOTO_SP_NAME, ScoringRunConstants.RUN_BEGIN_TIME);
    }

    @Override
    public void saveRunMapPhoto(long sportBriefId, Bitmap bitmap) {
        // The cache key is the prefix with the id appended; for sportBriefId 42 it is
        // "run_rout_map_photo_local_path42". getRunMapPhoto builds the same key.
        FileUtils.CacheData(mContext, ScoringRunConstants.RUN_ROUT_MAP_PHOTO_LOCAL_PATH + sportBriefId, bitmap);
    }

    @Override
    public String getRunMapPhoto(long sportBriefId) {
        // Only the path for the key is returned here; nothing in this method checks that a photo
        // was saved under it.
        return FileUtils.GetCachePath(mContext, ScoringRunConstants.RUN_ROUT_MAP_PHOTO_LOCAL_PATH + sportBriefId);
    }

    @Override
    public void saveRunBeforePhoto(long sportBriefId, Bitmap bitmap) {
        // Same keying as the map photo, but with the before-photo prefix, so the three photos of
        // one run never overwrite each other.
        FileUtils.CacheData(mContext, ScoringRunConstants.RUN_BEFORE_PHOTO_LOCAL_PATH + sportBriefId, bitmap);
    }

    @Override
    public String getRunBeforePhoto(long sportBriefId) {
        return FileUtils.GetCachePath(mContext, ScoringRunConstants.RUN_BEFORE_PHOTO_LOCAL_PATH + sportBriefId);
    }

    @Override
    public void saveRunAfterPhoto(long sportBriefId, Bitmap bitmap) {
        FileUtils.CacheData(mContext, ScoringRunConstants.RUN_AFTER_PHOTO_LOCAL_PATH + sportBriefId, bitmap);
    }

    @Override
    public String getRunAfterPhoto(long sportBriefId) {
        return FileUtils.GetCachePath(mContext, ScoringRunConstants.RUN_AFTER_PHOTO_LOCAL_PATH + sportBriefId);
    }
}
