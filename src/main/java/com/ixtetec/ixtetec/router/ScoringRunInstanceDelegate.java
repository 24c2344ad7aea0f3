/*
 * ARouter service contract for scoring runs. It parses student data and run-task records from JSON
 * and exposes the current task and the student as LiveData. It also stores and reads map, before
 * and after photos keyed by the run's end timestamp, so a photo is read back with the same
 * timestamp it was saved under. It further holds the two checkpoint pass flags and the run begin
 * time, builds the sport UI, and saves and restores state.
 */
package com.ixtetec.ixtetec.router;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixtetec.ixtetec.logic.data.RunTaskData;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.view.FragmentSport;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import org.json.JSONObject;

public interface ScoringRunInstanceDelegate extends IProvider {
    void onInit();

    void parseStudentData(JSONObject data);


    void parseRunTaskRecord(JSONObject data);

    public MutableLiveData<RunTaskData> getCurrentRunTaskLiveData();


    public MutableLiveData<StudentData> getStudentDataLiveData() ;

    void refreshCurrentRunTask();

    boolean checkRunTaskRecordExpired(long runEndTimeStamp);

    void saveRunMapPhoto(long runEndTimeStamp, Bitmap bitmap);


    void saveRunBeforePhoto(long runEndTimeStamp, Bitmap bitmap);

    void saveRunAfterPhoto(long runEndTimeStamp, Bitmap bitmap);

    String getRunMapPhoto(long runEndTimeStamp);

    String getRunBeforePhoto(long runEndTimeStamp);

    String getRunAfterPhoto(long runEndTimeStamp);

    boolean isPassPoint1();

    boolean isPassPoint2();

    void setPassPoint1(boolean pass);

    void setPassPoint2(boolean pass);

    long getRunBeginTime();

    void setRunBeginTime(long beginTime);

    FragmentSport.SportMainUI getUISportScoringRun(FragmentActivity act, IxtetecFragment frag);

    String getTitle();

    void onLoadStaticData();

    void onSaveState();

    void onLoadState();
}
