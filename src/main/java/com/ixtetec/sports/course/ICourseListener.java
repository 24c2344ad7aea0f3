package com.ixtetec.sports.course;

import org.json.JSONObject;

/**
 * Receives every native event that is not one of the data requests.
 */
public interface ICourseListener {
    /**
     * 课程向使用者发送的事件
     * @param eventId 事件ID
     * @param eventData 事件数据
     */
    public void on_event(int eventId, JSONObject eventData);
}
