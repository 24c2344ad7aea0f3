/*
 * Builds and shows the app's modal dialogs through static helpers. Each helper inflates a layout
 * or a DialogConfirm view into an androidx AlertDialog, styles its window, wires click listeners
 * and calls show. Confirm handlers turn the user's choice into a map or data object and pass it to
 * a logic module fetched through LogicMgr.Get (LogicMine, LogicState or LogicTrain), then dismiss.
 * Nothing is returned to the caller. The update flow works with DownloadService: updateDialog2
 * queues a download whose FileCallBack drives the progress views and reports back through
 * UpdateCallBack. Several wheel pickers share DialogWheelAdapter, which draws each row as a
 * DialogWheelItem so it can take the medium font.
 */
package com.ixtetec.ixtetec.view.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.LogicTrain;
import com.ixtetec.ixtetec.logic.data.StyleData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.UserPlanSetting;
import com.ixtetec.ixtetec.logic.data.WeightData;
import com.ixtetec.ixtetec.service.DownloadService;
import com.ixtetec.ixtetec.utils.AppUtils;
import com.ixtetec.ixtetec.utils.ContextUtil;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.DialogConfirm;
import com.ixtetec.ixtetec.view.FragmentSportGeneralPage1;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.util.WheelUtils;
import com.wx.wheelview.widget.WheelItem;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and nested types and keeps no instance state. Each dialog's state
 * lives in final locals that its anonymous listeners capture.
 */
public class IxtetecAppDialog {

    /**
     * Lets the caller of updateDialog2 decide what follows the update prompt. jump is called when
     * the app should carry on: a download for the URL is already queued, the user hides the
     * dialog, a non-forced update is cancelled, or a download finishes while the app is in the
     * background. finish is called only when a forced update is given up.
     */
    public interface UpdateCallBack {
        void jump();
        void finish();
    }

