/*
 * Shows a summary card for one finished workout and shares a picture of that card through the
 * Umeng share SDK. onCreateView reads "dataId" from the arguments, looks up the brief and the full
 * sport record through LogicSport, binds views, then runs init 300 ms later. init resolves the
 * course or action data and the user, fills the card in initData and wires the five share buttons
 * in sportShare. The share picture is a bitmap built from the card layout rl after the avatar has
 * loaded. Share clicks do nothing until that picture exists, and an earlier bitmap of the same
 * layout, blurred, becomes the fragment background.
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
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.SportActionData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.UserData;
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

/**
 * 训练分享
 */
public class FragmentTrainShare extends IxtetecFragment {
    private static final int SHARE_DATA = 0;    //运动数据
    private static final int SHARE_PHOTO = 1;   //图片
    private static final int SHARE_ONE = 2;     //图片+数据
    private static final int SHARE_CARD = 3;    //图片+数据(有卡路里啦等)
    private View mViewBack;

    private TextView mViewDataTitle;
    private TextView mViewDataNum;      //分数数字
    private TextView mViewDataNumUnit;  //分数单位
    private TextView mViewDataCourseUnit;   //课程单位
    private TextView mViewDataTimeLen;  //时间
    private TextView mViewDataTimeLen2; //时间
    private TextView mViewDataBurning;  //卡路里
    private TextView mViewDataAction;   //动作数
    private TextView mViewDataLevel;    //自我评估
    private IxtetecCircleImageView mViewDataUserImg;  //用户头像
    private TextView mViewDataUserName;             //用户名称
    private TextView mSportTime;

    private CardView mViewDataLayout;
    private CardView mViewOneLayout;
    private CardView mViewPhotoLayout;
    private CardView mViewCardLayout;

    private LinearLayout mViewBtnData;
    private LinearLayout mViewBtnPhoto;
    private LinearLayout mViewBtnOne;
    private LinearLayout mViewBtnCard;
    private View mCurButton;
    private int mCurState;

    private ImageView mViewDataBg;
    private TextView mViewNext;

    private ImageView mImageViewSportType;
    private TextView mTextViewSportType;
    private UserData mInfo;

    /**
     * Full record fetched with the brief's dataId; null when the brief or the record is missing,
     * which makes init stop at once.
     */
    private SportActionData mData;
    private CourseData mCourseData;
    private ActionData mActionData;
    private SportDataBrief mDataBrief;
    /**
     * True when the record type is 0 or 11; it decides whether init asks LogicSport for a course
     * or for an action.
     */
    private boolean mIsCourse;
    private LinearLayout mViewWeChart;  //微信
    private LinearLayout mViewWxCircle; //朋友圈
    private LinearLayout mViewQQ;       //qq
    private LinearLayout mViewQzone;    //qzone
    private LinearLayout mViewSina;     //新浪
    private RelativeLayout rl;

    /**
     * Key read from the "dataId" argument; stays 0 when the fragment has no arguments, and the
     * brief is then never looked up.
     */
    private long dataId = 0;

    /**
     * Latest bitmap built from rl; first used for the blurred background, then replaced once the
     * avatar load calls back.
     */
    private Bitmap mCardBitmap = null;

