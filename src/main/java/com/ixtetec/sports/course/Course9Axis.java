/*
 * Drives a native course engine through CApi and relays its callbacks. start() stores the adapter,
 * makes this object CApi's only listener and sends the start arguments. The process, section and
 * time methods then send JSON or null payloads under fixed SET_ codes, and destroy() sends the
 * stop code and unregisters. Incoming codes 11 to 13 are answered with adapter data, and every
 * other code is broadcast to the registered ICourseListener objects.
 */
package com.ixtetec.sports.course;

import android.util.Log;

import com.ixtetec.sports.CApi;
import com.ixtetec.sports.ICallListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
	加速计，陀螺仪，地磁计课程接口
 */

public class Course9Axis implements ICallListener {

    // 使用者
    private ICourseAdapter adapter;

    // 观察者
    private List<ICourseListener> listeners = new ArrayList<ICourseListener>();

    // 提供给使用Course9axis的接口
    public void addListener(ICourseListener l) {
        // Listeners are called in insertion order; adding one twice delivers each event twice, and
        // remove drops only one occurrence.
        listeners.add(l);
    }

    public void removeListener(ICourseListener l) {
        listeners.remove(l);
    }

    // 使用默认值
    public void start(ICourseAdapter adapter,int flag,int accelerometerLevel,int gnyroscopeLevel,int frameRate) {
        start(adapter,flag,accelerometerLevel,gnyroscopeLevel,frameRate,null);
    }

    // 开始
    public void start(ICourseAdapter adapter,int flag,
                      int accelerometerLevel,
                      int gnyroscopeLevel,
                      int frameRate,JSONArray skipActionArr) {
        // The on_get_ handlers dereference adapter, so start has to run before native code asks
        // for course data.
        this.adapter = adapter;

        JSONObject jObjArgs = new JSONObject();
        try {
            jObjArgs.put("flag",flag);
            jObjArgs.put("frameRate",frameRate);
            jObjArgs.put("accLev",accelerometerLevel);
            jObjArgs.put("gyrLev",gnyroscopeLevel);
            // Magnetometer level and mode are always sent as 0, and the actions key is left out
            // entirely when skipActionArr is null.
            jObjArgs.put("magLev",0);
            jObjArgs.put("mode",0);
            if (skipActionArr != null) {
                jObjArgs.put("actions",skipActionArr);
            }
        } catch (JSONException e) {
            Log.e("debug","start e:"+e.getMessage());
        }

        // The listener is set before the start call so any callback raised while it runs reaches
        // this instance. Because CApi holds one static listener, another Course9Axis calling start
        // takes over all callbacks.
        CApi.setListener(this);
        CApi.call(SET_COURSE_START,jObjArgs.toString());
    }

    // 结束
    public void destroy() {
        // The destroy call runs while this listener is still set; CApi's listener is cleared only
        // afterwards.
        CApi.call(SET_COURSE_DESTROY,null);
        CApi.setListener(null);
    }

    // 向C传入数据
    public void process(int[] arr) {
        // Samples go out as a flat JSON array in the given order; for example, {1,2,3} becomes
        // [1,2,3].
        JSONArray jArr = new JSONArray();
        for(int i : arr) {
            jArr.put(i);
        }

        CApi.call(SET_COURSE_PROCESS,jArr.toString());
    }

    // 课节准备倒计时
    public void section_ready(int rest) {
        JSONObject jObjArgs = new JSONObject();
        try {
            jObjArgs.put("rest",rest);
        } catch (JSONException e) {
            Log.e("debug","section_rest e:"+e.getMessage());
        }

        CApi.call(SET_SECTION_READY,jObjArgs.toString());
    }

    // 播放视频
    public void section_play(int videoDuration) {
        JSONObject jObjArgs = new JSONObject();
        try {
            jObjArgs.put("videoDuration",videoDuration);
        } catch (JSONException e) {
            Log.e("debug","section_play e:"+e.getMessage());
        }

        CApi.call(SET_SECTION_PLAY,jObjArgs.toString());
    }

    // 跳课节
    public void section_next(int index) {
        JSONObject jObjArgs = new JSONObject();
        try {
            // The index argument is sent under the key "step".
            jObjArgs.put("step",index);
        } catch (JSONException e) {
            Log.e("debug","section_next e:"+e.getMessage());
        }

        CApi.call(SET_SECTION_NEXT,jObjArgs.toString());
    }