    /**
     * Shows an update prompt for a package that is already at path. The install button hands path
     * to AppUtils.install and does not dismiss the dialog, so with isForce true the dialog stays
     * on screen after install starts.
     */
    public static void updateDialog(final Activity mContext, String title, String VersionName, String date, String msg, boolean isForce, final String path) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_checkupdate, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        // A non-forced prompt can be closed with Back or by touching outside. A forced one can be
        // closed by neither, which leaves install as the only control.
        builder.setCancelable(!isForce);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.setCanceledOnTouchOutside(!isForce);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg_transparent);

        TextView mViewTitle = view.findViewById(R.id.view_title);
        TextView mViewVersionName = view.findViewById(R.id.view_versionName);
        TextView mViewDate = view.findViewById(R.id.view_date);
        TextView mViewMsg = view.findViewById(R.id.view_msg);
        LinearLayout mViewInstall = view.findViewById(R.id.view_install);

        mViewTitle.setText(title);
        mViewVersionName.setText(VersionName);
        mViewDate.setText(date);
        mViewMsg.setText(msg);

        mViewInstall.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                AppUtils.install(mContext, path);
            }
        });
        dialog.show();

    }

    /**
     * Shows the update prompt that downloads the package itself. Download and retry queue the same
     * DownloadService task, progress fills the circle, a failure swaps in the retry layout, and
     * success dismisses the dialog. If DownloadService already has a task for this download URL,
     * no dialog is built and callback.jump runs at once, so a repeated call during a download
     * opens nothing new.
     */
    public static void updateDialog2(final Activity mContext, String title, final String VersionName, int ApkSize, String date, String msg, final boolean isForce, final String download, final UpdateCallBack callback) {
        if (DownloadService.isExistTask(download)) {
            if (callback != null) {
                callback.jump();
            }
            return;
        }

        // Inflation and every resource lookup below go through the application context; only the
        // AlertDialog builder is given the activity.
        final Context content = mContext.getApplicationContext();
        View view = LayoutInflater.from(content).inflate(R.layout.ixtetec_dialog_checkupdate, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        // Read by create on the next line, so Back cancels the prompt only when the update is not
        // forced.
        builder.setCancelable(!isForce);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.setCanceledOnTouchOutside(!isForce);
        builder.setCancelable(false);
        // Replaces the setting made two lines above, so a touch outside never dismisses this
        // dialog, forced or not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg_transparent);

        TextView mViewTitle = view.findViewById(R.id.view_title);
        TextView mViewVersionName = view.findViewById(R.id.view_versionName);
        TextView mViewApkSize = view.findViewById(R.id.view_apkSize);
        TextView mViewDate = view.findViewById(R.id.view_date);
        TextView mViewMsg = view.findViewById(R.id.view_msg);
        TextView mViewHide = view.findViewById(R.id.view_hide);
        final TextView mViewCancelText = view.findViewById(R.id.download_cancle_text);
        TextView mViewRetry = view.findViewById(R.id.view_retry);
        final IxtetecCircleProgress progress = view.findViewById(R.id.download_pro);
        final TextView mViewDownloadingText = view.findViewById(R.id.downloading);

        final LinearLayout downloadLayout = view.findViewById(R.id.download_layout);
        final LinearLayout mViewProgressLayout = view.findViewById(R.id.progress_layout);
        final LinearLayout mViewWrongLayout = view.findViewById(R.id.wrong_layout);
        LinearLayout mViewDownloadNow = view.findViewById(R.id.view_download_now);
        LinearLayout mViewDownloadCancle = view.findViewById(R.id.view_download_cancle);


        mViewTitle.setText(title);
        mViewVersionName.setText(VersionName);
        // ApkSize is divided by 1024 and shown with two decimals before the MB label, e.g. 20480
        // gives 20.00MB; the decimal mark follows the device locale.
        mViewApkSize.setText("大小：" + String.format(Locale.getDefault(), "%.2f", ApkSize / 1024f) + "MB");
        mViewDate.setText(date);
        mViewMsg.setText(msg);

        //如果是强制更新，隐藏稍后更新
        if (isForce) {
            mViewHide.setVisibility(View.GONE);
            // The cancel button of a forced update reads as giving up, which matches cancelClick
            // calling finish in that case.
            mViewCancelText.setText(R.string.ixtetec_giveup);
        }

        // One callback serves the first download and every retry, so progress and results keep
        // landing in this dialog's views until hideClick detaches it from the task.
        final VolleyHttp.FileCallBack downloadCallBack = new VolleyHttp.FileCallBack() {
            @Override
            public void back(String path) {
                // A null path signals failure: the progress layout is swapped for the retry layout
                // and the status line shows the failure text.
                if (path == null) {
                    mViewProgressLayout.setVisibility(View.GONE);
                    mViewWrongLayout.setVisibility(View.VISIBLE);
                    mViewDownloadingText.setText("下载失败");
                } else {
                    LogUtils.d("=======UpdateUtils", "安装包下载完毕");
                    dialog.dismiss();
                    // After a successful download, jump is called only when the app is not in the
                    // foreground; with the app in front the dialog simply closes.
                    if (!ContextUtil.isAppForeground(content)) {
                        if (callback != null) {
                            callback.jump();
                        }
                    }
                }
            }

            @Override
            public void progress(float pro) {
                // pro is treated as a fraction and turned into a whole percent that feeds both the
                // status format and the circle, e.g. 0.427 gives 42.
                mViewDownloadingText.setText(String.format(Locale.getDefault(), content.getResources().getString(R.string.ixtetec_downloading), (int) (pro * 100)));
                progress.setValue((int) (pro * 100));
            }
        };

        IxtetecOnMultiClickListener downloadClick = new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Hides the buttons and resets the progress views to 0 before queueing, so a retry
                // after a failure starts from an empty circle instead of the last value reached.
                downloadLayout.setVisibility(View.GONE);
                mViewProgressLayout.setVisibility(View.VISIBLE);
                mViewDownloadingText.setText(String.format(Locale.getDefault(), content.getResources().getString(R.string.ixtetec_downloading), 0));
                // Restyles the circle on each click; the setters chain, so all of them apply to
                // the same progress view.
                progress.setShowEndPoint(false).setPreProgress(content.getResources().getColor(R.color.ixtetec_gray_font)).setCircleBackgroud(content.getResources().getColor(R.color.ixtetec_white)).setProgressColor(content.getResources().getColor(R.color.ixtetec_update_btn)).setProdressWidth(DisplayUtils.dip2px(4f));
                progress.setValue(0);

                // Clears the failure layout that an earlier attempt may have shown.
                mViewWrongLayout.setVisibility(View.GONE);
                LogUtils.d("=======UpdateUtils", download);
                // Queues the download under the same URL key that isExistTask checks at the top of
                // this method.
                DownloadService.addDownloadTask(content, download, "更新", downloadCallBack);
            }
        };

        IxtetecOnMultiClickListener cancelClick = new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // For a forced update finish is reported; otherwise jump is reported so the app
                // can go on. The dialog closes in both cases.
                if (isForce) {
                    if (callback != null) {
                        callback.finish();
                    }
                } else {
                    if (callback != null) {
                        callback.jump();
                    }
                }
                dialog.dismiss();
            }
        };

        IxtetecOnMultiClickListener hideClick = new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Closes the dialog without cancelling the download here. Clearing the task's
                // callback stops progress and results from reaching the views of the hidden
                // dialog.
                dialog.dismiss();
                DownloadService.setCallback(download, null);
                if (callback != null) {
                    callback.jump();
                }
            }
        };


        mViewDownloadNow.setOnClickListener(downloadClick);
        mViewDownloadCancle.setOnClickListener(cancelClick);
        mViewHide.setOnClickListener(hideClick);
        // Retry reuses downloadClick, so it repeats the whole reset-and-queue sequence with the
        // same callback.
        mViewRetry.setOnClickListener(downloadClick);


        dialog.show();

    }

    public static void showListDialog(final Activity activity, List<String> strings, int gravity) {
        LayoutInflater.from(activity).inflate(R.layout.ixtetec_dialog_list, null);
    }

    /**
     * Bottom sheet with an edit field prefilled with the current user name. Save sends the text as
     * userName to LogicMine.UpdateUserData and closes; cancel only closes.
     */
    public static void userNameDialog(final Activity mContext, UserData mInfo)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_edit_username, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        final AlertDialog dialog =  builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Width is widened after create, through the window attributes, so the sheet spans the
        // screen; the other bottom pickers repeat this setup.
        WindowManager.LayoutParams para = dialog.getWindow().getAttributes();
        para.width = WindowManager.LayoutParams.MATCH_PARENT;
        para.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(para);
        final EditText editText = view.findViewById(R.id.editusername_edit);
        editText.setText(mInfo.userName);
        // Puts the cursor after the last character so typing appends to the current name.
        editText.setSelection(editText.getText().length());
        editText.setFocusableInTouchMode(true);
        editText.setCursorVisible(true);
        editText.requestFocus();
        // Together with the focus request above, this makes the window show the keyboard as soon
        // as the dialog appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        TextView mViewDiaCancel = view.findViewById(R.id.dialogbottom_cancel);
        mViewDiaCancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });

        TextView mViewDiaCfm = view.findViewById(R.id.dialogbottom_confirm);
        mViewDiaCfm.setText(mContext.getResources().getString(R.string.ixtetec_save));
        mViewDiaCfm.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The text is sent exactly as typed, with no trimming or length check.
                String newName = editText.getText().toString();
                Map<String, Object> values = new HashMap<>();
                values.put("userName", newName);
                LogicMgr.Get(LogicMine.class).UpdateUserData(values);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Bottom sheet with a men row and a women row. Tapping a row sends userSex 1 or 2 and closes,
     * even when that value is already the current one.
     */
    public static void userSexDialog(final Activity mContext, UserData mInfo)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_edit_sex, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        final AlertDialog dialog =  builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        WindowManager.LayoutParams para = dialog.getWindow().getAttributes();
        para.width = WindowManager.LayoutParams.MATCH_PARENT;
        para.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(para);

        RelativeLayout mViewMen = view.findViewById(R.id.dialogeditsex_men);
        mViewMen.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Map<String, Object> values = new HashMap<>();
                values.put("userSex", 1);
                LogicMgr.Get(LogicMine.class).UpdateUserData(values);
                dialog.dismiss();
            }
        });
        TextView mViewMenTitle = mViewMen.findViewById(R.id.sexitem_sex);
        mViewMenTitle.setText(mContext.getResources().getString(R.string.ixtetec_men));
        // Marks the current choice by disabling its title and showing its check image. A userSex
        // other than 1 or 2 marks neither row.
        if (mInfo.userSex == 1) {
            mViewMenTitle.setEnabled(false);
            ImageView mMenImage = mViewMen.findViewById(R.id.sexitem_imageview);
            mMenImage.setVisibility(View.VISIBLE);
        }

        RelativeLayout mViewWomen = view.findViewById(R.id.dialogeditsex_women);
        mViewWomen.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Map<String, Object> values = new HashMap<>();
                values.put("userSex", 2);
                LogicMgr.Get(LogicMine.class).UpdateUserData(values);
                dialog.dismiss();
            }
        });
        TextView mViewWomenTitle = mViewWomen.findViewById(R.id.sexitem_sex);
        mViewWomenTitle.setText(mContext.getResources().getString(R.string.ixtetec_women));
        if (mInfo.userSex == 2) {
            mViewWomenTitle.setEnabled(false);
            ImageView mWomenImage = mViewWomen.findViewById(R.id.sexitem_imageview);
            mWomenImage.setVisibility(View.VISIBLE);
        }

        TextView mViewDiaCancel = view.findViewById(R.id.dialogeditsex_cancel);
        mViewDiaCancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Birthday picker with year, month and day wheels. The birthday is a yyyymmdd number: 19900315
     * splits into year 1990, month 3 and day 15, and confirm rebuilds the number the same way.
     */
    public static void userBirthDialog(final Activity mContext, UserData mInfo)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_birth, null);
        int headColor = mContext.getResources().getColor(R.color.ixtetec_app_light);

        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = headColor;
        wheelViewStyle.textColor = mContext.getResources().getColor(R.color.ixtetec_text_light);
        wheelViewStyle.holoBorderColor = mContext.getResources().getColor(R.color.ixtetec_app_line);
        wheelViewStyle.holoBorderWidth = WheelUtils.dip2px(mContext, 0.25f);
        wheelViewStyle.selectedTextSize = 25;
        wheelViewStyle.textSize = 20;

        // The last selectable year is the one before the current year of
        // DateUtils.GetCurServerDate.
        Date curTime = new Date(DateUtils.GetCurServerDate());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curTime);
        int year = calendar.get(Calendar.YEAR) - 1;
        // Integer division and remainder pull the three parts out of the yyyymmdd value.
        int sel_year = (int)(mInfo.birthday / 10000);
        int sel_mon = (int)((mInfo.birthday % 10000) / 100);
        int sel_day = (int)(mInfo.birthday % 100);

        final WheelView wYearView = view.findViewById(R.id.dialog_birth_year);
        List<String> years_str = new ArrayList<>();
        // Lists the 110 years that end at year, oldest first, and turns sel_year from a year into
        // its list index, e.g. with year 2023 the list runs from 1914 to 2023 and 1990 becomes
        // index 76.
        for (int i = 0; i < 110; i++) {
            if (year - 109 + i == sel_year) {
                sel_year = i;
            }
            years_str.add(String.valueOf(year - 109 + i));
        }

        final DialogWheelAdapter<String> adapterYear = new DialogWheelAdapter<>(mContext);
        wYearView.setSkin(WheelView.Skin.Holo);
        wYearView.setStyle(wheelViewStyle);
        wYearView.setWheelSize(5);
        wYearView.setExtraText(mContext.getResources().getString(R.string.ixtetec_year), headColor, WheelUtils.dip2px(mContext, 8)
                , WheelUtils.dip2px(mContext, 30));
        wYearView.setWheelAdapter(adapterYear);
        wYearView.setWheelData(years_str);


        final WheelView wMonView = view.findViewById(R.id.dialog_birth_mon);
        List<String> mon_str = new ArrayList<>();
        // Applies the same value-to-index swap to months, so month 3 becomes index 2; labels are
        // zero-padded to two digits.
        for (int i = 0; i < 12; i++) {
            if (i + 1 == sel_mon) {
                sel_mon = i;
            }
            mon_str.add(String.format(Locale.getDefault(), "%02d", i + 1));
        }

        final DialogWheelAdapter<String> adapterMon = new DialogWheelAdapter<>(mContext);
        wMonView.setSkin(WheelView.Skin.Holo);
        wMonView.setStyle(wheelViewStyle);
        // The month and day wheels loop around; the year wheel does not.
        wMonView.setLoop(true);
        wMonView.setWheelSize(5);
        wMonView.setExtraText(mContext.getResources().getString(R.string.ixtetec_mon), headColor, WheelUtils.dip2px(mContext, 8)
                , WheelUtils.dip2px(mContext, 20));
        wMonView.setWheelAdapter(adapterMon);
        wMonView.setWheelData(mon_str);


        final WheelView wDayView = view.findViewById(R.id.dialog_birth_day);
        final List<String> day_str = new ArrayList<>();
        // Starts with 31 days whatever the stored month is; the listener below resizes the list
        // once a year or month is selected.
        for (int i = 0; i < 31; i++) {
            if (i + 1 == sel_day) {
                sel_day = i;
            }
            day_str.add(String.format(Locale.getDefault(), "%02d", i+1));
        }

        final DialogWheelAdapter<String> adapterDay = new DialogWheelAdapter<>(mContext);
        wDayView.setSkin(WheelView.Skin.Holo);
        wDayView.setStyle(wheelViewStyle);
        wDayView.setLoop(true);
        wDayView.setWheelSize(5);
        wDayView.setExtraText(mContext.getResources().getString(R.string.ixtetec_day), headColor, WheelUtils.dip2px(mContext, 8)
                , WheelUtils.dip2px(mContext, 20));
        wDayView.setWheelAdapter(adapterDay);
        wDayView.setWheelData(day_str);

        // rebuild the day list when the selected year or month changes its length
        WheelView.OnWheelItemSelectedListener onWheelItemSelectedListener = new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String o) {
                // Reads the current item of both wheels instead of using position, so one listener
                // serves the year and month wheels alike.
                String curYear = (String) wYearView.getSelectionItem();
                String curMon = (String) wMonView.getSelectionItem();
                // Gets the length of the selected month from DateUtils. When it equals the current
                // list size nothing is rebuilt and the chosen day is kept.
                int day = DateUtils.getMaxDayByYearMonth(Integer.parseInt(curYear), Integer.parseInt(curMon));
                if (day == day_str.size()) {
                    return;
                }
                // The shared list is rebuilt in place and the day wheel jumps back to its first
                // entry, e.g. moving from a 31-day month to a 30-day one leaves 01 to 30 with 01
                // selected.
                day_str.clear();
                for (int i= 0;i < day; i++){
                    day_str.add(String.format(Locale.getDefault(),"%02d",i+1));
                }
                wDayView.setWheelData(day_str);
                wDayView.setSelection(0);

            }
        };

        wYearView.setOnWheelItemSelectedListener(onWheelItemSelectedListener);
        wMonView.setOnWheelItemSelectedListener(onWheelItemSelectedListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        final AlertDialog dialog =  builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        WindowManager.LayoutParams para = dialog.getWindow().getAttributes();
        para.width = WindowManager.LayoutParams.MATCH_PARENT;
        para.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(para);

        TextView mViewDialogConfirm = view.findViewById(R.id.dialogbottom_confirm);
        mViewDialogConfirm.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Zero-padded labels parse back to plain ints ("03" gives 3), so the sum is
                // year*10000 + month*100 + day.
                long newBirthDay = Integer.parseInt((String) wYearView.getSelectionItem()) * 10000 + Integer.parseInt((String) wMonView.getSelectionItem()) * 100
                        + Integer.parseInt((String) wDayView.getSelectionItem());
                Map<String, Object> values = new HashMap<>();
                values.put("birthday", newBirthDay);
                LogicMgr.Get(LogicMine.class).UpdateUserData(values);
                dialog.dismiss();
            }
        });

        dialog.show();

        // The indexes are copied into finals so the delayed Runnable can capture them.
        final int fSelYear = sel_year;
        final int fSelMon = sel_mon;
        final int fSelDay = sel_day;
        // Selections are applied 100 ms after show, through a Handler on the calling thread's
        // looper, once the wheels have been put on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                wYearView.setSelection(fSelYear);
                wMonView.setSelection(fSelMon);
                wDayView.setSelection(fSelDay);
            }
        }, 100);
    }

    /**
     * Height picker in centimetres. The wheel runs from 30 to 245, widened to take in a stored
     * height outside that range, e.g. 170 gives 30 to 245 with 170 at index 140, and 20 gives 20
     * to 245 at index 0.
     */
    public static void userHeightDialog(final Activity mContext, UserData mInfo)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_height, null);
        int headColor = mContext.getResources().getColor(R.color.ixtetec_app_light);

        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = headColor;
        wheelViewStyle.textColor = mContext.getResources().getColor(R.color.ixtetec_text_light);
        wheelViewStyle.holoBorderColor = mContext.getResources().getColor(R.color.ixtetec_app_line);
        wheelViewStyle.holoBorderWidth = WheelUtils.dip2px(mContext, 0.25f);
        wheelViewStyle.selectedTextSize = 25;
        wheelViewStyle.textSize = 20;

        WheelView wHView = view.findViewById(R.id.dialogheight_h);
        List<String> strHs = new ArrayList<>();
        int selHIndex = 0;
        int a = Math.min(mInfo.height, 30);
        int b = Math.max(mInfo.height, 245);
        for (int i = a;i <= b;i++) {
            if (i == mInfo.height) {
                // The index is taken before the label is added, so it points at the stored
                // height's entry.
                selHIndex = strHs.size();
            }
            strHs.add(String.valueOf(i));
        }
        DialogWheelAdapter<String> adapterH = new DialogWheelAdapter<>(mContext);
        wHView.setWheelAdapter(adapterH);
        wHView.setSkin(WheelView.Skin.Holo);
        wHView.setWheelData(strHs);
        wHView.setStyle(wheelViewStyle);
        wHView.setWheelSize(5);

        wHView.setExtraText(mContext.getResources().getString(R.string.ixtetec_cm), headColor, WheelUtils.dip2px(mContext, 8)
                , WheelUtils.dip2px(mContext, 30));

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        final AlertDialog dialog =  builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        WindowManager.LayoutParams para = dialog.getWindow().getAttributes();
        para.width = WindowManager.LayoutParams.MATCH_PARENT;
        para.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(para);

        TextView mViewDialogCancel = view.findViewById(R.id.dialogbottom_cancel);
        mViewDialogCancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });

        TextView mViewDialogConfirm = view.findViewById(R.id.dialogbottom_confirm);
        mViewDialogConfirm.setText(mContext.getResources().getString(R.string.ixtetec_save));
        mViewDialogConfirm.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The selected label is the height itself, so it parses straight into the value
                // that is sent.
                int newHeight = Integer.parseInt((String) wHView.getSelectionItem());
                Map<String, Object> values = new HashMap<>();
                values.put("height", newHeight);
                LogicMgr.Get(LogicMine.class).UpdateUserData(values);
                dialog.dismiss();
            }
        });

        // Here show itself waits for the 100 ms delay, so the dialog appears with the wheel
        // already on the stored height.
        final int fSelH = selHIndex;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                wHView.setSelection(fSelH);
                dialog.show();
            }
        }, 100);
    }

    /**
     * Weight picker that reuses the height layout with its title changed. The wheel shows weight /
     * 1000 in whole units, and confirm multiplies the chosen value back by 1000.
     */
    public static void userWeightDialog(final Activity mContext, final UserData mInfo)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_height, null);
        int headColor = mContext.getResources().getColor(R.color.ixtetec_wheel_sel_text);

        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = headColor;
        wheelViewStyle.textColor = Color.GRAY;
        wheelViewStyle.holoBorderColor = mContext.getResources().getColor(R.color.ixtetec_app_line);
        wheelViewStyle.holoBorderWidth = WheelUtils.dip2px(mContext, 0.25f);
        wheelViewStyle.selectedTextSize = 25;
        wheelViewStyle.textSize = 20;

        WheelView wHView = view.findViewById(R.id.dialogheight_h);
        TextView tvTitle = view.findViewById(R.id.textView);
        tvTitle.setText(R.string.ixtetec_weight);
        List<String> strHs = new ArrayList<>();
        int selHIndex = 0;
        // The range starts at 30 or lower and ends at 300 or higher so the stored weight fits,
        // e.g. 65000 gives 30 to 300.
        int a = (int)Math.min(mInfo.weight / 1000f, 30f);
        int b = mInfo.weight / 1000f > 300 ? (int)(mInfo.weight / 1000f) : 300;
        for (int i = a;i <= b;i++) {
            // Only a whole-unit weight matches: 65000 gives 65.0 at index 35, while 65500 gives
            // 65.5, never matches, and falls through to the check below.
            if (i == mInfo.weight / 1000f) {
                selHIndex = strHs.size();
            }
            // fall back to 60 when the current weight is not in the list
            if(i == 60 && selHIndex == 0){
                selHIndex = strHs.size();
            }
            strHs.add(String.valueOf(i));
        }

        DialogWheelAdapter<String> adapterH = new DialogWheelAdapter<>(mContext);
        wHView.setWheelAdapter(adapterH);
        wHView.setSkin(WheelView.Skin.Holo);
        wHView.setWheelData(strHs);
        wHView.setStyle(wheelViewStyle);
        wHView.setWheelSize(5);
        // Selection is set right away, before show, with no delayed Runnable.
        wHView.setSelection(selHIndex);

        wHView.setExtraText(mContext.getResources().getString(R.string.ixtetec_weight_unit), headColor, WheelUtils.dip2px(mContext, 15)
                , WheelUtils.dip2px(mContext, 50));

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        final AlertDialog dialog =  builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Drops the decor view's padding so the sheet reaches the screen edges at the full width
        // set below.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams para = dialog.getWindow().getAttributes();
        para.width = WindowManager.LayoutParams.MATCH_PARENT;
        para.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(para);

        TextView mViewDialogCancel = view.findViewById(R.id.dialogbottom_cancel);
        mViewDialogCancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });

        TextView mViewDialogConfirm = view.findViewById(R.id.dialogbottom_confirm);
        mViewDialogConfirm.setText(mContext.getResources().getString(R.string.ixtetec_save));
        mViewDialogConfirm.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                int newWeight = Integer.parseInt((String) wHView.getSelectionItem());
                WeightData newWeightdata = new WeightData();
                // Stored in the same scale as mInfo.weight, e.g. 65 becomes 65000.
                newWeightdata.weight = newWeight * 1000;
                newWeightdata.date = DateUtils.GetCurServerDate();
                // BMI uses the wheel value and the height in metres, e.g. 65 with height 170 gives
                // 65 / 1.7 / 1.7, about 22.49. A height of 1 or less gives 0 instead.
                newWeightdata.bmi = (mInfo.height > 1) ? (newWeight / (mInfo.height / 100f))
                        / (mInfo.height / 100f) : 0f;
                // Sent through LogicState as a new weight record, dated by
                // DateUtils.GetCurServerDate, not through UpdateUserData.
                LogicMgr.Get(LogicState.class).SendUpdateWeight(newWeightdata);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Colour picker. Moving the colour bar recolours the preview text, and save writes the chosen
     * colour into the hand ring style and sends it with its current step and time styles.
     */
    public static void colorDialog(Activity mContext)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_color_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        final AlertDialog dialog =  builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

        final TextView mViewText = view.findViewById(R.id.textView_desc);
        IxtetecColorBar mViewColorBar = view.findViewById(R.id.dialog_color_bar);
        // A one-element array, so the anonymous listeners can change the value. It starts at red
        // until the bar reports a colour.
        final int[] mColor = {Color.RED};
        mViewText.setTextColor(mColor[0]);

        mViewColorBar.setOnColorChangerListener(new IxtetecColorBar.ColorChangeListener(){
            @Override
            public void colorChange(int color)
            {
                mColor[0] = color;
                mViewText.setTextColor(mColor[0]);
            }
        });

        TextView mViewDiaCancel = view.findViewById(R.id.dialogbottom_cancel);
        mViewDiaCancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });

        TextView mViewDiaCfm = view.findViewById(R.id.dialogbottom_confirm);
        mViewDiaCfm.setText(mContext.getResources().getString(R.string.ixtetec_save));
        mViewDiaCfm.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Writes the colour into the style object returned from the current hand ring
                // settings before it is serialised.
                StyleData newStyle = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().style;
                newStyle.color = mColor[0];

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("color", newStyle.color);
                    jsonObject.put("stepStyle", newStyle.stepStyle);
                    jsonObject.put("timeStyle", newStyle.timeStyle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, Object> values = new HashMap<>();
                values.put("style", jsonObject);
                LogicMgr.Get(LogicMine.class).SendUpdateHandringSetting(values);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Centred DialogConfirm that asks about entering sport generalize. Both answers close it and
     * call owner.goBack(true); confirm then opens FragmentSportGeneralPage1 in actmain_fragments,
     * while cancel shows a tip.
     */
    public static void sportGeneralDialog(final FragmentActivity mContext, final IxtetecFragment owner)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final DialogConfirm dia_confirm = new DialogConfirm(mContext, owner,
                mContext.getResources().getString(R.string.ixtetec_sport_generalize_enter),
                mContext.getResources().getString(R.string.ixtetec_sport_generalize_desc), null);
        builder.setView(dia_confirm);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dia_confirm.SetCallback(new DialogConfirm.Callback()
        {
            @Override
            public void OnConfirm()
            {
                dialog.dismiss();
                // goBack runs before AddFragment, so the new page is added after the owner has
                // gone back.
                owner.goBack(true);
                owner.AddFragment(R.id.actmain_fragments, new FragmentSportGeneralPage1());
            }

            @Override
            public void OnCancel()
            {
                dialog.dismiss();
                owner.goBack(true);
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_sport_generalize_not_enter));
            }
        });
        dialog.show();
    }

    /**
     * Logout confirmation. The description depends on the account: if any of identifer, wxId, qqId
     * or sinaId is valid, the bound-account text is used; otherwise the notbind text is used.
     */
    public static void outLoginDialog(final FragmentActivity mContext, final IxtetecFragment owner, UserData mInfo)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final DialogConfirm dia_confirm;
        if (StringUtil.isValid(mInfo.identifer) || StringUtil.isValid(mInfo.wxId)
                || StringUtil.isValid(mInfo.qqId) || StringUtil.isValid(mInfo.sinaId)) {
            dia_confirm = new DialogConfirm(mContext, owner,
                    mContext.getResources().getString(R.string.ixtetec_confirm_quit),
                    mContext.getResources().getString(R.string.ixtetec_confirm_quit_desc), null);
        }  else {
            dia_confirm = new DialogConfirm(mContext, owner,
                    mContext.getResources().getString(R.string.ixtetec_confirm_quit),
                    mContext.getResources().getString(R.string.ixtetec_confirm_quit_desc_notbind), null);
        }

        builder.setView(dia_confirm);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dia_confirm.SetCallback(new DialogConfirm.Callback()
        {
            @Override
            public void OnConfirm()
            {
                // Clears the device login flag, sends logout with no callback and runs
                // AppUtils.initQuit, all before the dialog closes.
                LogicMgr.Get(LogicMine.class).setDevLogin(false);
                LogicMgr.Get(LogicMine.class).SendLogout(null);
                AppUtils.initQuit(mContext);
                dialog.dismiss();
            }

            @Override
            public void OnCancel()
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Plan reminder time picker. remindTime is counted in seconds and split into hour and minute,
     * e.g. 27000 gives hour 7 and minute 30. Confirm writes hour*3600 + min*60 back into setting
     * and sends it through LogicTrain.
     */
    public static void remindTimeEditDialog(final Activity mContext, final UserPlanSetting setting)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_plan_remind_time_edit, null);

        final WheelView mViewWheelView1 = view.findViewById(R.id.wheelView1);
        final WheelView mViewWheelView2 = view.findViewById(R.id.wheelView2);

        int hour = setting.remindTime / 3600;
        int min = (setting.remindTime % 3600) / 60;

        int headColor = mContext.getResources().getColor(R.color.ixtetec_app_light);
        int bgColor = mContext.getResources().getColor(R.color.ixtetec_dialog_bg);

        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = headColor;
        wheelViewStyle.textColor = Color.GRAY;
        wheelViewStyle.holoBorderColor = mContext.getResources().getColor(R.color.ixtetec_app_line);
        wheelViewStyle.holoBorderWidth = WheelUtils.dip2px(mContext, 0.25f);
        wheelViewStyle.selectedTextSize = 25;
        wheelViewStyle.backgroundColor = bgColor;
        wheelViewStyle.textSize = 14;

        List<String> hours = new ArrayList<>();
        List<String> mins = new ArrayList<>();
        int hourSel = 0;
        // Each label equals its index, so the selected index is the hour itself; an hour outside 0
        // to 23 leaves index 0 selected.
        for (int i = 0; i <= 23; i++) {
            if (i == hour) {
                hourSel = i;
            }
            hours.add(String.valueOf(i));
        }

        int minSel = 0;
        for (int i = 0; i <= 59; i++) {
            if (i == min) {
                minSel = i;
            }
            mins.add(String.valueOf(i));
        }

        // Uses the library's plain ArrayWheelAdapter, so these rows are not drawn as
        // DialogWheelItem and do not get its medium font.
        ArrayWheelAdapter<String> adapterHour = new ArrayWheelAdapter<>(mContext);
        ArrayWheelAdapter<String> adapterMin = new ArrayWheelAdapter<>(mContext);
        mViewWheelView1.setWheelAdapter(adapterHour);
        mViewWheelView2.setWheelAdapter(adapterMin);
        mViewWheelView1.setSkin(WheelView.Skin.Holo);
        mViewWheelView2.setSkin(WheelView.Skin.Holo);
        mViewWheelView1.setWheelData(hours);
        mViewWheelView2.setWheelData(mins);
        mViewWheelView1.setStyle(wheelViewStyle);
        mViewWheelView2.setStyle(wheelViewStyle);
        mViewWheelView1.setWheelSize(5);
        mViewWheelView2.setWheelSize(5);
        mViewWheelView1.setSelection(hourSel);
        mViewWheelView2.setSelection(minSel);
        mViewWheelView1.setExtraText(mContext.getResources().getString(R.string.ixtetec_time_hour), headColor, WheelUtils.dip2px(mContext, 8)
                , WheelUtils.dip2px(mContext, 20));
        mViewWheelView2.setExtraText(mContext.getResources().getString(R.string.ixtetec_time_min), headColor, WheelUtils.dip2px(mContext, 8)
                , WheelUtils.dip2px(mContext, 20));

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        WindowManager.LayoutParams para = dialog.getWindow().getAttributes();
        para.width = WindowManager.LayoutParams.MATCH_PARENT;
        para.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(para);

        TextView mViewDiaCancel = view.findViewById(R.id.dialogbottom_cancel);
        mViewDiaCancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });

        TextView mViewDiaCfm = view.findViewById(R.id.dialogbottom_confirm);
        mViewDiaCfm.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The labels match their indexes, so parsing them gives the hour and minute
                // directly.
                int hour = Integer.parseInt((String) mViewWheelView1.getSelectionItem());
                int min = Integer.parseInt((String) mViewWheelView2.getSelectionItem());

                // setting is changed in place, so the caller's object already holds the new time
                // when it is sent.
                setting.remindTime = hour * 3600 + min * 60;
                LogicMgr.Get(LogicTrain.class).sendUpdateUserPlanSetting(setting);
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Generic leave confirmation built from title and description string ids. Confirm calls
     * owner.goBack(false) and then closes; cancel only closes.
     */
    public static void outBackDialog(final FragmentActivity mContext, final IxtetecFragment owner, int titleId, int descId)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final DialogConfirm dia_confirm;
        dia_confirm = new DialogConfirm(mContext, owner, mContext.getResources().getString(titleId),
                    mContext.getResources().getString(descId), null);

        builder.setView(dia_confirm);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dia_confirm.SetCallback(new DialogConfirm.Callback()
        {
            @Override
            public void OnConfirm()
            {
                owner.goBack(false);
                dialog.dismiss();
            }

            @Override
            public void OnCancel()
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * WheelItem that applies the medium font to its text child in every constructor, after the
     * super constructor has built the item.
     */
    public static class DialogWheelItem extends WheelItem {
        public DialogWheelItem(Context context) {
            super(context);
            initTypeface(context);
        }

        public DialogWheelItem(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initTypeface(context);
        }

        public DialogWheelItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initTypeface(context);
        }



        /**
         * Looks up the child tagged 101 and gives it the medium font; when no such child is found
         * the item keeps its default font.
         */
        private void initTypeface(Context context) {
            TextView mViewTxt = (TextView) findViewWithTag(101);
            if (mViewTxt != null) {
                Typeface typeface = ResourcesCompat.getFont(context, R.font.medium);
                mViewTxt.setTypeface(typeface);

            }
        }
    }


    /**
     * ArrayWheelAdapter that draws each entry as a DialogWheelItem, so the picker rows that use it
     * get the medium font.
     */
    public static class DialogWheelAdapter<T> extends ArrayWheelAdapter<T> {
        private Context mContext;

        public DialogWheelAdapter(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            // The cast below relies on convertView being a DialogWheelItem, which holds when every
            // row of the wheel comes from this method. A recycled row only gets its text replaced.
            if (convertView == null) {
                convertView = new DialogWheelItem(mContext);
            }

            DialogWheelItem wheelItem = (DialogWheelItem) convertView;
            T item = getItem(position);

            // Text items are set directly; any other item goes through toString, so a null item
            // would throw here.
            if (item instanceof CharSequence) {
                wheelItem.setText((CharSequence) item);
            } else {
                wheelItem.setText(item.toString());
            }

            return convertView;
        }
    }
}
