/*
 * Holds a day-level step summary and converts it to and from JSON with matching key names. It
 * carries overall totals, the same five totals split by the three step sources, a date string and
 * a percent. recalculateData refreshes one source's five subtotals from a list of StepData
 * records. The overall totals and percent are set only from JSON or by callers.
 */
package com.ixtetec.ixtetec.logic.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class StepDataBrief extends BaseData implements Serializable {
    /**
     * -1 means no id. ToMap omits id and dataId while they hold -1.
     */
    public long id = -1;
    public long dataId = -1;
    public String date = "";
    public int percent = 0;
    public int timeLen = 0;
    public int burning = 0;
    public int stepNum = 0;
    public int walkLen = 0;
    public int floor = 0;

    /**
     * These fields have no initializer, so Java starts each at 0.
     */
    public int runSpiritTimeLen, runSpiritBurning, runSpiritStepNum, runSpiritWalkLen, runSpiritFloor;
    public int handRingTimeLen, handRingBurning, handRingStepNum, handRingWalkLen, handRingFloor;
    public int appTimeLen, appBurning, appStepNum, appWalkLen, appFloor;

    public StepDataBrief() {

    }

    /**
     * A null object leaves the defaults. An absent key keeps the field's current value, so date
     * stays "" and id stays -1 when their keys are missing.
     */
    public StepDataBrief(JSONObject data) {
        if (data == null) {
            return;
        }

        id = data.optLong("id", -1);
        dataId = data.optLong("dataId", dataId);
        date = data.optString("date", date);
        percent = data.optInt("percent", percent);
        timeLen = data.optInt("timeLen", timeLen);
        burning = data.optInt("burning", burning);
        stepNum = data.optInt("stepNum", stepNum);
        walkLen = data.optInt("walkLen", walkLen);
        floor = data.optInt("floor", floor);

        runSpiritTimeLen = data.optInt("runSpiritTimeLen", runSpiritTimeLen);
        runSpiritBurning = data.optInt("runSpiritBurning", runSpiritBurning);
        runSpiritStepNum = data.optInt("runSpiritStepNum", runSpiritStepNum);
        runSpiritWalkLen = data.optInt("runSpiritWalkLen", runSpiritWalkLen);
        runSpiritFloor = data.optInt("runSpiritFloor", runSpiritFloor);
        handRingTimeLen = data.optInt("handRingTimeLen", handRingTimeLen);
        handRingBurning = data.optInt("handRingBurning", handRingBurning);
        handRingStepNum = data.optInt("handRingStepNum", handRingStepNum);
        handRingWalkLen = data.optInt("handRingWalkLen", handRingWalkLen);
        handRingFloor = data.optInt("handRingFloor", handRingFloor);
        appTimeLen = data.optInt("appTimeLen", appTimeLen);
        appBurning = data.optInt("appBurning", appBurning);
        appStepNum = data.optInt("appStepNum", appStepNum);
        appWalkLen = data.optInt("appWalkLen", appWalkLen);
        appFloor = data.optInt("appFloor", appFloor);
    }

    @Override
    public String ToJsonString() {
        JSONObject data = new JSONObject(ToMap());

        return data.toString();
    }

    @Override
    public Map<String, Object> ToMap() {
        // A HashMap keeps no key order, so the JSON text may list keys in any order.
        Map<String, Object> map = new HashMap<String, Object>();

        if (id != -1) {
            map.put("id", id);
        }
        if (dataId != -1) {
            map.put("dataId", dataId);
        }
        // date is always written, as "" when it was never set.
        map.put("date", date);
        map.put("percent", percent);
        map.put("timeLen", timeLen);
        map.put("burning", burning);
        map.put("stepNum", stepNum);
        map.put("walkLen", walkLen);
        map.put("floor", floor);

        map.put("runSpiritTimeLen", runSpiritTimeLen);
        map.put("runSpiritBurning", runSpiritBurning);
        map.put("runSpiritStepNum", runSpiritStepNum);
        map.put("runSpiritWalkLen", runSpiritWalkLen);
        map.put("runSpiritFloor", runSpiritFloor);

        map.put("handRingTimeLen", handRingTimeLen);
        map.put("handRingBurning", handRingBurning);
        map.put("handRingStepNum", handRingStepNum);
        map.put("handRingWalkLen", handRingWalkLen);
        map.put("handRingFloor", handRingFloor);

        map.put("appTimeLen", appTimeLen);
        map.put("appBurning", appBurning);
        map.put("appStepNum", appStepNum);
        map.put("appWalkLen", appWalkLen);
        map.put("appFloor", appFloor);

        return map;
    }

    /**
     * Resets the chosen source's five subtotals to 0, then sums them over datas, so two calls with
     * the same list give the same result. For example, two run spirit records with stepNum 1200
     * and 800 give runSpiritStepNum 2000. whichDatas must be one of the StepData.STEP_DATA_FROM
     * constants; any other value changes nothing. Overall totals such as stepNum are not updated
     * here.
     */
    public void recalculateData(int whichDatas, List<StepData.Data> datas) {
        if (whichDatas == StepData.STEP_DATA_FROM_RUN_SPIRIT) {
            // The chained assignment zeroes all five fields before the loop. Without it, the sums
            // would add onto values left from JSON or an earlier call.
            this.runSpiritTimeLen = this.runSpiritBurning = this.runSpiritStepNum = this.runSpiritWalkLen = this.runSpiritFloor = 0;
            for (StepData.Data it : datas) {
                this.runSpiritBurning += it.burning;
                this.runSpiritTimeLen += it.timeLen;
                this.runSpiritFloor += it.floor;
                this.runSpiritWalkLen += it.walkLen;
                this.runSpiritStepNum += it.stepNum;
            }
        }
        else if (whichDatas == StepData.STEP_DATA_FROM_HAND_RING) {
            this.handRingTimeLen = this.handRingBurning = this.handRingStepNum = this.handRingWalkLen = this.handRingFloor = 0;
            for (StepData.Data it : datas) {
                this.handRingBurning += it.burning;
                this.handRingTimeLen += it.timeLen;
                this.handRingFloor += it.floor;
                this.handRingWalkLen += it.walkLen;
                this.handRingStepNum += it.stepNum;
            }
        }
        else if (whichDatas == StepData.STEP_DATA_FROM_APP) {
            this.appTimeLen = this.appBurning = this.appStepNum = this.appWalkLen = this.appFloor = 0;
            for (StepData.Data it : datas) {
                this.appBurning += it.burning;
                this.appTimeLen += it.timeLen;
                this.appFloor += it.floor;
                this.appWalkLen += it.walkLen;
                this.appStepNum += it.stepNum;
            }
        }
    }
}
