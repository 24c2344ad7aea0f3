/*
 * Pairs the remaining rest countdown with the total rest time for one rest-countdown event.
 */
package com.ixtetec.ixtetec.model;

public class ActionRest {
    /**
     * 休息时间剩余
     */
    public int restCountdown;
    /**
     * 休息时间总时长
     */
    public int restTotalTime;

    public ActionRest(int restCountdown, int restTotalTime) {
        this.restCountdown = restCountdown;
        this.restTotalTime = restTotalTime;
    }
}
