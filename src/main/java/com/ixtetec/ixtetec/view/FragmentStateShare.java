/*
 * Builds a shareable card for one kind of health data (sleep, weight, heart rate or steps) or a QR
 * code, and sends a picture of it to social platforms through the Umeng share SDK. The integer
 * type from the fragment arguments picks the card. onCreateView reads the arguments and binds
 * views in findView, then 300 ms later runs init, which loads the sleep brief and user data, shows
 * the matching card, fills the views in initdata and wires the share buttons. The shared picture
 * is held in image and share clicks do nothing while it is null.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicState;
import com.ixtetec.ixtetec.logic.data.SleepDataBrief;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.utils.IsInstallUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Locale;

public class FragmentStateShare extends IxtetecFragment {

    /**
     * Card selector read from the arguments: 1 sleep, 2 weight, 3 heart rate, 4 steps, 5 QR code;
     * the default -1 shows no card and binds no header views.
     */
    private int type = -1;
    private float weight = 0.0f;
    private float compareweight = 0.0f;
    private float bmi = 0.0f;
    private int heartRateNow = 0;
    private int heartRateStatic = 0;
    private int heartRateMax = 0;
    private int stepNum = 0;
    private int walkLen = 0;
    private int burning = 0;
    private int timeLen = 0;
    private int stepNumTarget = 0;

    /**
     * Period selector from the caller: 0 shows the step-target line, and 2 formats a single start
     * date as year-month instead of month-day.
     */
    private int curSel = 0;
    /**
     * Start and end timestamps drive the header date: both positive gives a range, only start
     * positive gives one date, otherwise the date is hidden.
     */
    private long startDate = 0;
    private long endDate = 0;
    /**
     * Key passed to LogicState.GetSleepDataBrief in init; the result may be null, in which case
     * the sleep figures are left as laid out.
     */
    private long sleepDataId;

    /**
     * Loaded in init; if it is null, init returns before any card is shown or any listener is set.
     */
    private UserData mInfo;
    private SleepDataBrief mSleepDataBrief = null;     //睡眠完整信息
    private View mViewBack;
    private CardView mRelativeLayout_sleep;
    private CardView mRelativeLayout_weight;
    private CardView mRelativeLayout_heart;
    private CardView mRelativeLayout_step;
    private TextView mViewDate;
    private IxtetecCircleImageView mViewDataUserImg;
    private TextView mViewDataUserName;

    //睡眠
    private TextView mViewSleepTimeHour;    //睡眠时长小时
    private TextView mViewSleepTimeMinute;  //睡眠时长分钟
    private TextView mViewDeepSleepTimeHour;    //深度睡眠时长小时
    private TextView mViewDeepSleepTimeMinute;  //深度睡眠时长分钟
    private TextView mViewSleepBegin;       //入睡时间
    private TextView mViewSleepEnd;         //清醒时间
    //体重
    private TextView mViewWeight;
    private TextView mViewCompareWeight;
    private TextView mViewBmi;
    private TextView mViewBodyShape;
    private ImageView mViewWeightUp;
    private ImageView mViewWeightDowm;
    //心率
    private TextView mViewHeartRateNow;
    private TextView mViewHeartRateStatic;
    private TextView mViewHeartRateMax;
    //步数
    private TextView mViewStepNum;
    private TextView mViewTimeLen;
    private TextView mViewBurning;
    private TextView mViewWalkLen;
    private TextView mViewStepNumTarget;
    //二维码
    private ImageView mViewQrCode;

    private LinearLayout mViewWeChart;
   private LinearLayout mViewWxCircle;
    private LinearLayout mViewQQ;
    private LinearLayout mViewQzone;
    private LinearLayout mViewSina;
    private Bitmap mQrCodeBitmap;

    /**
     * Snapshot of rl; for types 1–4 it is first used for the blurred background and later rebuilt
     * in the avatar-load callback to make the shared picture.
     */
    private Bitmap mCardBitmap = null;
    /**
     * Picture handed to every share action; each share click checks it for null.
     */
    private UMImage image;
    /**
     * Container whose rendering becomes both the blurred background and the shared picture.
     */
    private RelativeLayout rl;
    /**
     * Reapplies the status-bar font setting when the fragment is shown again, passing true only
     * for the QR-code type, as onCreateView does.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            StatusUtils.setStatusFontColor(getActivity(),(type == 5));   //亮色模式
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_state_share, null);
        // With no arguments every field keeps its default, so type stays -1 and no card becomes
        // visible.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Bundle getters return 0 or 0f for absent keys and null for an absent parcelable, so
            // missing values show as zeros and an empty QR image.
            type = bundle.getInt("type");
            startDate = bundle.getLong("startDate");
            endDate = bundle.getLong("endDate");
            sleepDataId = bundle.getLong("sleepDataId");
            weight = bundle.getFloat("weight");
            compareweight = bundle.getFloat("compareweight");
            bmi = bundle.getFloat("bmi");
            heartRateNow = bundle.getInt("heartRateNow");
            heartRateStatic = bundle.getInt("heartRateStatic");
            heartRateMax = bundle.getInt("heartRateMax");
            stepNum = bundle.getInt("stepNum");
            walkLen = bundle.getInt("walkLen");
            burning = bundle.getInt("burning");
            timeLen = bundle.getInt("timeLen");
            stepNumTarget = bundle.getInt("stepNumTarget");
            curSel = bundle.getInt("curSel");
            mQrCodeBitmap=bundle.getParcelable("qrCodeImg");
        }

        // Set here as well as in onHiddenChanged, because onHiddenChanged is not called on first
        // display.
        StatusUtils.setStatusFontColor(getActivity(),(type == 5));   //亮色模式

        findView();

        // init, and with it the data fill, snapshots and share listeners, runs 300 ms after the
        // view is created; until then the back and share buttons have no listener.
        mView.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                init();
            }
        }, 300);

        return mView;
    }

    /**
     * Binds the child views of all four cards whatever the type, so initdata can fill every card
     * without null checks. Only the header views (date, avatar, name) come from the card matching
     * type; for type 5 or -1 they stay null, and initdata checks for that.
     */
    private void findView() {
        mViewBack =  mView.findViewById(R.id.view_back);

        mRelativeLayout_sleep = mView.findViewById(R.id.view_card_data_sleep);
        mViewSleepTimeHour = mRelativeLayout_sleep.findViewById(R.id.sleep_time_hour);
        mViewSleepTimeMinute = mRelativeLayout_sleep.findViewById(R.id.sleep_time_minute);
        mViewDeepSleepTimeHour = mRelativeLayout_sleep.findViewById(R.id.deepsleep_time_hour);
        mViewDeepSleepTimeMinute = mRelativeLayout_sleep.findViewById(R.id.deepsleep_time_minute);
        mViewSleepBegin = mRelativeLayout_sleep.findViewById(R.id.sleep_begin);
        mViewSleepEnd = mRelativeLayout_sleep.findViewById(R.id.sleep_end);

        mRelativeLayout_weight = mView.findViewById(R.id.view_card_data_weight);
        mViewWeight = mRelativeLayout_weight.findViewById(R.id.weight_num);
        mViewCompareWeight = mRelativeLayout_weight.findViewById(R.id.compareweight_num);
        mViewBmi = mRelativeLayout_weight.findViewById(R.id.bmi_num);
        mViewBodyShape = mRelativeLayout_weight.findViewById(R.id.bodyshape);
        mViewWeightUp=mRelativeLayout_weight.findViewById(R.id.weightmain_contrast_last_img2);
        mViewWeightDowm=mRelativeLayout_weight.findViewById(R.id.weightmain_contrast_last_img);

        mRelativeLayout_heart = mView.findViewById(R.id.view_card_data_heart);
        mViewHeartRateNow = mRelativeLayout_heart.findViewById(R.id.heartrate_now_num);
        mViewHeartRateStatic = mRelativeLayout_heart.findViewById(R.id.heartrate_static_num);
        mViewHeartRateMax = mRelativeLayout_heart.findViewById(R.id.heartrate_max_num);

        mRelativeLayout_step = mView.findViewById(R.id.view_card_data_step);
        mViewStepNum = mRelativeLayout_step.findViewById(R.id.stepnum);
        mViewTimeLen = mRelativeLayout_step.findViewById(R.id.timelen_num);
        mViewBurning = mRelativeLayout_step.findViewById(R.id.burning_num);
        mViewWalkLen = mRelativeLayout_step.findViewById(R.id.walklen_num);
        mViewStepNumTarget = mRelativeLayout_step.findViewById(R.id.stepnumtarget);

        mViewQrCode=mView.findViewById(R.id.view_card_data_qrCode);

        // Each card has its own header views with the same ids, so the lookup is scoped to the
        // card that will be visible.
        if (type == 1)
        {
            mViewDate = mRelativeLayout_sleep.findViewById(R.id.view_date);
            mViewDataUserImg = mRelativeLayout_sleep.findViewById(R.id.view_user_img);
            mViewDataUserName = mRelativeLayout_sleep.findViewById(R.id.view_user_name);
        }
        else if (type == 2)
        {
            mViewDate = mRelativeLayout_weight.findViewById(R.id.view_date);
            mViewDataUserImg = mRelativeLayout_weight.findViewById(R.id.view_user_img);
            mViewDataUserName = mRelativeLayout_weight.findViewById(R.id.view_user_name);
        }
        else if (type == 3)
        {
            mViewDate = mRelativeLayout_heart.findViewById(R.id.view_date);
            mViewDataUserImg = mRelativeLayout_heart.findViewById(R.id.view_user_img);
            mViewDataUserName = mRelativeLayout_heart.findViewById(R.id.view_user_name);
        }
        else if (type == 4)
        {
            mViewDate = mRelativeLayout_step.findViewById(R.id.view_date);
            mViewDataUserImg = mRelativeLayout_step.findViewById(R.id.view_user_img);
            mViewDataUserName = mRelativeLayout_step.findViewById(R.id.view_user_name);
        }

        mViewWeChart = mView.findViewById(R.id.view_socialize_wechat);
        mViewWxCircle=mView.findViewById(R.id.view_socialize_wxcircle);
        mViewQQ=mView.findViewById(R.id.view_socialize_qq);
        mViewQzone=mView.findViewById(R.id.view_socialize_qzone);
        mViewSina=mView.findViewById(R.id.view_socialize_sina);
        rl=mView.findViewById(R.id.view_card_data_rl);
    }

    /**
     * Order matters: data is fetched first, the card is made visible before initdata so the
     * snapshots capture it, and sharing is wired last.
     */
    private void init() {
        mSleepDataBrief = LogicMgr.Get(LogicState.class).GetSleepDataBrief(sleepDataId);
        mInfo = LogicMgr.Get(LogicMine.class).GetUserData();
        if (mInfo == null)
        {
            return;
        }
        // Only one card or the QR image is revealed; the others keep the visibility given by the
        // layout.
        if (type==1)
        {
            mRelativeLayout_sleep.setVisibility(View.VISIBLE);
        }
        else if (type==2)
        {
            mRelativeLayout_weight.setVisibility(View.VISIBLE);
        }
        else if (type==3)
        {
            mRelativeLayout_heart.setVisibility(View.VISIBLE);
        }
        else if (type==4)
        {
            mRelativeLayout_step.setVisibility(View.VISIBLE);
        }
        else if (type==5)
        {
            mViewQrCode.setVisibility(View.VISIBLE);
        }

        initdata();

        mViewBack.setOnClickListener(OnBack);

        sportShare();
    }

    /**
     * Fills every card's views even though at most one is visible, then prepares the blurred
     * background or, for the QR type, the shared picture.
     */
    private void initdata()
    {
        // Shows the placeholder avatar at once and loads the remote one on the next frame; when
        // the load calls back, rl is rendered again so the shared picture is built from the card
        // as it stands then.
        if (mViewDataUserImg != null)
        {
            mViewDataUserImg.setImageResource(R.drawable.icon_avatar_img);
            mViewDataUserImg.post(new Runnable() {
                @Override
                public void run() {
                    VolleyHttp.loadImageNoClip(mViewDataUserImg, mInfo.userImg, R.drawable.icon_avatar_img,new VolleyHttp.ImageCallBack() {
                        @Override
                        public void back(Bitmap bitmap) {
                            mCardBitmap = ImageUtils.createViewBitmap(rl);
                            image = new UMImage(mContext, mCardBitmap);
                        }
                    });
                }
            });
        }

        if (mViewDataUserName != null)
        {
            mViewDataUserName.setText(mInfo.userName);
        }
        if (mViewDate != null)
        {
            // Example: both dates set gives "start-end", each part formatted with the month-day
            // pattern from resources.
            if (startDate > 0 && endDate > 0)
            {
                mViewDate.setVisibility(View.VISIBLE);
                mViewDate.setText(String.format("%s-%s", DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), startDate), DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), endDate)));
            }
            else if (startDate > 0)
            {
                mViewDate.setVisibility(View.VISIBLE);
                // A lone start date uses the year-month pattern when curSel is 2, otherwise
                // month-day.
                if (curSel == 2)
                {
                    mViewDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_ym), startDate));
                }
                else
                {
                    mViewDate.setText(DateUtils.TimeToDate(mContext.getResources().getString(R.string.ixtetec_date_form_md), startDate));
                }
            }
            else
            {
                mViewDate.setVisibility(View.INVISIBLE);
            }
        }

        // Runs when either length is non-negative. Lengths are split into hours and minutes: a
        // sleepLen of 27000 gives 27000/3600 = 7 hours and 27000%3600/60 = 30 minutes.
        if (mSleepDataBrief != null && (mSleepDataBrief.sleepLen >= 0 || mSleepDataBrief.deepLen >= 0))
        {
            int sleepHour = mSleepDataBrief.sleepLen / 60 / 60;   //总睡眠小时
            int sleepMinute = mSleepDataBrief.sleepLen % (60 * 60) / 60; //总睡眠分钟
            int deepSleepHour = mSleepDataBrief.deepLen / 60 / 60;   //深睡眠小时
            int deepSleepMinute = mSleepDataBrief.deepLen % (60 * 60) / 60; //深睡眠分钟
            mViewSleepTimeHour.setText(String.valueOf(sleepHour));
            mViewSleepTimeMinute.setText(String.valueOf(sleepMinute));
            mViewDeepSleepTimeHour.setText(String.valueOf(deepSleepHour));
            mViewDeepSleepTimeMinute.setText(String.valueOf(deepSleepMinute));
            int begin;
            // Begin and end are shifted by 12 hours: a value of 43200 or more loses 43200, a
            // smaller one gains it, so inputs from 0 to 86399 stay in that range. Example: begin
            // 39600 becomes 82800, shown as hour 23, minute 0.
            if (mSleepDataBrief.begin >= 12 * 60 * 60)
            {
                begin = mSleepDataBrief.begin - 12 * 60 * 60;
            }
            else
            {
                begin = mSleepDataBrief.begin + 12 * 60 * 60;
            }

            int end;
            if (mSleepDataBrief.end >= 12 * 60 * 60)
            {
                end = mSleepDataBrief.end - 12 * 60 * 60;
            }
            else
            {
                end = mSleepDataBrief.end + 12 * 60 * 60;
            }

            int beginHour = begin / 60 / 60;   //开始小时(24小时制）
            int beginMinute = begin % (60 * 60) / 60; //开始分钟
            int endHour = end / 60 / 60;   //结束小时（24小时制）
            int endMinute = end % (60 * 60) / 60; //结束分钟
            // The ixtetec_date_form2 pattern receives hour and minute as two ints.
            mViewSleepBegin.setText(String.format(getResources().getString(R.string.ixtetec_date_form2), beginHour, beginMinute));
            mViewSleepEnd.setText(String.format(getResources().getString(R.string.ixtetec_date_form2), endHour, endMinute));
        }

        // One decimal in the default locale, so some locales show a comma as the separator.
        mViewWeight.setText(String.format(Locale.getDefault(),"%.1f", weight));

        // A negative change shows the down arrow and a positive one the up arrow; exactly zero
        // leaves both arrows as the layout sets them. The value is shown without sign, e.g. -2.0
        // shows the down arrow and "2.0".
        if (compareweight < 0)
        {
            mViewWeightUp.setVisibility(View.GONE);
            mViewWeightDowm.setVisibility(View.VISIBLE);
        }
        else if (compareweight > 0)
        {
            mViewWeightDowm.setVisibility(View.GONE);
            mViewWeightUp.setVisibility(View.VISIBLE);
        }
        mViewCompareWeight.setText(String.format(Locale.getDefault(),"%.1f", Math.abs(compareweight)));
        String bmistr = String.format(Locale.getDefault(),"%s %.1f", mContext.getResources().getString(R.string.ixtetec_weight_bmi), bmi);
        mViewBmi.setText(bmistr);
        // BMI bands: below 18.5 gives tip1, 18.5 up to but not including 24 gives tip2, 24 up to
        // but not including 28 gives tip3, anything else gives tip4. Example: 23.9 gives tip2 and
        // 24.0 gives tip3. NaN fails every comparison and lands on tip4.
        if (bmi < 18.5f)
        {
            mViewBodyShape.setText(mContext.getResources().getString(R.string.ixtetec_weight_tip1));
        }
        else if (bmi >= 18.5f && bmi < 24)
        {
            mViewBodyShape.setText(mContext.getResources().getString(R.string.ixtetec_weight_tip2));
        }
        else if (bmi >= 24 && bmi < 28)
        {
            mViewBodyShape.setText(mContext.getResources().getString(R.string.ixtetec_weight_tip3));
        }
        else
        {
            mViewBodyShape.setText(mContext.getResources().getString(R.string.ixtetec_weight_tip4));
        }

        mViewHeartRateNow.setText(String.valueOf(heartRateNow));
        mViewHeartRateStatic.setText(String.valueOf(heartRateStatic));
        mViewHeartRateMax.setText(String.valueOf(heartRateMax));

        mViewStepNum.setText(String.valueOf(stepNum));
        // Divides timeLen by 60 and rounds up, so 61 shows 2, 60 shows 1 and 0 shows 0.
        mViewTimeLen.setText(String.valueOf((int)Math.ceil(timeLen / 60f)));
        mViewBurning.setText(String.valueOf(burning));
        mViewWalkLen.setText(String.valueOf(walkLen));
        // The target line is visible only for curSel 0, but its text is set in every case.
        if (curSel == 0)
        {
            mViewStepNumTarget.setVisibility(View.VISIBLE);
        }
        else
        {
            mViewStepNumTarget.setVisibility(View.INVISIBLE);
        }
        // Example: 6000 steps against a target of 8000 uses the "desc" string with 6000, 8000 and
        // the remaining 2000. Reaching or passing the target, including a target of 0, uses the
        // "complete" string.
        if (stepNum < stepNumTarget)
        {
            mViewStepNumTarget.setText(String.format(getResources().getString(R.string.ixtetec_share_step_target_desc), stepNum, stepNumTarget, (stepNumTarget - stepNum)));
        }
        else
        {
            mViewStepNumTarget.setText(String.format(getResources().getString(R.string.ixtetec_share_step_target_complete), stepNum, stepNumTarget));
        }

        mViewQrCode.setImageBitmap(mQrCodeBitmap);

        // For cards, rl is captured on the next frame, blurred and set as this fragment's
        // background; this capture is not turned into the shared picture. For the QR type, the
        // passed-in QR bitmap becomes the shared picture directly, so sharing is ready as soon as
        // init finishes.
        if (type!=5)
        {
            mView.post(new Runnable() {
                @Override
                public void run()
                {
                       // 将控件转化为bitmap  绘制在主界面  实现模糊背景
                       mCardBitmap = ImageUtils.createViewBitmap(rl);
                       mView.setBackground(new BitmapDrawable(null, ImageUtils.blurBitmap(mContext, mCardBitmap)));
                }
            });
        }
        else
        {
            image = new UMImage(mContext, mQrCodeBitmap);
        }
    }

    /**
     * 友盟分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.d(TAG, "onStart:"+platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform.equals(SHARE_MEDIA.WEIXIN)
                    || platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)
                    || platform.equals(SHARE_MEDIA.WEIXIN_FAVORITE)) {
            } else {
                Tips.show(mContext,"分享成功");
            }
            LogUtils.d("UMLog_Social", "onResult:"+platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Tips.show(mContext,"分享失败:" + t.getMessage());
            LogUtils.d("UMLog_Social", "onError:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Tips.show(mContext,"取消分享");
            LogUtils.d("UMLog_Social", "onCancel:" + platform);
        }
    };

    /**
     * Wires five share buttons with the same pattern and a different platform. Each click needs
     * the platform's client installed, image built and the write-storage check to pass. The &&
     * chain is evaluated left to right, so the permission call happens only after the client and
     * image checks succeed.
     */
    private void sportShare()
    {
        mViewWeChart.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(IsInstallUtils.isWeixinAvilible(mContext) && image!=null && PermissionUtils.AutoObtainWriteStoragePermission(mContext)){
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withText("分享运动")
                            .withMedia(image)
                            .setCallback(umShareListener)
                            .share();
                }
            }
        });

        mViewWxCircle.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(IsInstallUtils.isWeixinAvilible(mContext) && image!=null && PermissionUtils.AutoObtainWriteStoragePermission(mContext)){
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withText("分享运动")
                            .withMedia(image)
                            .setCallback(umShareListener)
                            .share();
                }
            }
        });

        mViewQQ.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // QQ and Qzone both require the QQ client check.
                if(IsInstallUtils.isQQClientAvailable(mContext) && image!=null && PermissionUtils.AutoObtainWriteStoragePermission(mContext)){
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
                            .withText("分享运动")
                            .withMedia(image)
                            .setCallback(umShareListener)
                            .share();
                }
            }
        });

        mViewQzone.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(IsInstallUtils.isQQClientAvailable(mContext) && image!=null && PermissionUtils.AutoObtainWriteStoragePermission(mContext)){
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.QZONE)
                            .withText("分享运动")
                            .withMedia(image)
                            .setCallback(umShareListener)
                            .share();;
                }
            }
        });

        mViewSina.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Sina uses its own install check before the same image and permission checks.
                if(IsInstallUtils.isSinaInstalled(mContext) && image!=null && PermissionUtils.AutoObtainWriteStoragePermission(mContext)){
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA)
                            .withText("分享运动")
                            .withMedia(image)
                            .setCallback(umShareListener)
                            .share();;
                }
            }
        });
    }

    /**
     * 返回
     */
    IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            goBack(false);
            mRelativeLayout_sleep.setVisibility(View.GONE);
            mRelativeLayout_weight.setVisibility(View.GONE);
            mRelativeLayout_heart.setVisibility(View.GONE);
            mRelativeLayout_step.setVisibility(View.GONE);
        }
    };

    /**
     * Only delegates to the superclass. The bitmaps and view references held in fields are not
     * released here.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

}
