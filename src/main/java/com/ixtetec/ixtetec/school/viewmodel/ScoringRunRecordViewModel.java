/*
 * Loads a run task's records into four lists (all, passed, failed, invalid) and keeps those lists
 * in step with deletions. Every request carries a localized string resource as its tag.
 * OnGetRunTaskRecords compares the returned name with those same resources to pick the LiveData to
 * fill. A successful deletion reported by the sport logic removes the matching records from every
 * list already loaded. Both listeners live from the constructor to onCleared.
 */
package com.ixtetec.ixtetec.school.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.annimon.stream.Stream;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.RunTaskRecordData;
import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.school.logic.LogicSchool;

import java.util.List;

public class ScoringRunRecordViewModel extends BaseViewModel {

    public MutableLiveData<List<RunTaskRecordData>> allTaskRecordsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<RunTaskRecordData>> passTaskRecordsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<RunTaskRecordData>> flunkTaskRecordsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<RunTaskRecordData>> invalidTaskRecordsLiveData = new MutableLiveData<>();

    private final LogicSchool mLogicSchool = LogicMgr.Get(LogicSchool.class);
    private final LogicSport mLogicSport = LogicMgr.Get(LogicSport.class);

    private final LogicSchool.Listener mOnSchool = new LogicSchool.Listener() {
        @Override
        public void OnGetRunTaskRecords(int ret, String desc, List<RunTaskRecordData> data, String name) {
            // A null list is ignored, so each LiveData keeps its previous content.
            if (data == null) {
                return;
            }

            // The tag must equal the string a getXxxRecords method sent. A reply whose name
            // matches none of the four is dropped.
            if (CrashApplication.getContext().getString(R.string.scoring_run_record_pass).equals(name)) {
                passTaskRecordsLiveData.setValue(data);
            } else if (CrashApplication.getContext().getString(R.string.scoring_run_record_flunk).equals(name)) {
                flunkTaskRecordsLiveData.setValue(data);
            } else if (CrashApplication.getContext().getString(R.string.scoring_run_record_invalid).equals(name)) {
                invalidTaskRecordsLiveData.setValue(data);
            } else if (CrashApplication.getContext().getString(R.string.scoring_run_record_all).equals(name)) {
                allTaskRecordsLiveData.setValue(data);
            }
        }
    };

    private LogicSport.Listener mOnSport = new LogicSport.Listener() {
        @Override
        public void OnDeleteSportData(int ret, String desc, long file) {
            // Every loaded list drops the records with the deleted brief id; unloaded lists are skipped.
            if (ret == 0) {
                removeRecord(invalidTaskRecordsLiveData, file);
                removeRecord(allTaskRecordsLiveData, file);
                removeRecord(passTaskRecordsLiveData, file);
                removeRecord(flunkTaskRecordsLiveData, file);
            }
        }
    };

    /**
     * Matches records by getBriefId against the deleted id. The list is edited in place, and
     * setValue then notifies observers with that same list instance.
     */
    private static void removeRecord(MutableLiveData<List<RunTaskRecordData>> liveData, long file) {
        List<RunTaskRecordData> items = liveData.getValue();
        if (items == null) {
            return;
        }
        // Matches are first collected into a separate list, so the removal does not alter items
        // while it is being iterated.
        items.removeAll(Stream.of(items).filter(item -> item.getBriefId() == file).toList());
        liveData.setValue(items);
    }

    public ScoringRunRecordViewModel() {
        mLogicSchool.AddListener(mOnSchool, toString());
        mLogicSport.AddListener(mOnSport, toString());
    }

    @Override
    public void onCleared() {
        mLogicSchool.RemoveListener(mOnSchool);
        mLogicSport.RemoveListener(mOnSport);
    }

    /**
     * Returns silently when no current run task is set. Otherwise it asks for records of that
     * task, tagged with the "all" resource string.
     */
    public void getAllRecords(Context context) {
        if (mLogicSchool.getCurrentRunTaskLiveData().getValue() == null) {
            return;
        }

        long taskId = mLogicSchool.getCurrentRunTaskLiveData().getValue().getTaskId();
        mLogicSchool.SendGetRunTaskRecords(taskId, -1, -1, 0, 100, context.getString(R.string.scoring_run_record_all));
    }

    /**
     * Uses the same task id, fourth and fifth arguments as the other queries. Only the second and
     * third values (1, 0 here) and the tag differ.
     */
    public void getFlunkRecords(Context context) {
        if (mLogicSchool.getCurrentRunTaskLiveData().getValue() == null) {
            return;
        }

        long taskId = mLogicSchool.getCurrentRunTaskLiveData().getValue().getTaskId();
        mLogicSchool.SendGetRunTaskRecords(taskId, 1, 0, 0, 100, context.getString(R.string.scoring_run_record_flunk));
    }

    /**
     * Second and third values are 1, 1, with the "pass" tag.
     */
    public void getPassRecords(Context context) {
        if (mLogicSchool.getCurrentRunTaskLiveData().getValue() == null) {
            return;
        }

        long taskId = mLogicSchool.getCurrentRunTaskLiveData().getValue().getTaskId();
        mLogicSchool.SendGetRunTaskRecords(taskId, 1, 1, 0, 100, context.getString(R.string.scoring_run_record_pass));
    }

    /**
     * Second and third values are 0, 0, with the "invalid" tag.
     */
    public void getInvalidRecords(Context context) {
        if (mLogicSchool.getCurrentRunTaskLiveData().getValue() == null) {
            return;
        }

        long taskId = mLogicSchool.getCurrentRunTaskLiveData().getValue().getTaskId();
        mLogicSchool.SendGetRunTaskRecords(taskId, 0, 0, 0, 100, context.getString(R.string.scoring_run_record_invalid));
    }

    /**
     * The result arrives through mOnSport, which prunes the loaded lists when ret is 0.
     */
    public void deleteRecords(long fileId, String accountId) {
        mLogicSport.SendDeleteSportData(accountId, fileId);
    }
}
