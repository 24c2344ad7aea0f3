/*
 * Turns each course-engine event into a model object and publishes it on its own MutableLiveData
 * for observers. Every setter parses the JSON into a new instance and calls postValue, which may
 * be called from any thread and delivers on the main thread. If several values are posted before
 * delivery, observers see only the last one. Timer setters go through getInt and drop missing
 * values, while model setters always post, even when parsing stopped early.
 */
package com.ixtetec.ixtetec.model;

import androidx.lifecycle.MutableLiveData;

import com.ixtetec.ixtetec.logic.data.SportActionData;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionInteraction {
    /**
     * There is one channel per event type. The fields are public so observers attach directly, and
     * each posted object is newly built.
     */
    public MutableLiveData<Integer> courseForwardTimeLiveData = new MutableLiveData<>();
    public MutableLiveData<ActionRest> restCountdownLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> readyCountdownLiveData = new MutableLiveData<>();
    public MutableLiveData<ActionTime> actionTimeLiveData = new MutableLiveData<>();
    public MutableLiveData<ActionCourse> courseLiveData = new MutableLiveData<>();
    public MutableLiveData<ActionSection> sectionLiveData = new MutableLiveData<>();
    public MutableLiveData<ActionGroup> actionGroupLiveData = new MutableLiveData<>();
    public MutableLiveData<ActionGroupResult> actionGroupResultLiveData = new MutableLiveData<>();
    public MutableLiveData<ActionCount> actionCountLiveData = new MutableLiveData<>();
    public MutableLiveData<ActionHandStart> actionHandStartLiveData = new MutableLiveData<>();
    public MutableLiveData<ActionHandProgress> actionHandProgressLiveData = new MutableLiveData<>();
    public MutableLiveData<SportActionData> courseResultLiveData = new MutableLiveData<>();

    public void setCourseForwardTime(JSONObject data) {
        int time = getInt(data, "c");
        // getInt returns -1 for a missing or non-integer key, so this check skips such events. A
        // real value of -1 is skipped too.
        if (time >= 0) {
            courseForwardTimeLiveData.postValue(time);
        }
    }

    public void setRestTime(JSONObject data) {
        int rest = getInt(data, "c");
        int totalRest = getInt(data, "d");
        // Both values must parse, or no ActionRest is posted.
        if (rest >= 0 && totalRest >= 0) {
            ActionRest actionRest = new ActionRest(rest, totalRest);
            restCountdownLiveData.postValue(actionRest);
        }
    }

    public void setReadyCountdown(JSONObject data) {
        int count = getInt(data, "c");
        if (count >= 0) {
            // Posts 4 minus the count: c 1 gives 3, and c 3 gives 1.
            readyCountdownLiveData.postValue(4 - count);
        }
    }

    public void setActionTime(JSONObject data) {
        // Posted even if set failed, carrying whatever fields were read before the failure.
        ActionTime actionTime = new ActionTime();
        actionTime.set(data);
        actionTimeLiveData.postValue(actionTime);
    }

    public void setActionCount(JSONObject data) {
        ActionCount actionCount = new ActionCount();
        actionCount.set(data);
        actionCountLiveData.postValue(actionCount);
    }

    public void setActionHandStart(JSONObject data) {
        ActionHandStart actionTime = new ActionHandStart();
        actionTime.set(data);
        actionHandStartLiveData.postValue(actionTime);
    }

    public void setActionHandProgress(JSONObject data) {
        ActionHandProgress actionTime = new ActionHandProgress();
        actionTime.set(data);
        actionHandProgressLiveData.postValue(actionTime);
    }


    public void setStep(JSONObject data) {
        ActionGroup actionGroup = new ActionGroup();
        actionGroup.set(data);
        actionGroupLiveData.postValue(actionGroup);
    }

    public void setSection(JSONObject data) {
        ActionSection actionSection = new ActionSection();
        actionSection.set(data);
        sectionLiveData.postValue(actionSection);
    }

    public void setCourse(JSONObject data) {
        ActionCourse actionCourse = new ActionCourse();
        actionCourse.set(data);
        courseLiveData.postValue(actionCourse);
    }

    public void setActionGroupResult(JSONObject data) {
        ActionGroupResult actionGroupResult = new ActionGroupResult();
        actionGroupResult.set(data);
        actionGroupResultLiveData.postValue(actionGroupResult);
    }

    public void setCourseResult(JSONObject data) {
        // Built directly from the JSON by the SportActionData constructor, unlike the other
        // models, which use set.
        SportActionData  actionGroupResult = new SportActionData(data);
        courseResultLiveData.postValue(actionGroupResult);
    }

    /**
     * Returns -1 instead of throwing, and the timer setters treat -1 as absent.
     */
    private int getInt(JSONObject data, String key) {
        try {
            return data.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
