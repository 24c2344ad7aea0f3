package com.ixtetec.ixtetec.other.umeng;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtetec.ixtetec.logic.LogicFind;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserMessageData;
import com.ixtetec.ixtetec.model.event.Event;
import com.ixtetec.ixtetec.other.livedata.RequestLiveData;
import com.ixtetec.ixtetec.utils.EventBusUtil;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.tag.TagManager;

import java.util.List;
import java.util.Map;

/**
 * Holds one PushAgent for the whole process. Tag and alias results are posted back to the thread
 * that first called GetInstance.
 */
public class UMengPushUtils {
    private final String TAG = "UMLog_Social";
    private static UMengPushUtils mInstance;
    private PushAgent mPushAgent;
    private String mDeviceToken = "";
    private static Handler handler;

    private UMengPushUtils(Context mContent) {
        mPushAgent = PushAgent.getInstance(mContent);
        initPush();
    }

    public static UMengPushUtils GetInstance(Context mContent) {
        if (null == mInstance) {
            // Only the application context reaches PushAgent, so the caller's activity is not kept
            // by the singleton.
            mInstance = new UMengPushUtils(mContent.getApplicationContext());
            // This Handler binds to the looper of the thread making the first call, so later tag
            // and alias callbacks run there.
            handler = new Handler();
        }
        return mInstance;
    }

