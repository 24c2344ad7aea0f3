/*
 * A settings screen built as a fragment. onCreateView inflates the layout, findView caches every
 * row view, and init then wires the click handlers and fills in the row descriptions; init must
 * run after findView because it dereferences those fields. Most rows open another screen by adding
 * a fragment to the actmain_fragments container. The cache row is the exception: its size is
 * computed on a worker thread and posted back to the main thread through the shared size field,
 * which OnCache later reads. The school-info row stays in sync with a student LiveData, and the
 * device-reset row first checks Bluetooth and battery level.
 */
package com.ixtetec.ixtetec.view;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.StudentData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.school.logic.LogicSchool;
import com.ixtetec.ixtetec.utils.ChannelUtil;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.io.File;

public class FragmentMoreSetting extends IxtetecFragment {
    private UIHead mViewHead;

    private RelativeLayout mViewUserDataRoot;
    private IxtetecCircleImageView mViewUserDataImg;

    private RelativeLayout mViewAccountRoot;
    private TextView mViewAccountDesc;

    private RelativeLayout mViewSportRoot;
    private TextView mViewSportDesc;

    private RelativeLayout mViewCacheRoot;
    private TextView mViewCacheDesc;

    private RelativeLayout mViewFeedbackRoot;
    private TextView mViewFeedbackDesc;

    private RelativeLayout mViewAgreenRoot;
    private TextView mViewAgreenDesc;

    private RelativeLayout mViewAboutRoot;
    private TextView mViewAboutDesc;

    private RelativeLayout mViewDevResetRoot;
    private TextView mViewDevResetDesc;

    private RelativeLayout mViewSchoolInfoRoot;
    private TextView mViewSchoolInfoDesc;

