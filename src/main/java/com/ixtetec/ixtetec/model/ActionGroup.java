/*
 * Holds one next-section event that describes an action group, and turns it into an ordered list
 * of voice clip paths to play before the group starts. set reads the group position, count type,
 * target count and title media from the JSON.
 */
package com.ixtetec.ixtetec.model;

import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.utils.DateUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionGroup {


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
     * 起始动作提示语
     */
    public String audioUrl;

    /**
     * A missing key stops parsing at that point. audioUrl is read last, so on a fresh instance any
     * failure leaves it null.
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
     * Clip order is transition, title voice, count phrase, go, then countdown end. Index 0 is
     * tested first, so with groupCount 1 the only group gets the first-motion clip, not the
     * last-motion one.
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
            //动作播报
            if (audioUrl!=null){
            // The downloaded path is added only when back runs. Its place in the list depends on
            // when loadFile calls back relative to the adds below.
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
        if (countType == 0) {
            //以秒为单位
            voices.add("voice/course/Eevery_group_keep.mp3");
            // The number clip name is built from DateUtils.unitFormat of actionCount. The same
            // pattern serves both count types.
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
