/*
 * Shows a finished outdoor sport session so the user can share it, either as a long screenshot or
 * as a summary card, and sends the chosen image to social platforms through the UMeng share SDK.
 * onCreateView takes the long and map bitmaps held by LogicSport and the session picked by the
 * dataId argument, then sums the segment times and sizes the card. After 300 ms, init sets the
 * images, the blurred background and the listeners, then calls initdata to fill the card and
 * sportShare to wire the platform buttons. The mIsLongImage flag, flipped by OnShareSel, decides
 * both which view is visible and which UMImage the buttons send.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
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
import com.ixtetec.ixtetec.logic.data.SportRunoutData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.utils.IsInstallUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecScrollView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Locale;

/**
 * mContext and mView are assigned in onCreateView, and every later step, including the delayed
 * init and the click listeners, reads them.
 */
public class FragmentSportShare extends IxtetecFragment {
    /**
     * Session looked up by the dataId argument; its type, burning, distance and segment list are
     * all the card shows.
     */
    private SportRunoutData mData;
    private UserData mInfo;
    /**
     * Sport type code; init gives labels only for 1, 7, 5 and 12, so any other value leaves the
     * type text and share title as the layout has them.
     */
    private int mType = 0;

    /**
     * mAllDis is shown divided by 1000 with two decimals, and mAllBurning is shown cast to int, so
     * fractions are dropped rather than rounded.
     */
    private float mMaxSpeed = 0, mMinSpeed = 0, mAllBurning = 0, mAllDis=0;
    /**
     * mAllTime is the total session time in whole seconds, built in onCreateView from the segment
     * start and end times.
     */
    private int mAllTime = 0, mIsShotTimes = 0;

    /**
     * Both of these come from LogicSport; if either is null the fragment leaves before anything is
     * bound.
     */
    private Bitmap mMapBitmap = null;
    private Bitmap mLongBitmap = null;
    /**
     * Card capture, taken once in initdata for the blurred card background and again in the avatar
     * callback for the share image.
     */
    private Bitmap mCardBitmap = null;
    /**
     * Blurred backgrounds, one per mode; OnShareSel swaps them and skips the swap while one is
     * still null.
     */
    private Drawable mViewLongDrawable = null;
    private Drawable mViewCardDrawable = null;

    private RelativeLayout mViewHead;
    private CardView mViewDataLayout;
    private View mViewBack;
    private LinearLayout mViewWeChart, mViewWxCircle, mViewQQ, mViewQzone, mViewSina;

    private TextView textViewSportType;
    private TextView mTextViewspeed, mTextViewAlldis, mTextViewburning, mTextViewtime;
    private ImageView mImageViewMap;
    /**
     * Card share payload; it stays null until the avatar load calls back, and the share buttons
     * check it before use.
     */
    private UMImage image;
    private UMImage longImage;
    private RelativeLayout rl;
    private TextView mViewShareTitle;
    private LinearLayout ll;

    private IxtetecCircleImageView mViewDataUserImg;
    private TextView mViewDataUserName;

    private RelativeLayout mViewShareSel;
    private TextView mViewShareSelTitle;
    private RelativeLayout mViewLongImageRoot;
    private IxtetecScrollView mViewLongScroll;
    private ImageView mViewLongImage;
    private RelativeLayout mViewDataRoot;