    /**
     * Formatted cache size shown in the cache row. It starts at ".00B", and both the cache label
     * and OnCache treat that exact string as "nothing cached". The worker thread in init
     * overwrites it.
     */
    private String size = ".00B";
    private boolean mIsUpdate;
    /**
     * Content view of the reset-tips dialog while that dialog is open. initDialog only builds a
     * dialog while this is null, and confirming sets it back to null.
     */
    private DialogTips mDialogTips = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before init runs, because init and every click handler read resources through
        // mContext.
        mContext = getActivity();
        //加载布局管理器
        mView = inflater.inflate(R.layout.ixtetec_fragment_moresetting, null);
        StatusUtils.setStatusFontColor(getActivity(), true);
        findView();
        init();
        return mView;
    }

    private void findView(){
        mViewHead = mView.findViewById(R.id.view_head);
        mViewUserDataRoot = mView.findViewById(R.id.mine_more_setting_userdate);
        mViewUserDataImg = mView.findViewById(R.id.mine_more_setting_userdate_img);
        mViewAccountRoot = mView.findViewById(R.id.mine_more_setting_account);
        mViewAccountDesc = mView.findViewById(R.id.mine_more_setting_account_desc);
        mViewSportRoot = mView.findViewById(R.id.mine_more_setting_sport);
        mViewSportDesc = mView.findViewById(R.id.mine_more_setting_sport_desc);
        mViewCacheRoot = mView.findViewById(R.id.mine_more_setting_clear_cache);
        mViewCacheDesc = mView.findViewById(R.id.mine_more_setting_clear_cache_desc);
        mViewFeedbackRoot = mView.findViewById(R.id.mine_more_setting_feedback);
        mViewFeedbackDesc = mView.findViewById(R.id.mine_more_setting_feedback_desc);
        mViewAgreenRoot = mView.findViewById(R.id.mine_more_setting_agreen);
        mViewAgreenDesc = mView.findViewById(R.id.mine_more_setting_agreen_desc);
        mViewAboutRoot = mView.findViewById(R.id.mine_more_setting_about);
        mViewAboutDesc = mView.findViewById(R.id.mine_more_setting_about_desc);
        mViewDevResetRoot = mView.findViewById(R.id.mine_more_setting_dev_reset);
        mViewDevResetDesc = mView.findViewById(R.id.mine_more_setting_dev_reset_desc);
        mViewSchoolInfoRoot = mView.findViewById(R.id.mine_more_setting_school_info);
        mViewSchoolInfoDesc = mView.findViewById(R.id.mine_more_setting_school_info_desc);
    }

    private void init(){
        mViewHead.setOnClickButtonListener(OnHead);
        mViewUserDataRoot.setOnClickListener(OnUserData);
        mViewAccountRoot.setOnClickListener(OnAccount);
        mViewSportRoot.setOnClickListener(OnSport);
        mViewCacheRoot.setOnClickListener(OnCache);
        mViewFeedbackRoot.setOnClickListener(OnFeedback);
        mViewAgreenRoot.setOnClickListener(OnAgreen);
        mViewAboutRoot.setOnClickListener(OnAbout);
        mViewDevResetRoot.setOnClickListener(OnDevReset);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_setting));
        mViewUserDataImg.setBorderWidth(5);
        mViewUserDataImg.setBorderColor(mContext.getResources().getColor(R.color.ixtetec_transparent_b1));
        // If there is no user data, the avatar and account description keep whatever the layout
        // gives them.
        UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
        if (userData != null){
            if (!userData.userImg.isEmpty()) {
                // The image load is posted to the view's queue, so it runs on the UI thread after
                // the current setup has finished rather than inside it.
                mViewUserDataImg.post(new Runnable() {
                    @Override
                    public void run() {
                        VolleyHttp.loadImageNoClip(mViewUserDataImg,
                                userData.userImg, R.drawable.icon_avatar_img);
                    }
                });
            }
            // Picks one of four texts from which identifiers are valid. For example, a valid
            // identifer with an invalid wxId fails the first test and matches the second, which
            // shows the phone-only binding text.
            if (StringUtil.isValid(userData.identifer) && StringUtil.isValid(userData.wxId)) {
                mViewAccountDesc.setText(R.string.ixtetec_mine_setting_bind_phone_wx);
            } else if (StringUtil.isValid(userData.identifer)) {
                mViewAccountDesc.setText(R.string.ixtetec_mine_setting_bind_phone);
            } else if (StringUtil.isValid(userData.wxId)) {
                mViewAccountDesc.setText(R.string.ixtetec_mine_setting_bind_wx);
            }else {
                mViewAccountDesc.setText(R.string.ixtetec_mine_setting_not_bind);
            }
        }

        // Measuring the cache walks directories on disk, so it runs on a new thread to keep the UI
        // thread free.
        new Thread() {
            @Override
            public void run() {
                // Adds the app cache size to the sizes of the "photo" and "image" external files
                // directories, then formats the total into a single string.
                size = FileUtils.FormetFileSize(
                        FileUtils.GetCacheDataSize(mContext) +
                                FileUtils.GetDirectorySize(mContext.getExternalFilesDir("photo").getPath() + File.separator, null) +
                                FileUtils.GetDirectorySize(mContext.getExternalFilesDir("image").getPath() + File.separator, null)
                );

                // Views may only be changed on the main thread, so the label update is posted to
                // the main looper.
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // The sentinel ".00B" is replaced by the "not cached" string; any other
                        // value is shown exactly as formatted.
                        mViewCacheDesc.setText(size
                                .equals(".00B") ?
                                mContext.getResources().getString(R.string.ixtetec_not_cach) : size);
                    }
                });
            }
        }.start();

        // Sets the text from the current value straight away, because the observer below only
        // covers values delivered to it.
        if (ChannelUtil.getScoringRunInstance().getStudentDataLiveData().getValue() == null) {
            mViewSchoolInfoDesc.setText(getString(R.string.school_info_click_auth));
        } else {
            mViewSchoolInfoDesc.setText(getString(R.string.school_info_has_auth));
        }
        // Bound to the view lifecycle owner, so updates stop once this fragment's view is
        // destroyed. A null student means not yet authorised.
        ChannelUtil.getScoringRunInstance().getStudentDataLiveData().observe(getViewLifecycleOwner(), (StudentData student) -> {
            if (student == null) {
                mViewSchoolInfoDesc.setText(getString(R.string.school_info_click_auth));
            } else {
                mViewSchoolInfoDesc.setText(getString(R.string.school_info_has_auth));
            }
        });
        mViewSchoolInfoRoot.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // This decision reads LogicSchool's student LiveData, not the ChannelUtil one that
                // drives the text above. With no student it opens the authorisation screen with
                // isForce set to false; otherwise it opens the school info screen.
                if (LogicMgr.Get(LogicSchool.class).getStudentLiveData().getValue() == null) {
                    AddFragment(R.id.actmain_fragments, (IxtetecFragment) ARouter.getInstance().
                            build("/school/fragment/student_authorization").withBoolean("isForce", false).navigation());
                } else {
                    AddFragment(R.id.actmain_fragments, (IxtetecFragment) ARouter.getInstance().
                            build("/school/fragment/school_info").navigation());
                }
            }
        });
    }

    /**
     * Builds and shows a non-cancellable tips dialog only when none is open, so repeated calls
     * while it is showing do nothing.
     */
    private void initDialog(){
        if (mDialogTips == null){
            String title = mContext.getResources().getString(R.string.ixtetec_reset_title);
            String confirm = mContext.getResources().getString(R.string.ixtetec_reset_state_seach);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            mDialogTips = new DialogTips(mContext, null, title, confirm, null);
            builder.setView(mDialogTips);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            // The dialog view holds a reference to its AlertDialog. The confirm callback below
            // also uses the captured dialog directly to dismiss it.
            mDialogTips.SetDialog(dialog);
            mDialogTips.SetCallback(new DialogTips.Callback() {
                @Override
                public void OnConfirm(){
                    // The field is cleared before stopping the update, so the next call can build
                    // a fresh dialog.
                    mDialogTips = null;
                    LogicMgr.Get(LogicMine.class).StopUpdateDev();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Asks the user to confirm before clearing. A new dialog is built on every call, and this
     * fragment is passed to the dialog view.
     */
    private void showCleanCachDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String title = mContext.getResources().getString(R.string.ixtetec_mine_setting_name3);
        String confirm = getResources().getString(R.string.ixtetec_setting_cleancach_dialog_desc);
        DialogConfirm mDialogConfirm = new DialogConfirm(mContext, this, title,confirm, null);
        builder.setView(mDialogConfirm);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        mDialogConfirm.SetCallback(new DialogConfirm.Callback() {
            @Override
            public void OnConfirm(){
                // Deletes exactly the three locations that init measures: the app cache and the
                // "photo" and "image" directories.
                FileUtils.ClearCacheData(mContext);
                FileUtils.DeleteDirectory(mContext.getExternalFilesDir("photo").getPath() + File.separator, null);
                FileUtils.DeleteDirectory(mContext.getExternalFilesDir("image").getPath() + File.separator, null);
                Tips.show(mContext, getResources().getString(R.string.ixtetec_clean_success));
                // Re-running init recomputes the cache size on a new worker thread, so the label
                // and the size field reflect the cleared state. It also refreshes the other rows.
                init();
                dialog.dismiss();
            }

            @Override
            public void OnCancel(){
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //按钮监听
    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener(){
        @Override
        public void onClickItem(View v){

        }
        @Override
        public void onBack(){
            goBack(false);
        }
    };

    /**
     * Each navigation row builds a new fragment and adds it to the actmain_fragments container.
     */
    private IxtetecOnMultiClickListener OnUserData = new IxtetecOnMultiClickListener(){
        @Override
        public void onMultiClick(View v) {
            AddFragment(R.id.actmain_fragments, new FragmentEditUserInfo());
        }
    };

    private IxtetecOnMultiClickListener OnAccount = new IxtetecOnMultiClickListener(){
        @Override
        public void onMultiClick(View v) {
            AddFragment(R.id.actmain_fragments, new FragmentSettingAccountBind());
        }
    };

    private IxtetecOnMultiClickListener OnSport = new IxtetecOnMultiClickListener(){
        @Override
        public void onMultiClick(View v) {
            AddFragment(R.id.actmain_fragments, new FragmentInitGuideFour());
        }
    };

    private IxtetecOnMultiClickListener OnCache = new IxtetecOnMultiClickListener(){
        @Override
        public void onMultiClick(View v) {
            // While size is still the sentinel, the success tip appears without any dialog. That
            // includes taps made before the worker thread has written a real size.
            if (size.equals(".00B")){
                Tips.show(mContext, getResources().getString(R.string.ixtetec_clean_success));
                return;
            }
            showCleanCachDialog();
        }
    };

    private IxtetecOnMultiClickListener OnFeedback = new IxtetecOnMultiClickListener(){
        @Override
        public void onMultiClick(View v) {
            AddFragment(R.id.actmain_fragments, new FragmentSettingFeedBack());
        }
    };

    private IxtetecOnMultiClickListener OnAgreen = new IxtetecOnMultiClickListener(){
        @Override
        public void onMultiClick(View v) {
            // The web screen receives its url, its title and a type of "1" through its arguments
            // Bundle.
            FragmentWeb mWeb = new FragmentWeb();
            Bundle data = new Bundle();
            data.putString("url", "https://agreement.example/web/agreement/");
            data.putString("title", getResources().getString(R.string.ixtetec_setting_about_name3));
            data.putString("type","1");
            mWeb.setArguments(data);
            AddFragment(R.id.actmain_fragments, mWeb);
        }
    };

    private IxtetecOnMultiClickListener OnAbout = new IxtetecOnMultiClickListener(){
        @Override
        public void onMultiClick(View v) {
            AddFragment(R.id.actmain_fragments, new FragmentSettingAbout());
        }
    };

    private IxtetecOnMultiClickListener OnDevReset = new IxtetecOnMultiClickListener(){
        @Override
        public void onMultiClick(View v) {
            // If the Bluetooth check fails, the reset does not start. The user is offered a dialog
            // whose confirm asks to turn Bluetooth on, and nothing else happens.
            if (!PermissionUtils.CheckBlueTooth(mContext)){
                DialogConfirm.ShowDialog(mContext, R.string.ixtetec_bracelet_openbt_title, R.string.ixtetec_bracelet_openbt_content, DialogConfirm.ID_DEV_SETTING_DIALOG, new DialogConfirm.Callback() {
                    @Override
                    public void OnConfirm(){
                        PermissionUtils.OpenBlueTooth(mContext);
                    }

                    @Override
                    public void OnCancel() {}
                });
                return;
            }
            // BatteryManager.getIntProperty exists only from Lollipop, so older devices skip the
            // battery check. Only a capacity of 1 to 10 blocks the reset: 8 shows the low-power
            // tip and returns, while 0 or below passes through.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 判断是否低电量
                BatteryManager batteryManager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
                int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                if (battery > 0 && battery <= 10) {
                    DialogTips.ShowDialog(mContext, R.string.ixtetec_power_low_title, R.string.ixtetec_power_low_content, -1, new DialogTips.Callback() {
                        @Override
                        public void OnConfirm() {
                        }
                    });
                    return;
                }
            }
            // Reached only after Bluetooth passes and the battery is not low.
            LogicMgr.Get(LogicMine.class).StartResetDev();
            mIsUpdate = true;
        }
    };

    /**
     * Each time the fragment is shown again, it reapplies the status bar font setting made in
     * onCreateView. Hiding does nothing extra.
     */
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if (hidden) return;
        StatusUtils.setStatusFontColor(getActivity(), true);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
}
