/*
 * Builds a shareable achievement card for one sport type and hands a snapshot of it to a share
 * dialog. Two card layouts, a badge and a watermark, are inflated up front and swapped into
 * layoutContent by a bottom tab selector. One LiveData observer fills both cards with the level
 * name, count, distance and user info, whichever one is showing. The header's click handler
 * captures layoutContent as a bitmap and opens the share dialog, whose outcome is reported through
 * mUmShareListener. The watermark's background photo is picked through GetPicDialog, which only
 * raises mIsWaitForClip; the image itself is loaded in onResume.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.alnevex.me.util.UnitRadioView;
import com.alnevex.me.util.UtilDensity;
import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentLevelShareBinding;
import com.ixtetec.ixtetec.databinding.LayoutShareLevelBadgeBinding;
import com.ixtetec.ixtetec.databinding.LayoutShareLevelWatermarkBinding;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.SportDataStatistic;
import com.ixtetec.ixtetec.logic.data.SportLevel;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.other.umeng.UMengShareUtils;
import com.ixtetec.ixtetec.utils.GetPicDialog;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LevelShareFragment extends IxtetecFragment {
    private FragmentLevelShareBinding mBinding;
    private LayoutShareLevelBadgeBinding mBadgeBinding;
    private LayoutShareLevelWatermarkBinding mWatermarkBinding;

    /**
     * Read from the "staType" argument; it keys the sport statistics, the level LiveData and the
     * level images, and values 0 to 4 pick a sport label.
     */
    private int mStaType = 1;//默认是跑步类型
    /**
     * Tab selector over the children of layoutTabBottom; index 0 shows the badge card and any
     * other index shows the watermark card.
     */
    private UnitRadioView mUnitRadioView = new UnitRadioView();
    /**
     * Label put into the badge's cumulative distance text.
     */
    private String       mSportTypeStr = "";
    /**
     * Raised when the picture dialog reports success and cleared by the first onResume that
     * follows.
     */
    private boolean mIsWaitForClip = false;
    /**
     * True from loading a background photo until the first tap on it reveals the delete button;
     * also cleared by delete.
     */
    private boolean mIsSetBg;

    /**
     * Only the success toast depends on the platform; error and cancel always show a toast.
     */
    private final UMShareListener mUmShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.d(TAG, "onStart:" + platform);
        }

        /**
         * @param platform 平台类型
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // No success toast for WEIXIN, WEIXIN_CIRCLE or WEIXIN_FAVORITE; every other platform
            // gets one.
            if (!platform.equals(SHARE_MEDIA.WEIXIN) &&
                    !platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE) &&
                    !platform.equals(SHARE_MEDIA.WEIXIN_FAVORITE)) {
                Tips.show(mContext, "分享成功");
            }
            LogUtils.d("UMLog_Social", "onResult:" + platform);
        }

        /**
         * @param platform 平台类型
         * @param t        错误原因
         * @descrption 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Tips.show(mContext, "分享失败:" + t.getMessage());
            LogUtils.d("UMLog_Social", "onError:" + t.getMessage());
        }

        /**
         * @param platform 平台类型
         * @descrption 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Tips.show(mContext, "取消分享");
            LogUtils.d("UMLog_Social", "onCancel:" + platform);
        }
    };

    private final UIHead.OnClickButtonListener mOnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View view) {
            // The current visibilities are saved so the buttons can be hidden for the snapshot and
            // put back exactly as they were.
            int visibleState = mWatermarkBinding.btnAddPhoto.getVisibility();
            int deleteVisibleState = mWatermarkBinding.btnDeletePhoto.getVisibility();

            mWatermarkBinding.btnAddPhoto.setVisibility(View.INVISIBLE);/// 在截图前，将添加图片和删除图片按钮设置隐藏
            mWatermarkBinding.btnDeletePhoto.setVisibility(View.INVISIBLE);

            // layoutContent holds whichever card the tab selection placed there, so that card is
            // what gets shared.
            Bitmap shareBmp = ImageUtils.viewConversionBitmap(mBinding.layoutContent);

            UMengShareUtils.GetInstance(mContext).shareDialog(mContext, shareBmp, "", mUmShareListener);

            // The bitmap is already captured, so restoring the buttons here does not change the
            // shared image.
            mWatermarkBinding.btnAddPhoto.setVisibility(visibleState);/// 恢复按钮状态
            mWatermarkBinding.btnDeletePhoto.setVisibility(deleteVisibleState);
        }
    };

    private final UnitRadioView.OnSelectListener mSelectTabBottom = new UnitRadioView.OnSelectListener() {
        @Override
        public boolean onSelect(View pre, int preIndex, View next, int nextIndex) {
            // Each card root is one reused View, so the current card must be detached first;
            // adding a view that still has a parent throws IllegalStateException.
            mBinding.layoutContent.removeAllViews();
            View view = getItemView(nextIndex);
            mBinding.layoutContent.addView(view);

            // For the watermark card, the add button shows only while ivBg has no drawable; the
            // delete button is not touched here.
            if(nextIndex == 1){
                if(mWatermarkBinding.ivBg.getDrawable() == null){
                    mWatermarkBinding.btnAddPhoto.setVisibility(View.VISIBLE);
                }else {
                    mWatermarkBinding.btnAddPhoto.setVisibility(View.INVISIBLE);
                }
            }
            return false;
        }
    };

    private final View.OnClickListener mClickImage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The callback only raises the flag; the picture is read from GetPicDialog.picPath in
            // onResume.
            GetPicDialog.getPic(mContext, new GetPicDialog.Callback() {
                @Override
                public void back(boolean ret) {
                    if(ret == false) return;

                    //需要将本地图片加载
                    mIsWaitForClip = true;
                }
            });
        }
    };

    private final View.OnClickListener mClickDeleteImage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns the watermark card to its no-photo state, so the next add starts fresh.
            mWatermarkBinding.btnAddPhoto.setVisibility(View.VISIBLE);
            mWatermarkBinding.btnDeletePhoto.setVisibility(View.INVISIBLE);
            mWatermarkBinding.ivBg.setImageDrawable(null);
            mIsSetBg = false;
        }
    };

    /**
     * Refills both cards on every level change; both bindings exist from onCreateView, so the
     * hidden card is ready when the tab switches.
     */
    private final Observer<SportLevel> mObserverUserLevel = new Observer<SportLevel>() {
        @Override
        public void onChanged(SportLevel runUserLevel) {

            Map<Integer, SportDataStatistic> sportDataMap = LogicMgr.Get(LogicSport.class).GetSportDataStatistic();
            UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
            // Null when there are no statistics for this type; the distance text then keeps its
            // previous value.
            SportDataStatistic dataStatistic = sportDataMap.get(mStaType);

            UtilView.setTvText(mBadgeBinding.tvTitle, runUserLevel.name+"等级");
            UtilView.setTvText(mBadgeBinding.tvTitle2, runUserLevel.getCountString());
            if(dataStatistic != null) {
                UtilView.setTvText(mBadgeBinding.tvDistance, String.format("累计%s%s", mSportTypeStr, dataStatistic.getDistanceString(false)));
            }

            // One level number picks both the large badge image and the small watermark icon for
            // the same sport type.
            int level = LogicMgr.Get(LogicSport.class).getUserLevel(mStaType);
            mBadgeBinding.ivLevel.setImageResource(runUserLevel.getLevelResId(mStaType, level));

            // With no user data, the name and photo are left unset.
            if(userData != null){
                UtilView.setTvText(mBadgeBinding.tvName, userData.userName);
                VolleyHttp.loadImageNoClip(mBadgeBinding.ivPhoto, userData.userImg);
            }

            UtilView.setTvText(mWatermarkBinding.tvLevel, runUserLevel.name+"等级");
            UtilView.setTvText(mWatermarkBinding.tvCount, runUserLevel.getCountString());
            mWatermarkBinding.ivLevel.setImageResource(runUserLevel.getLevelSmallResId(mStaType, level));

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle data = getArguments();
        if(data != null){
            mStaType = data.getInt("staType", mStaType);
        }
        // For example, staType 3 gives the cycling label and 7 falls to the default, the generic
        // sport label; 0 to 4 map to fitness, running, walking, cycling and yoga.
        switch (mStaType){
            case 0:
                mSportTypeStr = "健身";
                break;
            case 1:
                mSportTypeStr = "跑步";
                break;
            case 2:
                mSportTypeStr = "行走";
                break;
            case 3:
                mSportTypeStr = "骑行";
                break;
            case 4:
                mSportTypeStr = "瑜伽";
                break;
            default:
                mSportTypeStr = "运动";
                break;
        }


        // mContext is needed by the status bar call here and later by the listeners' toasts and
        // dialogs.
        mContext = getActivity();
        StatusUtils.setStatusFontColor(mContext, false);
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_level_share, container, false);
        // The cards are inflated without attaching to container; they enter the screen only
        // through layoutContent in the tab listener.
        mBadgeBinding = DataBindingUtil.inflate(inflater, R.layout.layout_share_level_badge, container, false);
        mWatermarkBinding = DataBindingUtil.inflate(inflater, R.layout.layout_share_level_watermark, container, false);

        mView = mBinding.getRoot();
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mBinding.layoutTitle
                .setBackground(0)
                .setContentColor(Color.WHITE)
                .setTitle("成就分享");
        // The header listener's onClickItem performs the snapshot and share.
        mBinding.layoutTitle.setOnClickButtonListener(mOnHead);

        // The same 10dp radius rounds the content frame and the watermark background image.
        int radius = UtilDensity.dp2px(mContext, 10);
        mBinding.layoutContent.setRadius(radius, radius, radius, radius);

        mWatermarkBinding.ivBg.setDrawableRadius(radius);

        mBinding.layoutTitle.addRightItemWithTitle("继续", 0, R.color.blue);

        // The initial selection runs only after initListener and initObserver, so the tab listener
        // and level observer are already registered when tab 0 is selected.
        mUnitRadioView.addAllViews(mBinding.layoutTabBottom);
        initListener();
        initObserver();

        mUnitRadioView.select(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The status bar font colour is set again each time the fragment becomes visible.
        if(!hidden){
            StatusUtils.setStatusFontColor(getActivity(), false);
        }
    }

    private void initListener(){
        mUnitRadioView.setOnSelectListener(mSelectTabBottom);
        mWatermarkBinding.btnAddPhoto.setOnClickListener(mClickImage);
        mWatermarkBinding.btnDeletePhoto.setOnClickListener(mClickDeleteImage);
    }

    private void initObserver(){
        LogicSport logicSport = LogicMgr.Get(LogicSport.class);
        // mStaType was already fixed in onCreateView; the LiveData observation is bound to this
        // fragment's lifecycle.
        LiveData<SportLevel> liveData = logicSport.getUserLevelLiveData(mStaType);
        liveData.observe(this, mObserverUserLevel);
    }

    private View getItemView(int nextIndex) {
        if(nextIndex == 0){
            return mBadgeBinding.getRoot();
        }else {
            return mWatermarkBinding.getRoot();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes without a pending pick do nothing; the flag is consumed only once.
        if(!mIsWaitForClip) return;
        mIsWaitForClip = false;

        // The flag is already cleared, so a null path abandons this pick.
        if(GetPicDialog.picPath == null) return;

        mIsSetBg = true;
        // The bitmap is compressed to ivBg's maximum width.
        Bitmap bitmap = ImageUtils.ConpressBitmap(GetPicDialog.picPath, mWatermarkBinding.ivBg.getMaxWidth());

        // curOperation 1 is shown as is; any other value rotates the bitmap 90 degrees clockwise,
        // so a 3000×4000 bitmap becomes 4000×3000.
        if(GetPicDialog.curOperation == 1){
            mWatermarkBinding.ivBg.setImageBitmap(bitmap);
        }else{
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            mWatermarkBinding.ivBg.setImageBitmap(bitmap);
        }
        // The delete button stays hidden until the user taps the new background.
        mWatermarkBinding.btnAddPhoto.setVisibility(View.INVISIBLE);
        // Set again on each load; the first tap reveals delete and clears mIsSetBg, so later taps
        // do nothing until another photo is loaded.
        mWatermarkBinding.ivBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsSetBg){
                    mWatermarkBinding.btnDeletePhoto.setVisibility(View.VISIBLE);
                    mIsSetBg = false;
                }
            }
        });
    }
}