    // 课程播放时间
    public void time_play() {
        CApi.call(SET_COURSE_TIME_PLAY,null);
    }

    // 课程暂停时间
    public void time_stop() {
        CApi.call(SET_COURSE_TIME_STOP,null);
    }

    private static final int SET_COURSE_START = 1;
    private static final int SET_COURSE_DESTROY = 2;
    private static final int SET_COURSE_PROCESS = 3;


    private static final int SET_COURSE_TIME_PLAY = 4;
    private static final int SET_COURSE_TIME_STOP = 5;

    private static final int SET_SECTION_READY = 6;
    private static final int SET_SECTION_PLAY = 7;
    private static final int SET_SECTION_NEXT = 8;

    // 这部分主要接收C的消息,并把他传给Java上层使用
    // 而这部分请求去JAVA端 获取相关数据
    private static final int ON_GET_COURSE_DATA = 11;
    private static final int ON_GET_COURSE_ACTION = 12;
    private static final int ON_GET_ACTION_DATA = 13;

    // 接收C消息
    public static final int ON_NEXT_COURSE = 201;
    public static final int ON_NEXT_CHAPTER = 202;
    public static final int ON_NEXT_SECTION = 203;
    public static final int ON_NEXT_STEP = 204;
    public static final int ON_COURSE_RESULT = 205;

    /*
        暴露给Java使用者的时间线
     */
    // C回传给Java的事件值，Java根据C回传的值，决定干啥
    public static final int ON_COURSE_TIME = 101;

    public static final int ON_SECTION_REST_CD = 102;   // 恢复倒计时(包括下一节的时候等待)
    public static final int ON_SECTION_READY_CD = 103;  // 准备动作倒计时(开始下一节之前的时候 有个3 2 1 gogo）
    public static final int ON_SECTION_TIME = 104;      // 课程倒计时时间

    public static final int ON_SECTION_START = 301;     // 课节开始
    public static final int ON_SECTION_PROCESS = 302;   // 课节当前进度
    public static final int ON_SECTION_SCORE = 303;     // 课节完成得分
    public static final int ON_SECTION_VOICE = 304;

    @Override
    public String on_call(int type, String data) {
        JSONObject jObjArgs = null;

        try {

            // A null payload is treated as an empty object so events without data still reach
            // listeners; unparsable text makes on_call return null and drops the event.
            if (data == null) {
                data = "{}";
            }

            jObjArgs = new JSONObject(data);
        } catch (JSONException e) {
            Log.e("dphe","on_call e:"+e.getMessage());
        }

        if (null == jObjArgs) {
            return null;
        }

        String procRet = null;

        // For codes 11 to 13 the returned string goes back to the caller; for events, null is
        // returned.
        switch (type) {
            case ON_GET_COURSE_DATA:
                procRet = on_get_course_data(jObjArgs);
                break;
            case ON_GET_COURSE_ACTION:
                procRet = on_get_course_action(jObjArgs);
                break;
            case ON_GET_ACTION_DATA:
                procRet = on_get_action_data(jObjArgs);
                break;
            default:
                // Listeners must not add or remove listeners from inside on_event, since the
                // enhanced for over an ArrayList fails fast on modification.
                for (ICourseListener l : listeners) {
                    l.on_event(type, jObjArgs);
                }
                break;
        }
        //返回null对C没影响，返回json值回给C接口
        return procRet;
    }

    private String on_get_course_data(JSONObject jObjArgs) {
        int courseId = 0;
        try {
            // A missing key, or a value getInt cannot convert, falls back to 0 and the adapter is
            // still asked; for example, {} yields getCourse(0).
            if (jObjArgs.has("courseId")) {
                courseId = jObjArgs.getInt("courseId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return adapter.getCourse(courseId);
    }

    private String on_get_course_action(JSONObject jObjArgs) {
        int sectionId = 0;
        try {
            if (jObjArgs.has("sectionId")) {
                sectionId = jObjArgs.getInt("sectionId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Section requests are served by getActionDataExt, while actionId requests use
        // getActionData.
        return adapter.getActionDataExt(sectionId);
    }

    private String on_get_action_data(JSONObject jObjArgs) {
        int actionId = 0;
        try {
            if (jObjArgs.has("actionId")) {
                actionId = jObjArgs.getInt("actionId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return adapter.getActionData(actionId);
    }
}