    private void initPush() {
        // 每次弹框显示最多数量
        mPushAgent.setDisplayNotificationNumber(10);
        // 通知声音、呼吸灯、震动的设置
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(2);
        mPushAgent.setNotificationPlayVibrate(2);

        mPushAgent.setMessageHandler(messageHandler);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                LogUtils.i(TAG, "device token: " + deviceToken);
                // Until this runs, getDeviceToken returns an empty string. It stays empty if
                // registration fails.
                mDeviceToken = deviceToken;
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                LogUtils.i(TAG, "device token error:" + errorCode + errorMessage);
            }
        });
        // Called after register and the handlers are set, so the first messages after start
        // already use these handlers.
        mPushAgent.onAppStart();
        LogUtils.d(TAG, "Push initSuccess");
    }

    /**
     * 收到推送消息时, 按消息附带的 extra 键值分发处理, 然后交给默认实现生成通知
     */
    private UmengMessageHandler messageHandler = new UmengMessageHandler() {

        // Every extra entry is dispatched before the default notification is built. A message with
        // several extras triggers several handlers, in the map's iteration order.
        @Override
        public Notification getNotification(Context context, UMessage msg) {
            if (msg.extra != null) {
                for (Map.Entry<String, String> item : msg.extra.entrySet()) {
                    String mkey = item.getKey();
                    String value = item.getValue();
                    GetPushType(context, mkey.toString(), value.toString(), msg.extra);
                    LogUtils.d(TAG, "key:" + mkey + ",:value:" + value);
                }
            }

            // Returning the default notification keeps normal display; the dispatch above only
            // adds side effects.
            return super.getNotification(context, msg);
        }
    };

    /**
     * 用户点击通知后的处理
     */
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

        @Override
        public void launchApp(Context context, UMessage msg) {
            LogUtils.d(TAG, "launchApp");
            super.launchApp(context, msg);
            // super.launchApp has already run, so the app opens even when the click lands in a
            // non-main process and nothing is saved.
            if (!context.getApplicationInfo().processName.equals(context.getPackageName())) {
                return;
            }
            // 保存点击的消息内容
            FileUtils.WriteToFile(context, "userData", StringUtil.MD5(LogicFind.class.getName() + ".launchApp.UMessage"), msg.getRaw().toString());
        }

        @Override
        public void openUrl(Context context, UMessage msg) {
            LogUtils.d(TAG, "openUrl:" + msg.url);
            super.openUrl(context, msg);
        }

        @Override
        public void openActivity(Context context, UMessage msg) {
            LogUtils.d(TAG, "openActivity:" + msg.activity);
            super.openActivity(context, msg);
        }

        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {
            LogUtils.d(TAG, "dealWithCustomAction:" + msg.custom);
            super.dealWithCustomAction(context, msg);
        }
    };

    //添加标签
    public void addTAG(String mTAG) {
        mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(final boolean isSuccess, final ITagManager.Result result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            LogUtils.d(TAG, "标签添加成功");
                        } else {
                            LogUtils.d(TAG, "标签添加失败");
                        }
                    }
                });
            }
        }, mTAG);
    }

    //删除标签
    public void delTAG(String mTAG) {
        mPushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(final boolean isSuccess, final ITagManager.Result result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            LogUtils.d(TAG, "标签删除成功");
                        } else {
                            LogUtils.d(TAG, "标签删除失败");
                        }
                    }
                });
            }
        }, mTAG);
    }

    //获取标签
    public void getTAG() {
        mPushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(final boolean isSuccess, final List<String> result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            // Joins tags without a trailing separator: ["a","b","c"] gives
                            // "a、b、c". A null list logs an empty string.
                            StringBuilder sbTag = new StringBuilder();
                            if (null != result) {
                                for (int i = 0; i < result.size(); i++) {
                                    sbTag.append(result.get(i));
                                    if (i != result.size() - 1) {
                                        sbTag.append("、");
                                    }
                                }
                            }
                            LogUtils.d(TAG, "标签获取成功:" + sbTag.toString());
                        } else {
                            LogUtils.d(TAG, "获取标签失败");
                        }
                    }
                });
            }
        });
    }

    //添加别名
    public void addAlias(String alias, String aliasType) {
        mPushAgent.addAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "别名添加成功");
                    }
                });
            }
        });
    }

    //删除别名
    public void delAlias(String alias, String aliasType) {
        mPushAgent.deleteAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "别名删除成功");
                    }
                });
            }
        });
    }

    //设置别名
    public void setAlias(String alias, String aliasType) {
        mPushAgent.setAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "别名设置成功");
                    }
                });
            }
        });
    }

    /**
     * 获取诱导分享等运营窗口
     */
    private void showCardMessage(Activity mContent) {
        // The card shown is the one configured under the "main" label.
        InAppMessageManager.getInstance(mContent).showCardMessage(mContent, "main", new IUmengInAppMsgCloseCallback() {
            @Override
            public void onClose() {
                LogUtils.i(TAG, "card message close");
            }
        });
    }

    /**
     * 获取设备token
     **/
    public String getDeviceToken() {
        return mDeviceToken;
    }

    /**
     * Dispatches on a single extra entry. Type is the extra key and Content is its value; parms is
     * the whole extra map, used for chat fields.
     */
    private void GetPushType(Context context, String Type, String Content, Map<String, String> parms) {
        // Push handling can run in a non-main process, where the process name differs from the
        // package name. Refreshes only happen in the main process.
        if (!context.getApplicationInfo().processName.equals(context.getPackageName())) {
            return;
        }
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        // With no task left (the app swiped away) the app is not in front.
        if (rti.isEmpty()) {
            return;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = rti.get(0);
        ComponentName cn = runningTaskInfo.topActivity;
        // Refreshes only while one of this app's activities is on top of the task, so a
        // backgrounded app ignores pushes here.
        if (!cn.getPackageName().equals(context.getPackageName())) {
            return;
        }

        switch (Type) {
            case "friend":
                if (Content.equals("friendMessage")) {
                    LogicMgr.Get(LogicMine.class).SendGetUserMain();
                }
                break;
            case "message":
                //刷新未读消息
                new Handler(Looper.getMainLooper()).post(() -> {
                    LogicMgr.Get(LogicMine.class).SendGetUserMain(new RequestLiveData(obj -> {
                        UserMessageData userMessageData = (UserMessageData) obj;
                        EventBusUtil.sendEvent(new Event<>(1048594, userMessageData));
                        return null;
                    }));
                });
                if (Content.equals("userMessage")) {
                    //获取所有消息数量
                    LogicMgr.Get(LogicMine.class).SendGetUserMain();
                } else if (Content.equals("userChat")) {
                    // sessionType is read but not sent; only fromUserId travels with the event.
                    String userId = parms.get("fromUserId");
                    String sessionType = parms.get("sessionType"); //会话类型
                    EventBusUtil.sendEvent(new Event<>(1048584, userId));
                } else if (Content.equals("goodNotify")) {
                    //点赞通知
                    EventBusUtil.sendEvent(new Event<>(1048592, null));
                } else if (Content.equals("commentNotify")) {
                    //评论通知
                    EventBusUtil.sendEvent(new Event<>(1048585, null));
                } else if (Content.equals("fanNotify")) {
                    //粉丝通知
                    EventBusUtil.sendEvent(new Event<>(1048593, null));
                } else if (Content.equals("friendMessage")) {
                    // 不做处理
                }
                break;
        }
    }
}
