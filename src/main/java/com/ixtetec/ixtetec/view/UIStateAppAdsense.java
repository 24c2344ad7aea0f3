/*
 * Shows the app adsense whose position matches mPosition, either inline as a list item or in a
 * DialogCustom after showDialogAppAdsence(). The ad list comes from LogicLogin; each
 * OnGetAppAdsenses result redraws the view in whichever mode is active. The ad image is scaled to
 * the screen width, and the resulting height is reported to the parent through the item callback,
 * with 0 reported when no ad applies. A tap opens a web page, plan, course or game by the ad's
 * type, then closes the dialog if one is showing.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicLogin;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.AppAdsenseData;
import com.ixtetec.ixtetec.logic.data.GameInfoData;
import com.ixtetec.ixtetec.service.DownloadService;
import com.ixtetec.ixtetec.utils.ChannelUtil;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.utils.UtilGames;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecSectorProgressView;

import org.json.JSONException;
import org.json.JSONObject;

public class UIStateAppAdsense extends IxtetecRelativeLayout {

    private IxtetecImageView mViewImage;
    private IxtetecSectorProgressView mViewPro;

    /**
     * Ad being shown, or null while the view is hidden; the click handler reads its type and
     * content.
     */
    private AppAdsenseData mAdsense = null;
    /**
     * Parsed game details, set only for type 3 ads whose content is valid JSON; used to start the
     * game and to cancel or unhook its download.
     */
    private GameInfoData mGameInfoData = null;
    private int  mPosition = -1;
    /**
     * Chooses between inline display and dialog display when a new ad list arrives.
     */
    private boolean mIsDialog = false;

    private FragmentSport.SportMainItemCallback mCallBack = null;

    public UIStateAppAdsense(FragmentActivity context, IxtetecFragment owner, int pos, FragmentSport.SportMainItemCallback callBack) {
        super(context, owner);
        // Inflated straight into this layout, so no separate addView is needed.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_state_activity, this);
        mPosition = pos;
        mCallBack = callBack;
        findView();
        init();
    }

    private void findView() {
        mViewImage = (IxtetecImageView) mView.findViewById(R.id.state_activiy_image);
        mViewPro = (IxtetecSectorProgressView) mView.findViewById(R.id.state_activiy_game_pro);
    }

    private void init() {
        mViewImage.setOnClickListener(OnImageClick1);
        mViewPro.setRadiusR(DisplayUtils.dip2px(10));

        // mIsDialog is still false here, so the inline view is filled from the ad list already
        // held by LogicLogin.
        if (!mIsDialog) {
            showAppAdsense();
        }
        LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, this.toString());
    }

    private LogicLogin.Listener mLoginListener = new LogicLogin.Listener() {
        @Override
        public void OnGetAppAdsenses(int nRet, String strInfo) {
            if (!mIsDialog) {
                showAppAdsense();
            } else {
                performShowDialogAppAdsence();
            }
        }
    };

    public void showDialogAppAdsence() {
        // Set before the request so that the reply, handled in mLoginListener, takes the dialog
        // path.
        mIsDialog = true;
        LogicMgr.Get(LogicLogin.class).SendGetAppAdsenses();
    }

    private void performShowDialogAppAdsence() {
        for (AppAdsenseData appAdsense : LogicMgr.Get(LogicLogin.class).getAppAdsenses()) {
            // Only ads at this position are checked; the first that also passes the school-channel
            // check is shown, and later matches are ignored.
            if (appAdsense.position == mPosition) {
                //业务媒体学生限制条件
                if (!ChannelUtil.isFromSchool() ||
                        (LogicMgr.Get(LogicMine.class).GetUserData() != null
                                && LogicMgr.Get(LogicMine.class).GetUserData().studentAuth)) {
                    setAppAdsense(appAdsense);
                    mDialog = new DialogCustom(this);
                    mDialog.show(mContext.getSupportFragmentManager(), null);
                    return;
                }
            }
        }
        // No ad qualified: the view is hidden and reports 0 height, and no dialog opens.
        setAppAdsense(null);
    }

    private DialogCustom mDialog;

    private void showAppAdsense() {
        for (AppAdsenseData appAdsense : LogicMgr.Get(LogicLogin.class).getAppAdsenses()) {
            if (appAdsense.position == mPosition) {
                setAppAdsense(appAdsense);
                return;
            }
        }
        // 设置当前无可显示的广告
        setAppAdsense(null);
    }

    public void setItemCallback(FragmentSport.SportMainItemCallback callback){
        mCallBack = callback;
    }

    private void setAppAdsense(AppAdsenseData appAdsense) {
        mAdsense = appAdsense;
        if (appAdsense == null) {
            setVisibility(View.GONE);
            if(mCallBack != null){
                mCallBack.heightChange(this, 0);
            }
        } else {
           setVisibility(View.VISIBLE);
            // A visible progress view belongs to the previous game ad, so it is hidden and that
            // game's download task is removed before the new ad replaces it.
            if (mViewPro.getVisibility() == View.VISIBLE) {
                mViewPro.setVisibility(View.INVISIBLE);
                if (mGameInfoData != null) {
                    DownloadService.removeDownloadTask(mGameInfoData.urlAnd);
                }
            }
            mAdsense = appAdsense;
            VolleyHttp.loadImage(mViewImage, appAdsense.img, bitmap -> {
                // A failed image load reports nothing, so the parent keeps the last height it had
                // for this view.
                if(bitmap == null){
                    return;
                }
                // The image fills the screen width minus 40 dp in a dialog or 16 dp inline,
                // keeping its aspect ratio. Example: width 1080 px, 16 dp = 48 px, bitmap 750x300:
                // (1080-48)*300/750 = 412 px, and 412 + 48 = 460 is reported. The multiplication
                // is done before the division so the integer result loses less precision.
                int height = (DisplayUtils.screenWidth - DisplayUtils.dip2px(mIsDialog?40:16))*bitmap.getHeight()/bitmap.getWidth();
                mViewImage.getLayoutParams().height = height;
                if(mCallBack != null){
                    mCallBack.heightChange(UIStateAppAdsense.this, height+DisplayUtils.dip2px(16));
                }
            });

            // Cleared first so a type 3 ad with bad JSON leaves no game data behind from an
            // earlier ad.
            mGameInfoData = null;
            if (mAdsense.type == 3) {
                try {
                    JSONObject obj = new JSONObject(mAdsense.content);
                    mGameInfoData = new GameInfoData(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //------------------------事件---------------------------------------//
    private IxtetecOnMultiClickListener OnImageClick1 = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mAdsense.type == 0) {
                //web页面
                FragmentWeb frag = new FragmentWeb();
                Bundle bundle = new Bundle();
                bundle.putString("url", mAdsense.content);
                // The "1" passed as the type argument to FragmentWeb comes from this ad path.
                bundle.putString("type", "1");
                frag.setArguments(bundle);
                mOwner.AddFragment(R.id.actmain_fragments, frag);
            } else if (mAdsense.type == 2) {
                try {
                    //课程页
                    int courseId = Integer.parseInt(mAdsense.content);
                    FragmentCourse fragCourse = new FragmentCourse();
                    Bundle bundle = new Bundle();
                    bundle.putInt("courseId", courseId);
                    fragCourse.setArguments(bundle);
                    mOwner.AddFragment(R.id.actmain_fragments, fragCourse);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_appadsense_err));
                }
            } else if (mAdsense.type == 1) {
                try {
                    //计划页
                    int planId = Integer.parseInt(mAdsense.content);
                    FragmentPlan fragPlan = new FragmentPlan();
                    Bundle planBundle = new Bundle();
                    planBundle.putInt("planId", planId);
                    fragPlan.setArguments(planBundle);
                    mOwner.AddFragment(R.id.actmain_fragments, fragPlan);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_appadsense_err));
                }
            } else if (mAdsense.type == 3) {
                // A type 3 ad whose content failed to parse ends here with the error tip, and the
                // dialog stays open.
                if(mGameInfoData == null){
                    Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_appadsense_err));
                    return;
                }
                UtilGames.startGame(mContext, mGameInfoData, mViewPro);
            }
            // Runs after every type, including types not handled above, so a tap always closes the
            // dialog when one is showing.
            if(mDialog != null){
                mDialog.dismiss();
            }
        }
    };


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        LogicMgr.Get(LogicLogin.class).AddListener(mLoginListener, this.toString());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the download callback that points at this view, so download progress no longer
        // reaches it after it leaves the window.
        if(mGameInfoData != null){
            DownloadService.setCallback(mGameInfoData.urlAnd, null);
        }

        LogicMgr.Get(LogicLogin.class).RemoveListener(mLoginListener);
        super.onDetachedFromWindow();
    }
}
