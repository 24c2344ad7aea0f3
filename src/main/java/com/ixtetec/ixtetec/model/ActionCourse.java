/*
 * Holds one next-course event. set reads the course position and the per-chapter seconds array and
 * sums that array into progressTotal. getCurrentProgressByIndex sums a leading part of the array.
 */
package com.ixtetec.ixtetec.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionCourse {
    /**
     * 课程总进度
     */
    public int progressTotal;

    /**
     * 当前课程进度
     */
    public int currentProgress;

    public int courseId;

    public int action;

    public int actionCnt;

    public int chapter;

    public int chapterCnt;

    public int seconds[];

    public void set(JSONObject data) {
        try {
            action = data.getInt("action");
            courseId = data.getInt("courseId");
            actionCnt = data.getInt("actionCnt");
            chapter = data.getInt("chapter");
            chapterCnt = data.getInt("chapterCnt");

            JSONArray array = data.getJSONArray("seconds");
            seconds = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                seconds[i] = array.getInt(i);
                // Adds onto the existing progressTotal. ActionInteraction builds a fresh instance
                // for each event, so the sum starts at 0; seconds [30, 45, 60] gives 135.
                progressTotal += seconds[i];
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前进度 (已播放节数相加)
     */
    public int getCurrentProgressByIndex(int chapter) {
        int currentProgress = 0;
        // Sums the first chapter entries, capped at the array length: with [30, 45, 60], chapter 2
        // gives 75 and chapter 5 gives 135. It uses the parameter, not the chapter field, and
        // needs seconds filled by set.
        for (int i = 0; i < Math.min(chapter, seconds.length); i++) {
            currentProgress += seconds[i];
        }
        return currentProgress;
    }
}
