/*
 * Opens a game app, or downloads its package when it cannot be launched. startGame tries to launch
 * the package named in the game data. When that fails, it probes the download size on a background
 * thread and hands over to checkGameApk. checkGameApk either asks the user to confirm through a
 * size dialog or goes straight to downloadApk, which queues the file with DownloadService. An
 * optional progress view also serves as the running-download marker: a second start while it is
 * visible cancels the download.
 */
package com.ixtetec.ixtetec.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.AsyncDownloadFileTask;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.GameInfoData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.service.DownloadService;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecSectorProgressView;

import java.io.IOException;

public class UtilGames {
    /**
     * Wires the progress view to the download callback: progress values go to the view, and
     * completion hides it.
     */
    public static void startGame(final Context context, final GameInfoData mGameInfoData, final IxtetecSectorProgressView viewPro) {
        startGame(context, mGameInfoData, viewPro, new VolleyHttp.FileCallBack() {
            @Override
            public void back(String path) {
                viewPro.setVisibility(View.INVISIBLE);
            }

            @Override
            public void progress(float pro) {
                viewPro.setProgerss(pro);
            }
        });
    }

    /**
     * Passes no progress view, so a repeated call cannot cancel a running download, and only the
     * caller's callback sees progress.
     */
    public static void startGame(final Context context, final GameInfoData mGameInfoData, final VolleyHttp.FileCallBack fileCallBack){
        startGame(context, mGameInfoData, null, fileCallBack);
    }

    private static void startGame(final Context context, final GameInfoData mGameInfoData, final IxtetecSectorProgressView viewPro, final VolleyHttp.FileCallBack callBack) {
        if (mGameInfoData == null) return;
        try {
            // Throws NameNotFoundException when the package is unknown, which sends control to the
            // download branch below.
            context.getPackageManager().getApplicationInfo(mGameInfoData.packageNameAnd, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(mGameInfoData.packageNameAnd);
            // An installed package with no launchable activity is treated the same as a missing
            // one.
            if (intent == null) {
                throw new PackageManager.NameNotFoundException(mGameInfoData.packageNameAnd);
            }
            // Needed because the context may not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Passes the Bluetooth address of the user's type-1 device to the game, but only while
            // that device is still bound.
            UserDeviceInfo info = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(1);
            if (info != null && !info.unBind) {
                intent.putExtra("Mac", info.devBT);
            }
            context.startActivity(intent);

        } catch (PackageManager.NameNotFoundException e) {
            // A visible progress view means this game is already downloading, so the tap cancels
            // that task instead of starting another.
            if (viewPro != null && viewPro.getVisibility() == View.VISIBLE) {
                //已经在下载，直接取消下载任务
                DownloadService.removeDownloadTask(mGameInfoData.urlAnd);
                viewPro.setVisibility(View.INVISIBLE);
                return;
            }
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Runs on a new thread, so these lookups and the ones in checkGameApk stay
                        // off the main thread. The returned length is discarded, and an
                        // IOException skips checkGameApk entirely.
                        AsyncDownloadFileTask.getContentLength(
                                StringUtil.isNetUrl(mGameInfoData.urlAnd) ? mGameInfoData.urlAnd :
                                        AliyunOss.getInstance().getOssUrl(AliyunOss.getInstance().getOssClient(), mGameInfoData.urlAnd, null));
                        checkGameApk(context, mGameInfoData, viewPro, callBack);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }.start();
        }
    }

    private static void checkGameApk(final Context context, final GameInfoData mGameInfoData, final IxtetecSectorProgressView viewPro, final VolleyHttp.FileCallBack callBack) {
        // Network type 1 starts the download at once; any other type first shows a confirmation
        // dialog with the file size.
        if (Network.checkNetWorkType(context) != 1) {
            try {
                final long len = AsyncDownloadFileTask.getContentLength(StringUtil.isNetUrl(mGameInfoData.urlAnd) ? mGameInfoData.urlAnd :
                        AliyunOss.getInstance().getOssUrl(AliyunOss.getInstance().getOssClient(), mGameInfoData.urlAnd, null));
                // A zero length ends the flow with no dialog and no download.
                if (len == 0) {
                    return;
                }
                // The dialog work is posted to the main looper because this method runs on the
                // worker thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    View dialog_view = LayoutInflater.from(context).inflate(R.layout.ixtetec_dialog_downloadnowifi, null);
                    TextView apk_length = (TextView) dialog_view.findViewById(R.id.diadownnowifi_con);
                    // Fills the layout's format string with the size in megabytes: 52428800 bytes
                    // gives 50.0.
                    apk_length.setText(String.format(apk_length.getText().toString(), (float) len / (1024 * 1024)));
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(dialog_view);
                    final AlertDialog dialog = builder.create();
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
                    ((TextView) dialog_view.findViewById(R.id.dialogbottom_cancel)).setOnClickListener(new IxtetecOnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ((TextView) dialog_view.findViewById(R.id.dialogbottom_confirm)).setOnClickListener(new IxtetecOnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            downloadApk(context, mGameInfoData, viewPro, callBack);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            downloadApk(context, mGameInfoData, viewPro, callBack);
            return;
        }
    }

    private static void downloadApk(Context context, GameInfoData mGameInfoData, final IxtetecSectorProgressView viewPro, VolleyHttp.FileCallBack callBack) {
        if (viewPro != null) {
            // Posted to the main looper because downloadApk can run on the worker thread. It makes
            // the view visible, which the cancel check in startGame relies on.
            new Handler(Looper.getMainLooper()).post(() -> viewPro.setVisibility(View.VISIBLE));
        }
        DownloadService.addDownloadTask(context, mGameInfoData.urlAnd, mGameInfoData.title, callBack);
    }
}
