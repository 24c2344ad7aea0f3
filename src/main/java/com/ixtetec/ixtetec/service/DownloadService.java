/*
 * Runs file downloads keyed by path, holding queued tasks in static maps so callers can add work
 * before the service exists. The first add starts the service; its onCreate stores sInstance and
 * calls executeTask, while later adds call executeTask directly. Each task takes the lowest free
 * notification id from NOTIFICATION_ID_DOWNLOAD_Start up, shows a progress notification and runs
 * VolleyHttp.loadFile, and the first task started holds the foreground notification. When a
 * download succeeds, the file is installed at once if the app is in front, or an install
 * notification is posted otherwise; in both cases the task is then removed. When the last task
 * holding the foreground notification is removed, the service stops.
 */
package com.ixtetec.ixtetec.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.AsyncDownloadFileTask;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.utils.AppUtils;
import com.ixtetec.ixtetec.utils.ContextUtil;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.NotificationUtil;
import com.ixtetec.ixtetec.utils.Tips;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {
    private static final String TAG = DownloadService.class.getSimpleName();
    private static DownloadService sInstance = null;
    /**
     * Queued and running tasks keyed by download path; a path appears at most once, so adding it
     * again only replaces its callback.
     */
    private static Map<String, DownloadTask> sDownloadTasks = new HashMap<>();
    /**
     * Notification ids in use; only the keys matter and the values are always true. Ids are freed
     * by removeDownloadTask or removeNotifyId and reused by the lowest-free search.
     */
    private static Map<Integer, Boolean> sNotifyIds = new HashMap<>();

    /**
     * Per-download state; pro is the last percent shown (0 to 100), and isServiceForeground marks
     * the task whose notification backs startForeground.
     */
    private static class DownloadTask {
        int pro = 0;
        int notificationId = -1;
        boolean isServiceForeground = false;
        String path = "";

        String title = "";
        Notification notification = null;

        AsyncDownloadFileTask downloadFileTask = null;
        VolleyHttp.FileCallBack downloadCallback = null;
    }

    public static boolean isExistTask(String path){
        return sDownloadTasks.containsKey(path);
    }

    public static void addDownloadTask(Context context, final String path, String title, VolleyHttp.FileCallBack callBack) {
        if (sDownloadTasks.containsKey(path)) {
            setCallback(path, callBack);
        } else {
            // Finds the lowest free id; for example, if the start id and start+1 are taken, the
            // loop stops at start+2.
            int indexNotificationId = NotificationUtil.NOTIFICATION_ID_DOWNLOAD_Start;
            while (sNotifyIds.containsKey(indexNotificationId)) {
                indexNotificationId++;
            }
            sNotifyIds.put(indexNotificationId, true);

            DownloadTask downloadTask = new DownloadTask();
            downloadTask.notificationId = indexNotificationId;
            downloadTask.title = title;
            downloadTask.path = path;
            downloadTask.downloadCallback = callBack;
            sDownloadTasks.put(path, downloadTask);

            // If no instance exists, starting the service leads to onCreate, which runs
            // executeTask; on O and later, the first task executed then calls startForeground
            // through showNotification. A failed start is printed and swallowed, leaving the task
            // queued until a service is created.
            DownloadService service = sInstance;
            if (service == null) {
                Intent intent = new Intent();
                intent.setClass(context, DownloadService.class);
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        context.startService(intent);
                    } else {
                        context.startForegroundService(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                service.executeTask();
            }
        }
    }

    public static void removeDownloadTask(String path) {
        if (!sDownloadTasks.containsKey(path)) return;
        DownloadTask downloadTask = sDownloadTasks.remove(path);
        if (downloadTask != null) sNotifyIds.remove(downloadTask.notificationId);

        DownloadService service = sInstance;
        if (service == null) return;
        // Only tasks this instance has already started have a download to pause and a notification
        // to remove; queued tasks are just dropped from the static maps above.
        downloadTask = service.mDownloadingTasks.remove(path);
        if (downloadTask == null) return;
        sInstance.stopTask(downloadTask);
    }

    public static void removeNotifyId(int notifyId) {
        sNotifyIds.remove(notifyId);
    }

    /**
     * Does nothing if the path is not queued; the new callback receives every later progress and
     * result event.
     */
    public static void setCallback(String path, VolleyHttp.FileCallBack callBack) {
        if (!sDownloadTasks.containsKey(path)) return;
        DownloadTask downloadTask = sDownloadTasks.get(path);
        downloadTask.downloadCallback = callBack;
    }

    /**
     * Becomes true once a started task has taken the foreground notification role.
     */
    private boolean mHasForeground = false;
    /**
     * Tasks this instance has started; the keys are a subset of sDownloadTasks.
     */
    private Map<String, DownloadTask> mDownloadingTasks = new HashMap<>();

    @Override
    public void onCreate() {
        LogUtils.d(TAG, "onCreate");

        super.onCreate();

        DownloadService.sInstance = this;
        executeTask();
    }

    private void executeTask(){
        // Iterates over a copy of the keys and skips paths already started, so repeated calls
        // start only the newly added tasks.
        List<String> paths = new ArrayList<>(sDownloadTasks.keySet());
        for (final String path : paths) {
            final DownloadTask task = sDownloadTasks.get(path);
            if (mDownloadingTasks.containsKey(path) || task == null) continue;
            mDownloadingTasks.put(path, task);
            task.notification = NotificationUtil.buildNotificationDownload(this);
            // The progress bar's maximum of 100 matches the percent scale held in pro.
            task.notification.contentView.setProgressBar(R.id.notification_pro, 100, 0, false);
            task.notification.contentView.setTextViewText(R.id.notification_title, task.title);
            // Only a task started while mHasForeground is false gets the foreground role.
            if (!mHasForeground) {
                task.isServiceForeground = true;
                mHasForeground = true;
            }
            showNotification(task);
            // The returned handle is kept so stopTask can pause this download.
            task.downloadFileTask = VolleyHttp.loadFile(path, new VolleyHttp.FileCallBack(){
                @Override
                public void back(String path) {
                    // The caller's callback runs first; a null path means the download failed.
                    if (task.downloadCallback != null) task.downloadCallback.back(path);
                    // On failure, a toast is shown and the task is removed, which frees its id and
                    // hides its progress notification.
                    if (path == null) {
                        Tips.show(DownloadService.this, task.title+"下载失败!");
                        removeDownloadTask(task.path);
                    } else {
                        if (ContextUtil.isAppForeground(DownloadService.this)) {
                            AppUtils.install(DownloadService.this, path);
                        } else {
                            Notification notification = NotificationUtil.buildNotificationDownload(DownloadService.this, "点击安装"+task.title);
                            NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                            // The install notification takes its own id and registers it, so later
                            // downloads cannot overwrite it; the id is released only through
                            // removeNotifyId.
                            int indexNotificationId = NotificationUtil.NOTIFICATION_ID_DOWNLOAD_Start;
                            while (sNotifyIds.containsKey(indexNotificationId)) {
                                indexNotificationId++;
                            }
                            sNotifyIds.put(indexNotificationId, true);

                            File file = new File(path);
                            Intent intent = new Intent( Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // From N on, file URIs cannot be shared with other apps, so a
                            // FileProvider content URI is used with a read grant; its authority is
                            // the package name plus ".fileprovider".
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri contentUri = FileProvider.getUriForFile(DownloadService.this,
                                        getApplicationContext().getPackageName()+".fileprovider", file);
                                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                            } else {
                                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            }
                            // Using the notification id as the request code keeps each install's
                            // PendingIntent separate under FLAG_UPDATE_CURRENT.
                            notification.contentIntent = PendingIntent.getActivity(DownloadService.this, indexNotificationId,
                                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            manager.notify(indexNotificationId, notification);
                        }
                        // Runs in both branches, so the progress notification is always cleared
                        // after success.
                        removeDownloadTask(task.path);
                    }
                }

                @Override
                public void progress(float pro) {
                    if (task.downloadCallback != null) task.downloadCallback.progress(pro);
                    // pro is a fraction; for example, 0.457 becomes 45, and further calls within
                    // the same percent return early, so the notification is refreshed at most 101
                    // times.
                    int curPro = (int)(pro*100);
                    if (task.pro == curPro) return;

                    task.pro = curPro;
                    task.notification.contentView.setProgressBar(R.id.notification_pro, 100, task.pro, false);
                    showNotification(task);
                }
            });
        }
    }

    /**
     * Called after the task has been taken out of mDownloadingTasks. If it held the foreground
     * role and other started tasks remain, the first one in map order takes the role and reposts;
     * otherwise the service stops itself. Its own notification is then hidden, by cancelling the
     * id if it lost the role, or through the foreground path if it kept it.
     */
    private void stopTask(DownloadTask task) {
        if (task == null) return;
        if (task.downloadFileTask != null) task.downloadFileTask.pauseDownload();
        if (task.isServiceForeground) {
            if (!mDownloadingTasks.isEmpty()) {
                DownloadTask t = mDownloadingTasks.values().iterator().next();
                t.isServiceForeground = true;
                task.isServiceForeground = false;
                showNotification(t);
            } else {
                stopSelf();
            }
        }
        hideNotification(task);
    }

    private void showNotification(DownloadTask task){
        // On O and later, startForeground with this task's id and notification makes it the
        // foreground notification; all other tasks use a plain notify.
        if (task.isServiceForeground) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(task.notificationId, task.notification);
            } else {
                startForeground(task.notificationId, task.notification);
            }
        } else {
            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(task.notificationId, task.notification);
        }
    }

    private void hideNotification(DownloadTask task){
        if (task.isServiceForeground) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                //notification
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(task.notificationId);
                //notification end
            } else {
                stopForeground(true);
            }
        } else {
            //notification
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(task.notificationId);
            //notification end
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "setDevLogin:onDestroy");
        // Loops over a copy of the keys because removeDownloadTask changes sDownloadTasks; every
        // running download is paused and every queued task is dropped.
        for (String path : new ArrayList<>(sDownloadTasks.keySet())) {
            removeDownloadTask(path);
        }
        // Cleared so that the next addDownloadTask starts a new service instead of calling into
        // this one.
        DownloadService.sInstance = null;
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogUtils.d(TAG, "onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

    @androidx.annotation.Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