    /**
     * True means long-screenshot mode; it starts true to match the visibility init sets.
     */
    private boolean mIsLongImage = true;
    private LinearLayout mViewTipsRoot;
    private ImageView mViewTipsIcon;
    /**
     * Once cleared, by scrolling or by the delayed check in init, it stays false, so toggling back
     * to long mode no longer shows the tips.
     */
    private boolean mIsShowTips = true;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_sport_share, null);

        StatusUtils.setStatusFontColor(getActivity(), true);
        // Both shared bitmaps must exist up front; without them the fragment shows a tip, calls
        // goBack and returns the bare inflated view with no data or listeners.
        mLongBitmap = LogicMgr.Get(LogicSport.class).getShareLongBitmap();
        mMapBitmap = LogicMgr.Get(LogicSport.class).getShareMapBitmap();
        if (mLongBitmap == null || mMapBitmap == null) {
            Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_sport_share_no_data));
            goBack(false);
            return mView;
        }

        // mData is read straight after this block, so the dataId argument is what selects the
        // session.
        Bundle args = getArguments();
        if (args != null) {
            long DataId = args.getLong("dataId");
            mData = (SportRunoutData) LogicMgr.Get(LogicSport.class).GetSport(DataId);
        }

        mType = mData.type;
        mMaxSpeed = mData.maxSpeed;
        mMinSpeed = mData.minSpeed;
        mAllBurning = mData.burning;
        mMaxSpeed = mData.maxSpeed;
        mMinSpeed = mData.minSpeed;

        // Each segment adds its duration converted from milliseconds, truncated per segment; for
        // example segments of 90500 ms and 60700 ms add 90 + 60 = 150 seconds.
        for (SportRunoutData.RunOutdoorData each: mData.datas) {
            mAllTime = mAllTime + (int) ((each.endTime - each.startTime) / 1000);
        }
        mAllDis = mData.distance;
        findview();

        // 缩放处理
        ViewGroup.LayoutParams viewLayLp = mViewDataLayout.getLayoutParams();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewLayLp;
        // The card is 40 dp narrower than the screen, and its height is 200 dp plus the width
        // times 667/800; for example w = 960 gives 960*667/800 = 800 px (integer division) plus
        // dip2px(200).
        int w = DisplayUtils.screenWidth - DisplayUtils.dip2px(40);
        int h = DisplayUtils.screenHeight - DisplayUtils.statusBarHeight - DisplayUtils.dip2px(224);
        lp.width = w;
        lp.height = DisplayUtils.dip2px(200) + w * 667 / 800;
        mViewDataLayout.requestLayout();
        // When that height exceeds the space left below the status bar and the 224 dp reserve, the
        // card is scaled by h/height on both axes, so it keeps its proportions; the layout size
        // itself stays unscaled.
        if (lp.height > h) {
            mViewDataLayout.setScaleX((float) h / lp.height);
            mViewDataLayout.setScaleY((float) h / lp.height);
        }

        // The header is the status bar height plus 44 dp, so its content sits below the status
        // bar.
        ViewGroup.LayoutParams viewHeadLayLp = mViewHead.getLayoutParams();
        viewHeadLayLp.height = DisplayUtils.statusBarHeight + DisplayUtils.dip2px(44);

        //延时初始化
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // init runs 300 ms after the view is returned, so until then the listeners, images
                // and card text are not set; savedInstanceState is passed along but init never
                // reads it.
                init(savedInstanceState);
            }
        }, 300);
        return mView;
    }

    private void findview() {
        mViewHead = mView.findViewById(R.id.view_head);
        mViewBack = mView.findViewById(R.id.view_back);
        mViewWeChart = mView.findViewById(R.id.view_socialize_wechat);
        mViewWxCircle = mView.findViewById(R.id.view_socialize_wxcircle);
        mViewQQ = mView.findViewById(R.id.view_socialize_qq);
        mViewQzone = mView.findViewById(R.id.view_socialize_qzone);
        mViewSina = mView.findViewById(R.id.view_socialize_sina);
        mViewDataLayout = mView.findViewById(R.id.view_card_sportshare);
        mImageViewMap = mView.findViewById(R.id.view_sport_map_image);
        rl = mView.findViewById(R.id.ixtetec_ui_share);
        ll = mView.findViewById(R.id.bottom);
        mViewDataUserImg = mViewDataLayout.findViewById(R.id.view_user_img);
        mViewDataUserName = mViewDataLayout.findViewById(R.id.view_user_name);
        mTextViewtime = mView.findViewById(R.id.runoutdoor_record_share_time);
        mTextViewspeed = mView.findViewById(R.id.runoutdoor_record_share_speed);
        mTextViewburning = mView.findViewById(R.id.runoutdoor_record_share_burning);
        mTextViewAlldis = mView.findViewById(R.id.run_dis);
        textViewSportType = mView.findViewById(R.id.textview_sport_type);
        mViewShareTitle = mView.findViewById(R.id.view_desc);
        mViewShareSel = mView.findViewById(R.id.sport_share_sel_root);
        mViewShareSelTitle = mView.findViewById(R.id.sport_share_sel_title);
        mViewLongImageRoot = mView.findViewById(R.id.sport_share_long_image_root);
        mViewLongImage = mView.findViewById(R.id.sport_share_long_image);
        mViewLongScroll = mView.findViewById(R.id.sport_share_long_image_scroll);
        mViewDataRoot = mView.findViewById(R.id.sport_share_data_root);
        mViewTipsRoot = mView.findViewById(R.id.sport_share_tips_root);
        mViewTipsIcon = mView.findViewById(R.id.sport_share_tips_icon);
    }

    private void init(Bundle savedInstanceState) {
        // Picks the type label and builds the share title by placing the same label into the
        // ixtetec_share_sport_title format string.
        if (mType == 1) {
            textViewSportType.setText(R.string.ixtetec_sport_outdoor_run);
            mViewShareTitle.setText(String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_share_sport_title), mContext.getResources().getString(R.string.ixtetec_sport_outdoor_run)));
        } else if (mType == 7) {
            textViewSportType.setText(R.string.ixtetec_sport_outdoor_walk);
            mViewShareTitle.setText(String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_share_sport_title), mContext.getResources().getString(R.string.ixtetec_sport_outdoor_walk)));
        } else if (mType == 5) {
            textViewSportType.setText(R.string.ixtetec_sport_outdoor_bike);
            mViewShareTitle.setText(String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_share_sport_title), mContext.getResources().getString(R.string.ixtetec_sport_outdoor_bike)));
        } else if (mType == 12) {
            textViewSportType.setText(R.string.ixtetec_sport_scoring_run);
            mViewShareTitle.setText(String.format(Locale.getDefault(), mContext.getResources().getString(R.string.ixtetec_share_sport_title), mContext.getResources().getString(R.string.ixtetec_sport_scoring_run)));
        }

        // The listeners are attached here rather than in onCreateView, so taps during the 300 ms
        // delay do nothing.
        mViewBack.setOnClickListener(OnBack);
        mViewShareSel.setOnClickListener(OnShareSel);
        mViewLongScroll.setOnScrollChangedListener(OnLongScroll);

        // 设置地图
        mImageViewMap.setImageBitmap(mMapBitmap);

        DisplayUtils.dip2px(5);

        // 设置长截图
        ViewGroup.LayoutParams lp = mViewLongImage.getLayoutParams();
        mViewLongImage.setImageBitmap(mLongBitmap);
        // Keeps the long image's aspect ratio at a display width of screen width minus 100 dp; for
        // example a 1080x3000 bitmap shown 780 px wide gets height 3000*780/1080 = 2166.
        lp.height = mLongBitmap.getHeight() * (DisplayUtils.screenWidth - DisplayUtils.dip2px(100)) / mLongBitmap.getWidth();

        // 显示长截图提示
        mViewTipsRoot.setVisibility(mIsShowTips?View.VISIBLE:View.INVISIBLE);
        // Starts in long-image mode, in line with mIsLongImage being true.
        mViewLongScroll.setVisibility(View.VISIBLE);
        mViewDataRoot.setVisibility(View.INVISIBLE);

        // 设置背景
        Bitmap mViewLongbitmap = ImageUtils.clipBitmap(mLongBitmap, new Rect(0, 0, DisplayUtils.screenWidth, DisplayUtils.screenHeight));
        // The background is a blurred crop of the top screen-sized area of the long screenshot.
        mViewLongDrawable = new BitmapDrawable(null, ImageUtils.blurBitmap(mContext, mViewLongbitmap));
        mView.setBackground(mViewLongDrawable);

        // 长截图分享图片
        longImage = new UMImage(mContext, mLongBitmap);

        // The tips icon moves 50 px up over 500 ms, then restarts from its origin, repeating
        // without end at constant speed.
        TranslateAnimation animation = new TranslateAnimation(0,0, 0, -50);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        mViewTipsIcon.startAnimation(animation);

        // After 100 ms, if the scroll view reports isCanPullUp, the tips are hidden for good, the
        // same rule OnLongScroll applies when the user scrolls.
        mViewLongScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mViewLongScroll.isCanPullUp()) {
                    mIsShowTips = false;
                    mViewTipsRoot.setVisibility(View.INVISIBLE);
                }
            }
        }, 100);

        // initdata runs before the buttons are wired, but the card image only appears later, when
        // the avatar callback fires.
        initdata();
        sportShare();
    }

    /**
     * Wires five buttons: WeChat and WeChat Moments check for WeChat, QQ and Qzone check for QQ,
     * and Sina checks for Sina. Each sends the image for the current mode with the same text and
     * umShareListener.
     */
    private void sportShare() {
        mViewWeChart.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A share goes ahead only if the target app is installed, the image for the
                // selected mode exists and storage permission is granted. The card image is set
                // only after the avatar load calls back, so until then card sharing does nothing.
                if (IsInstallUtils.isWeixinAvilible(mContext)
                        && (mIsLongImage ? longImage != null : image != null)
                        && PermissionUtils.AutoObtainWriteStoragePermission(mContext)) {
                    if (mIsLongImage) {
                        // A new ShareAction is built for every tap; which payload it carries is
                        // decided by mIsLongImage at tap time, not when the listener was set.
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                                .withText("分享运动")
                                .withMedia(longImage)
                                .setCallback(umShareListener)
                                .share();
                    } else {
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                                .withText("分享运动")
                                .withMedia(image)
                                .setCallback(umShareListener)
                                .share();
                    }
                }
            }
        });
        mViewWxCircle.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Because the conditions short-circuit, the storage permission is requested only
                // after the app check and the image check have passed.
                if (IsInstallUtils.isWeixinAvilible(mContext)
                        && (mIsLongImage ? longImage != null : image != null)
                        && PermissionUtils.AutoObtainWriteStoragePermission(mContext)) {
                    if (mIsLongImage) {
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withText("分享运动")
                                .withMedia(longImage)
                                .setCallback(umShareListener)
                                .share();
                    } else {
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withText("分享运动")
                                .withMedia(image)
                                .setCallback(umShareListener)
                                .share();
                    }
                }
            }
        });
        mViewQQ.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // QQ and Qzone both hinge on the QQ client being installed.
                if (IsInstallUtils.isQQClientAvailable(mContext)
                        && (mIsLongImage ? longImage != null : image != null)
                        && PermissionUtils.AutoObtainWriteStoragePermission(mContext)) {
                    if (mIsLongImage) {
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
                                .withText("分享运动")
                                .withMedia(longImage)
                                .setCallback(umShareListener)
                                .share();
                    } else {
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
                                .withText("分享运动")
                                .withMedia(image)
                                .setCallback(umShareListener)
                                .share();
                    }
                }
            }
        });
        mViewQzone.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (IsInstallUtils.isQQClientAvailable(mContext)
                        && (mIsLongImage ? longImage != null : image != null)
                        && PermissionUtils.AutoObtainWriteStoragePermission(mContext)) {
                    if (mIsLongImage) {
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.QZONE)
                                .withText("分享运动")
                                .withMedia(longImage)
                                .setCallback(umShareListener)
                                .share();
                    } else {
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.QZONE)
                                .withText("分享运动")
                                .withMedia(image)
                                .setCallback(umShareListener)
                                .share();
                    }
                }
            }
        });
        mViewSina.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Sina is the only platform with its own install check.
                if (IsInstallUtils.isSinaInstalled(mContext)
                        && (mIsLongImage ? longImage != null : image != null)
                        && PermissionUtils.AutoObtainWriteStoragePermission(mContext)) {
                    if (mIsLongImage) {
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA)
                                .withText("分享运动")
                                .withMedia(longImage)
                                .setCallback(umShareListener)
                                .share();
                    } else {
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA)
                                .withText("分享运动")
                                .withMedia(image)
                                .setCallback(umShareListener)
                                .share();
                    }
                }
            }
        });
    }

    /**
     * Reports each share outcome to the user and the log; only onResult also notifies LogicSport.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.d(TAG, "onStart:" + platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // No success tip is shown for the three WeChat targets, but SendShare below runs for
            // every platform that reports a result.
            if (!platform.equals(SHARE_MEDIA.WEIXIN)
                    && !platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)
                    && !platform.equals(SHARE_MEDIA.WEIXIN_FAVORITE)) {
                Tips.show(mContext, "分享成功");
            }
            LogicMgr.Get(LogicSport.class).SendShare();
            LogUtils.d("UMLog_Social", "onResult:" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure tip includes the Throwable's message.
            Tips.show(mContext, "分享失败:" + t.getMessage());
            LogUtils.d("UMLog_Social", "onError:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Tips.show(mContext, "取消分享");
            LogUtils.d("UMLog_Social", "onCancel:" + platform);
        }
    };


    /**
     * Fills the card text, captures it for the blurred card background, and starts the avatar load
     * whose callback builds the card share image.
     */
    private void initdata() {
        mInfo = LogicMgr.Get(LogicMine.class).GetUserData();
        // With no user data the card text is never filled and the card share image is never
        // created, so card sharing stays inert.
        if (mInfo == null) return;

        // The avatar load is posted, so the name and stats below are set before the callback
        // captures the card, and the capture includes them.
        mViewDataUserImg.post(new Runnable() {
            @Override
            public void run() {
                VolleyHttp.loadImageNoClip(mViewDataUserImg,
                        mInfo.userImg,
                        R.drawable.icon_avatar_img,
                        new VolleyHttp.ImageCallBack() {
                            @Override
                            public void back(Bitmap bitmap) {
                                // Recaptures the card now that the avatar has loaded; the blurred
                                // background made at the end of initdata still uses the earlier
                                // capture without it.
                                mCardBitmap = ImageUtils.viewConversionBitmap(mViewDataLayout);

                                // 设置截图
                                image = new UMImage(mContext, mCardBitmap);
                            }
                        });
            }
        });
        mViewDataUserName.setText(mInfo.userName);

        // 设置卡片内容
        mTextViewburning.setText(String.valueOf((int) mAllBurning));
        // Seconds become hh:mm:ss; for example 3725 s shows 01:02:05, and hours of 100 or more
        // simply widen past two digits.
        mTextViewtime.setText(String.format(Locale.getDefault(),
                "%02d:%02d:%02d",
                mAllTime / 3600,
                (mAllTime % 3600) / 60,
                mAllTime % 60));
        // 距离单位
        mTextViewAlldis.setText(String.format(Locale.getDefault(),
                "%.2f", mAllDis / 1000));
        // 速度单位秒
        float speed = mAllTime > 0 ? (mAllDis / mAllTime) : 0;
        // Speed is distance per second, and the pace is 1000/speed seconds per km; for example
        // 5000 over 1500 s gives 3.33, so 300 s, shown as 05'00''. At 0.05 or less, roughly over
        // 20000 s per km, it shows 0''.
        if (speed > 0.05)
            mTextViewspeed.setText(String.format(Locale.getDefault(),
                    "%02d'%02d''",
                    (int) (1000/speed) / 60,
                    (int) (1000/speed) % 60));
        else
            mTextViewspeed.setText("0''");

        // 设置卡片背景
        mCardBitmap = ImageUtils.viewConversionBitmap(mViewDataLayout);
        // This capture runs synchronously, before the avatar callback, so the card background is
        // ready as soon as init finishes.
        mViewCardDrawable = new BitmapDrawable(null, ImageUtils.blurBitmap(mContext, mCardBitmap));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Back does the same goBack(false) used when the shared bitmaps are missing.
            goBack(false);
        }
    };

    private IxtetecOnMultiClickListener OnShareSel = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Each tap flips the mode; the button title always names the other mode, so it reads
            // as the card option while the long image is shown.
            mIsLongImage = !mIsLongImage;
            if (mIsLongImage) {
                // Tips come back only if they were never dismissed; the card side always hides
                // them.
                mViewTipsRoot.setVisibility(mIsShowTips?View.VISIBLE:View.INVISIBLE);
                mViewLongScroll.setVisibility(View.VISIBLE);
                mViewDataRoot.setVisibility(View.INVISIBLE);
                mViewShareSelTitle.setText(R.string.ixtetec_sport_share_card);
                if (mViewLongDrawable != null) {
                    mView.setBackground(mViewLongDrawable);
                }
            } else {
                mViewTipsRoot.setVisibility(View.INVISIBLE);
                mViewLongScroll.setVisibility(View.INVISIBLE);
                mViewDataRoot.setVisibility(View.VISIBLE);
                mViewShareSelTitle.setText(R.string.ixtetec_sport_share_long_image);
                if (mViewCardDrawable != null) {
                    mView.setBackground(mViewCardDrawable);
                }
            }
        }
    };

    private IxtetecScrollView.OnScrollChangedListener OnLongScroll = new IxtetecScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollBegin(IxtetecScrollView l) {

        }

        @Override
        public void onScrollChanged(IxtetecScrollView l, int x, int y, int ox, int oy) {
            // Tips disappear once the scroll passes 200 px or isCanPullUp is true, and clearing
            // mIsShowTips keeps them hidden after later mode switches.
            if (y > 200 || l.isCanPullUp()) {
                mIsShowTips = false;
                mViewTipsRoot.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onScrollEnd(IxtetecScrollView l) {

        }
    };
}