    /**
     * One listener is shared by all five share buttons, so results from every platform are handled
     * here.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调
            LogUtils.d(TAG, "onStart:" + share_media);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功的回调，微信平台不提示
            if (!(platform.equals(SHARE_MEDIA.WEIXIN) ||platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)||platform.equals(SHARE_MEDIA.WEIXIN_FAVORITE))){
                Tips.show(mContext,"分享成功");
            }
            LogUtils.d("UMLog_Social", "onResult:" + platform);
            LogicMgr.Get(LogicSport.class).SendShare();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败的回调
            Tips.show(mContext,"分享失败:" + t.getMessage());

            LogUtils.d("UMLog_Social", "onError:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //分享取消的回调
            Tips.show(mContext,"取消分享");
            LogUtils.d("UMLog_Social", "onCancel:" + platform);
        }
    };
    /**
     * Created only in the avatar load callback; every share click checks it for null, so sharing
     * stays inert until the avatar load has called back.
     */
    private UMImage image;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Applies the same status bar font setting as onCreateView each time the fragment is shown
        // again after being hidden.
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_train_share, null);
        StatusUtils.setStatusFontColor(getActivity(), false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            dataId = bundle.getLong("dataId");
            // If the brief is null, mData stays null as well and init will return without filling
            // the card.
            mDataBrief =
                    LogicMgr.Get(LogicSport.class).GetSportDataBrief(dataId);
            if (mDataBrief != null) {
                mData = (SportActionData)
                        LogicMgr.Get(LogicSport.class).GetSport(mDataBrief.dataId);
            }
        }
        findView();
        // Data binding is deferred by 300 ms on the root view's queue, so the view is returned
        // first and filled later.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 300);
        return mView;
    }

    private void findView() {
        mViewBack = mView.findViewById(R.id.view_back);

        mViewDataLayout = mView.findViewById(R.id.view_card_data);
        mViewDataBurning = mViewDataLayout.findViewById(R.id.burning_num);
        mViewDataTimeLen = mViewDataLayout.findViewById(R.id.sport_time_hour);
        mViewDataTimeLen2 = mViewDataLayout.findViewById(R.id.sport_time_minute);
        mViewDataAction = mViewDataLayout.findViewById(R.id.action_num);
        mViewDataUserImg = mViewDataLayout.findViewById(R.id.view_user_img);
        mViewDataUserName = mViewDataLayout.findViewById(R.id.view_user_name);
        mImageViewSportType = mViewDataLayout.findViewById(R.id.imageview_sport_type);
        mTextViewSportType = mViewDataLayout.findViewById(R.id.textview_sport_type);
        mSportTime = mViewDataLayout.findViewById(R.id.sport_time);
        //分享按钮
        mViewWeChart = mView.findViewById(R.id.view_socialize_wechat);
        mViewWxCircle = mView.findViewById(R.id.view_socialize_wxcircle);
        mViewQQ = mView.findViewById(R.id.view_socialize_qq);
        mViewQzone = mView.findViewById(R.id.view_socialize_qzone);
        mViewSina = mView.findViewById(R.id.view_socialize_sina);

        // mViewDataLayout now points at view_card_sportshare, while the text and image fields
        // above keep the children found in view_card_data.
        mViewDataLayout = mView.findViewById(R.id.view_card_sportshare);
        // rl is the layout turned into a bitmap, both for the blurred background and for the share
        // picture.
        rl = (RelativeLayout) mView.findViewById(R.id.view_card_data_rl);
    }

    private void init() {
        // Any missing piece stops setup here, before the back and share listeners are attached, so
        // those buttons then have no handlers from this class.
        if (mData == null || mDataBrief == null) {
            return;
        }

        // For example, type 11 gives a course looked up by mData.id, and type 5 gives an action
        // looked up by the same id.
        mIsCourse = mData.type == 0 || mData.type == 11;

        if (mIsCourse) {
            mCourseData = LogicMgr.Get(LogicSport.class).GetCourse(mData.id);
        } else {
            mActionData = LogicMgr.Get(LogicSport.class).GetAction(mData.id);
        }

        if (mIsCourse) {
            if (mCourseData == null) {
                return;
            }

        } else {
            if (mActionData == null) {
                return;
            }
        }
        //获取用户信息
        mInfo = LogicMgr.Get(LogicMine.class).GetUserData();
        if (mInfo == null) {
            return;
        }
        // The back listener is attached only after every lookup above has succeeded.
        mViewBack.setOnClickListener(OnBack);
        initData();
        sportShare();

    }

    private void initData() {
        // Only a course with courseType 0 changes the type icon, label and time caption; other
        // course types and all action records keep the layout's defaults.
        if (mCourseData != null) {
            switch (mCourseData.courseType) {
                case 0: {
                    mImageViewSportType.setImageResource(R.drawable.ixtetec_sport_share_fitness);
                    mTextViewSportType.setText(R.string.ixtetec_course_fitness);
                    mSportTime.setText(R.string.ixtetec_sport_time_fitness);
                }
                break;
                case 1:
                case 2:
                case 3:
                default:
                    break;
            }
        }
        //卡路里
        mViewDataBurning.setText(String.format(Locale.getDefault(), "%.2f", mData.burning));
        //运动时间
        int hour = mData.timeLen / 3600;
        int minute = (mData.timeLen % 3600) / 60;
        mViewDataTimeLen.setText(String.valueOf(hour));
        mViewDataTimeLen2.setText(String.valueOf(minute));
        //动作数
        mViewDataAction.setText(String.valueOf(mData.actionDatas.size()));
        // Placeholder avatar shown until the remote image arrives; the same resource is passed to
        // the loader as its default.
        mViewDataUserImg.setImageResource(R.drawable.icon_avatar_img);


        // The avatar load is posted, so it runs after the synchronous background bitmap below. Its
        // callback builds a new bitmap from rl and only then creates the share image.
        mViewDataUserImg.post(new Runnable() {
            @Override
            public void run() {
                VolleyHttp.loadImageNoClip(mViewDataUserImg, mInfo.userImg, R.drawable.icon_avatar_img, new VolleyHttp.ImageCallBack() {
                    @Override
                    public void back(Bitmap bitmap) {
                        mCardBitmap = ImageUtils.createViewBitmap(rl);
                        image = new UMImage(mContext, mCardBitmap);
                    }
                });
            }
        });
        mViewDataUserName.setText(mInfo.userName);

        /*设置模糊背景*/
        mCardBitmap = ImageUtils.createViewBitmap(rl);
        mView.setBackground(new BitmapDrawable(null, ImageUtils.blurBitmap(mContext, mCardBitmap)));

    }

    private void sportShare() {
        // Each share button follows the same steps: check that the client app is present, that the
        // share image exists and that PermissionUtils grants write storage, then share the image
        // with the text "分享运动". If any check fails the click does nothing.
        mViewWeChart.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                boolean isInstall = IsInstallUtils.isWeixinAvilible(mContext);
                if (isInstall) {
                    if (image != null && PermissionUtils.AutoObtainWriteStoragePermission(mContext)) {
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN).withText("分享运动").withMedia(image) //传入一个UMImage对象图片分享
                                .setCallback(umShareListener).share();
                    }
                }
            }
        });
        // Moments uses the same WeChat presence check as the WeChat button.
        mViewWxCircle.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                boolean isInstall = IsInstallUtils.isWeixinAvilible(mContext);
                if (isInstall) {
                    if (image != null && PermissionUtils.AutoObtainWriteStoragePermission(mContext)) {
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("分享运动").withMedia(image) //传入一个UMImage对象图片分享
                                .setCallback(umShareListener).share();
                    }
                }
            }
        });
        mViewQQ.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                boolean isInstall = IsInstallUtils.isQQClientAvailable(mContext);
                if (isInstall) {
                    if (image != null && PermissionUtils.AutoObtainWriteStoragePermission(mContext)) {
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ).withText("分享运动").withMedia(image) //传入一个UMImage对象图片分享
                                .setCallback(umShareListener).share();
                    }
                }
            }
        });
        // Qzone uses the same QQ client check as the QQ button.
        mViewQzone.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                boolean isInstall = IsInstallUtils.isQQClientAvailable(mContext);
                if (isInstall) {
                    if (image != null && PermissionUtils.AutoObtainWriteStoragePermission(mContext)) {
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.QZONE).withText("分享运动").withMedia(image) //传入一个UMImage对象图片分享
                                .setCallback(umShareListener).share();
                    }
                }
            }
        });
        // Weibo sharing has its own check, isSinaInstalled.
        mViewSina.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                boolean isInstall = IsInstallUtils.isSinaInstalled(mContext);
                if (isInstall) {
                    if (image != null && PermissionUtils.AutoObtainWriteStoragePermission(mContext)) {
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA).withText("分享运动").withMedia(image) //传入一个UMImage对象图片分享
                                .setCallback(umShareListener).share();
                    }
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        // Adds nothing beyond the base class teardown.
        super.onDestroyView();
    }

    // 点击返回
    IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        // Attached to mViewBack only from init, after all data lookups succeed.
        @Override
        public void onMultiClick(View v) {
            goBack(false);
        }
    };

    private void SetButton(View v) {

    }


    private void SetVis() {
    }

}
