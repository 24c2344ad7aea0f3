/*
 * Runs a Course9Axis session from a Bluetooth motion band and republishes the engine's events
 * through an ActionInteraction. connect gives the device and the engine the same settings, hooks
 * the fragment's lifecycle, and builds an adapter that serves course and action JSON. It then
 * starts the engine, routes each nine-value sample from the device into course.process, and
 * connects. courseListener hands each engine event to the matching ActionInteraction setter. The
 * lifecycle callbacks map resume, pause and destroy to course.time_play, course.time_stop and
 * course.destroy.
 */
package com.ixtetec.ixtetec.model;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alnevex.me.util.UtilLog;
import com.ixtetec.bt.interfaces.IBlueToothDevice;
import com.ixtetec.sports.course.Course9Axis;
import com.ixtetec.sports.course.ICourseAdapter;
import com.ixtetec.sports.course.ICourseListener;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.CourseActionData;
import com.ixtetec.ixtetec.logic.data.CourseData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionInteractionUnit implements LifecycleObserver {
    private Course9Axis course = new Course9Axis();
    /**
     * These four values go to both the device setters and course.start, so change them together.
     */
    private int flag = 511;
    private int acc = 2;
    private int gyr = 3;
    private int lv = 4;
    private ActionInteraction actionInteraction = new ActionInteraction();

    public void connect(Fragment fragment, IBlueToothDevice ble, CourseData courseData) {
        // Added before course.start, so events raised from the start onward reach courseListener;
        // onDestroy removes it.
        course.addListener(courseListener);
        ble.SetFlag(flag);
        ble.SetAcc(acc);
        ble.SetGry(gyr);
        ble.SetLevel(lv);
        // Registers this object so the annotated onResume, onPause and onDestroy follow the
        // fragment's lifecycle.
        fragment.getLifecycle().addObserver(this);
        ICourseAdapter adapter = getAdapter(courseData);
        course.start(adapter, flag, acc, gyr, lv);
        ble.SetListener(new IBlueToothDevice.IListener() {
            @Override
            public void OnConnectComplete(int error) {
                UtilLog.method("OnConnectComplete == ：" + error);
            }

            @Override
            public void OnDisconnect() {
                UtilLog.method("OnDisconnect == ：" + "device");
            }

            @Override
            public void OnBuletoothEnable(boolean enable) {
                UtilLog.method("OnBuletoothEnable == ：" + enable);
            }

            @Override
            public void OnWriteFail() {
                UtilLog.method("OnWriteFail == ：");
            }

            @Override
            public void On9Six(final int AX, final int AY, final int AZ, final int GX, final int GY, final int GZ, final int MX, final int MY, final int MZ, final long Time, final int packageindex) {
                // Packs the readings in the order AX, AY, AZ, GX, GY, GZ, MX, MY, MZ.
                course.process(new int[]{AX, AY, AZ, GX, GY, GZ, MX, MY, MZ});
            }
        });
        // Connect runs last, after the engine has started and the device listener is set.
        ble.Connect(fragment.getContext());
    }

    public void sectReady(int key) {
        course.section_ready(key);
    }

    public void play(int key) {
        course.section_play(key);
    }

    /**
     * Ends the session; courseListener stays registered until onDestroy removes it.
     */
    public void finishCourse(){
        course.destroy();
    }

    public ActionInteraction getActionInteraction() {
        return actionInteraction;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        course.time_play();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        course.time_stop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        course.destroy();
        course.removeListener(courseListener);
    }

    /**
     * Collects every course action listed in courseData.actions together with its action. It skips
     * keys for which LogicSport has no course action or no action. Course actions are keyed by
     * their own key and actions by actionId, so a repeated key or actionId keeps only the last
     * entry put.
     */
    private ICourseAdapter getAdapter(CourseData courseData) {
        SparseArray<CourseActionData> mCourseActions = new SparseArray<>();
        SparseArray<ActionData> mActions = new SparseArray<>();

        Iterator<ArrayList<Integer>> ids = courseData.actions.values().iterator();
        while (ids.hasNext()) {
            for (Integer key : ids.next()) {
                CourseActionData courseAction = LogicMgr.Get(LogicSport.class).GetCourseAction(key);
                if (courseAction == null) {
                    continue;
                }
                ActionData action = LogicMgr.Get(LogicSport.class).GetAction(courseAction.actionId);

                if (action == null) {
                    continue;
                }

                mCourseActions.put(key, courseAction);
                mActions.put(courseAction.actionId, action);
            }
        }
        return new ICourseAdapter() {
            @Override
            public String getCourse(Integer key) {
                // Ignores the key and returns the whole course as JSON.
                return courseData.ToJsonString();
            }

            @Override
            public String getActionData(Integer key) {
                // Looked up by actionId; returns null for an action that was skipped or never
                // listed.
                ActionData action = mActions.get(key);
                if (action != null) {
                    return action.ToJsonString();
                }
                return null;
            }

            @Override
            public String getActionDataExt(Integer key) {
                // Looked up by the course action key; returns null when that key was skipped.
                CourseActionData courseAction = mCourseActions.get(key);
                if (courseAction != null) {
                    return courseAction.ToJsonString();
                }
                return null;
            }
        };
    }

    private ICourseListener courseListener = new ICourseListener() {
        @Override
        public void on_event(int cmd, JSONObject data) {
            if (cmd != Course9Axis.ON_SECTION_PROCESS) {
                UtilLog.sout("cmd：" + cmd + "====" + data.toString());
            }

            // The names shift one level: ON_NEXT_CHAPTER goes to setSection, ON_NEXT_SECTION to
            // setStep (an ActionGroup), and ON_NEXT_STEP to setActionCount. Commands not listed
            // are ignored.
            switch (cmd) {
                case Course9Axis.ON_COURSE_TIME:
                    actionInteraction.setCourseForwardTime(data);
                    break;
                case Course9Axis.ON_SECTION_REST_CD:
                    //休息时间
                    actionInteraction.setRestTime(data);
                    break;
                case Course9Axis.ON_SECTION_READY_CD:
                    //动作偏移时间 3 2 1...;
                    actionInteraction.setReadyCountdown(data);
                    break;
                case Course9Axis.ON_SECTION_TIME:
                    //动作时间
                    actionInteraction.setActionTime(data);
                    break;

                case Course9Axis.ON_SECTION_START:
                    //手环显示类型和状态
                    actionInteraction.setActionHandStart(data);
                    break;
                case Course9Axis.ON_SECTION_PROCESS:
                    //手环进度
                    actionInteraction.setActionHandProgress(data);
                    break;
                case Course9Axis.ON_COURSE_RESULT:
                    try {
                        // A non-negative action marks one group's result and a negative one the
                        // whole course. With no action key, getInt throws, the catch logs it, and
                        // nothing is posted.
                        if (data.getInt("action")>=0){
                            //单个动作组结果
                            actionInteraction.setActionGroupResult(data);

                        } else {
                            //整个课程结果
                            actionInteraction.setCourseResult(data);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case Course9Axis.ON_NEXT_COURSE:
                    actionInteraction.setCourse(data);
                    break;
                case Course9Axis.ON_NEXT_CHAPTER:
                    actionInteraction.setSection(data);
                    break;
                case Course9Axis.ON_NEXT_SECTION:
                    actionInteraction.setStep(data);
                    break;
                case Course9Axis.ON_NEXT_STEP:
                    actionInteraction.setActionCount(data);
                    break;
            }
        }
    };
}
