/*
 * Holds one per-group result event, posted when a course result carries an action index of 0 or
 * more. It parses the same keys as ActionGroup and builds the same kind of clip list. set fills
 * the group fields, and getVoicesList turns them into an ordered list of paths.
 */
package com.ixtetec.ixtetec.model;

import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.utils.DateUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个动作组完成后的
 */
public class ActionGroupResult {


    /**
     * 当前组别
     */
    public int groupIndex;

    /**
     * 总组数
     */
    public int groupCount;

    /**
     * 计数类型：0:以秒为单位 其他:以次数为单位
     */
    public int countType;

    /**
     * 总次数（不含准备动作）
     */
    public int actionCount;

    /**
     * 起始动作
     */
    public String name;


    /**
     * 起始动作视频
     */
    public String videoUrl;


    /**
     * 单个动作提示语
     */
    public String audioUrl;

    /**
     * titleVoiceUrl is read last, so if any key is missing the parse stops there and audioUrl
     * stays null on a new instance.
     */
    public void set(JSONObject data) {
        try {
            groupIndex = data.getInt("action");
            groupCount = data.getInt("actionCnt");
            countType = data.getInt("stepType");
            actionCount = data.getInt("stepCnt");
            name = data.getString("title");
            videoUrl = data.getString("videoUrl");
            audioUrl = data.getString("titleVoiceUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the opening clip by position, testing groupIndex 0 before groupCount - 1. With
     * groupCount 3, index 1 falls through to the next-motion clip.
     */
    public ArrayList<String> getVoicesList() {
        ArrayList<String> voices = new ArrayList<>();
            //动作开始前的语音
            if (groupIndex == 0) {
                //第一个动作
                voices.add("voice/course/Eg_2_first_motion.mp3");
            } else if (groupIndex == groupCount - 1) {
                //最后一个动作
                voices.add("voice/course/Eg_14_last_motion.mp3");
            } else {
                //下一个动作
                voices.add("voice/course/Eg_13_next_motion.mp3");
            }
            if (audioUrl!=null){
                // The local path joins the list only inside back. Its position depends on when
                // back runs relative to the count clips added below.
                VolleyHttp.loadFile(audioUrl, new VolleyHttp.FileCallBack() {
                    @Override
                    public void back(String path) {
                        voices.add(path);
                    }

                    @Override
                    public void progress(float pro) {

                    }
                });

            }
        // countType 0 selects the seconds phrasing (keep, number, seconds). Any other value
        // selects the repeat phrasing (repeat, number, times).
        if (countType == 0) {
            //以秒为单位
            voices.add("voice/course/Eevery_group_keep.mp3");
            voices.add("voice/number/N0" + DateUtils.unitFormat(actionCount) + ".mp3");
            voices.add("voice/common/Rseconds.mp3");

        } else {
            //以次数为单位
            voices.add("voice/course/Eg_5_every_group_repeat.mp3");
            voices.add("voice/number/N0" + DateUtils.unitFormat(actionCount) + ".mp3");
            voices.add("voice/common/Eg_6_time.mp3");
        }
        voices.add("voice/course/Eg_9_go.mp3");
        voices.add("voice/course/Ecountdownend.mp3");
        return voices;
    }

}
