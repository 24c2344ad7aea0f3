/*
 * Shows one training course: a header, cover image, stats, sign-in avatars, a slide-up description
 * panel and a list of action rows, and then downloads any uncached media and starts the training.
 * The course comes from LogicSport's cache. When it is missing, it comes from a request whose
 * answer arrives through mSportListener, which reloads the view. The same listener refreshes the
 * view after join, leave and action-list replies. Joining, downloading and starting form one
 * chain: OnJoin collects missing files with GetDownloadSize, DownloadVideo fetches them one by one
 * through DownloadOneVideo, and the chain ends in StartTrain. The listener is added in init and
 * removed in onDestroyView, which also stops any download.
 */
package com.ixtetec.ixtetec.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.activity.TrainActivity;
import com.ixtetec.ixtetec.http.AsyncDownloadFileTask;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicSport;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.CourseActionData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.CourseSigninData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.other.map.GaodeMap;
import com.ixtetec.ixtetec.other.oss.AliyunOss;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.utils.Network;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.SportFinishRecordUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecCurtainRelativeLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class FragmentCourse extends IxtetecFragment {
    private ImageView mViewBack;
    private TextView mViewTitle;
    private TextView mViewTitleBig;
    private TextView mViewBurning;
    private TextView mViewMin;
    private TextView mViewLevel;
    private LinearLayout mViewActionRoot;
    private TextView mViewDesc;
    private RelativeLayout mViewBottom;
    private TextView mViewJoin;
    private IxtetecImageView mViewImg;
    private ProgressBar mViewPro;
    private RelativeLayout mViewDownload;
    private TextView mViewDownTitle;
    private ImageView mViewCancelDownload;
    private TextView mViewArtType;
    private TextView mViewArtDesc;
    private RelativeLayout mViewHead;
    private IxtetecScrollView mViewScroll;
    private View mViewLine;
    private TextView mViewJoinNum;
    private RelativeLayout mViewSignin;
    private ImageView mViewOut;
    private ImageView mViewHeadDownload;
    private RelativeLayout mViewFlag;
    private RelativeLayout mViewDescBtn;
    private RelativeLayout mViewImgRoot;
    private RelativeLayout mViewDescMain;
    private RelativeLayout mViewDescTop;
    IxtetecCurtainRelativeLayout mViewCurtain;
    private ImageView mViewCloseDesc;
    private UICourseActionOne mViewActionOne;
    private TextView mViewDescMainDesc;
    private LinearLayout mViewDescType;
    private LinearLayout mViewDescApply;
    private LinearLayout mViewDescTaboo;
    private LinearLayout mViewDescReady;
    private LinearLayout mViewDescReaction;
    private LinearLayout mViewDescProposal;

    /**
     * Set when StartTrain asks for the location permission, so onRequestPermissionsResult only
     * acts on a request this fragment made.
     */
    private boolean mWaitingPermission = false;
    /**
     * Set by FragmentCourseOverlayConfirm before it opens the overlay-permission screen.
     * mSportListener.OnActivityResult clears it and plays the curtain when that screen returns.
     */
    boolean mWaitingOverlay = false;
    /**
     * Written by the SportFinishRecordUtils.Delegate callbacks. UpdateSportRet ignores results
     * unless it is true, and clears it before handling one.
     */
    boolean mIsUploading = false;

    /**
     * True while a download was started from the header icon. The end of the download chain then
     * only caches the files and skips StartTrain.
     */
    private boolean mIsHeadDownload = false;
    /**
     * Checked at each step and in each callback of the download chain. CancelDown sets it and
     * DownloadVideo clears it before starting a new chain.
     */
    private boolean mIsCancelDownload = false;
    /**
     * The file request in flight, kept so CancelDown can pause it. It is null when no file is
     * downloading.
     */
    private AsyncDownloadFileTask mCurRequest = null;
    /**
     * Layout params of the image root, kept so OnScroll can stretch its height during a pull-down.
     */
    private ViewGroup.LayoutParams mImgParams = null;

    /**
     * Stays -1 when there are no arguments. When a bundle exists but lacks the key, getInt gives
     * 0.
     */
    private int mCourseId = -1;
    /**
     * Passed on to TrainActivity and DeviceSelectFragment. It is -1 when the argument is absent.
     */
    private long mPlanCourseId = -1;
    /**
     * Package-private because the helper callbacks in this package read its courseId. It is null
     * until the course is cached or fetched.
     */
    CourseData mCourse = null;
    /**
     * Rows for ordinary courses. LoadActionRun empties this list and LoadAction empties the run
     * list, so after a load at most one of the two holds rows.
     */
    private ArrayList<UIAction> mActionArr = new ArrayList<>();
    private ArrayList<UIActionRun> mActionRunArr = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_course, null);
        StatusUtils.setStatusFontColor(getActivity(), true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCourseId = bundle.getInt("courseId");
            mPlanCourseId = bundle.getLong("planCourseId", mPlanCourseId);
            // Reads the cached course. When it is missing, the fetch reply reaches GetCourseRet,
            // which sets mCourse and calls LoadCourse.
            mCourse = LogicMgr.Get(LogicSport.class).GetCourse(mCourseId);
            if (mCourse == null) {
                LogicMgr.Get(LogicSport.class).SendGetCourseWithId(mCourseId);
            }
        }

        // findView must run before init, which attaches listeners to the found views.
        // setHeadAlpha(0) then starts the header transparent, with white icons.
        findView();
        init();
        setHeadAlpha(0);
        return mView;
    }

    private void findView() {
        mViewTitleBig = mView.findViewById(R.id.maincourse_title_big);
        mViewTitle = mView.findViewById(R.id.maincourse_title);
        mViewBurning = mView.findViewById(R.id.maincourse_burning);
        mViewMin = mView.findViewById(R.id.maincourse_min);
        mViewLevel = mView.findViewById(R.id.maincourse_level);
        mViewActionRoot = mView.findViewById(R.id.maincourse_action);
        mViewDesc = mView.findViewById(R.id.maincourse_desc);
        mViewBack = mView.findViewById(R.id.maincourse_back);
        mViewImg = mView.findViewById(R.id.maincourse_img);
        mViewBottom = mView.findViewById(R.id.maincourse_bottom);
        mViewJoin = mView.findViewById(R.id.maincourse_begin);
        mViewDownload = mView.findViewById(R.id.maincourse_download);
        mViewDownTitle = mView.findViewById(R.id.maincourse_download_title);
        mViewPro = mView.findViewById(R.id.maincourse_download_pro);
        mViewCancelDownload = mView.findViewById(R.id.maincourse_download_cancel);
        mViewArtType = mView.findViewById(R.id.maincourse_arttype);
        mViewArtDesc = mView.findViewById(R.id.maincourse_artdesc);
        mViewHead = mView.findViewById(R.id.maincourse_head);
        mViewScroll = mView.findViewById(R.id.maincourse_scroll);
        mViewLine = mView.findViewById(R.id.maincourse_head_line);
        mViewOut = mView.findViewById(R.id.maincourse_out);
        mViewHeadDownload = mView.findViewById(R.id.maincourse_head_download);
        mViewCurtain = mView.findViewById(R.id.maincourse_curtain);
        mViewSignin = mView.findViewById(R.id.maincourse_signin_user);
        mViewJoinNum = mView.findViewById(R.id.maincourse_signin_times);
        mViewFlag = mView.findViewById(R.id.maincourse_flag);
        mViewDescBtn = mView.findViewById(R.id.maincourse_desc_btn);
        mViewImgRoot = mView.findViewById(R.id.maincourse_img_root);
        mViewDescMain = mView.findViewById(R.id.maincourse_desc_main);
        mViewDescTop = mView.findViewById(R.id.coursedesc_desc_top);
        // The close button and the six list containers are looked up inside the description panel,
        // so mViewDescMain must be bound first.
        mViewCloseDesc = mViewDescMain.findViewById(R.id.course_desc_close);
        mViewDescMainDesc = mViewDescMain.findViewById(R.id.coursedesc_desc);
        mViewDescType = mViewDescMain.findViewById(R.id.coursedesc_type);
        mViewDescApply = mViewDescMain.findViewById(R.id.coursedesc_apply);
        mViewDescTaboo = mViewDescMain.findViewById(R.id.coursedesc_taboo);
        mViewDescReady = mViewDescMain.findViewById(R.id.coursedesc_ready);
        mViewDescReaction = mViewDescMain.findViewById(R.id.coursedesc_reaction);
        mViewDescProposal = mViewDescMain.findViewById(R.id.coursedesc_proposal);
    }

    private void init() {
        mViewBack.setOnClickListener(OnBack);
        mViewOut.setOnClickListener(OnOut);
        mViewHeadDownload.setOnClickListener(OnHeadDownload);
        mViewJoin.setOnClickListener(OnJoin);
        // Both the short description text and its button open the same description panel.
        mViewDesc.setOnClickListener(OnShowDesc);
        mViewDescBtn.setOnClickListener(OnShowDesc);
        mViewCancelDownload.setOnClickListener(OnCancelDownload);
        mViewCloseDesc.setOnClickListener(OnCloseDesc);
        mViewScroll.setOnScrollChangedListener(OnScroll);

        // The bottom bar and both header icons stay hidden until LoadAction or LoadActionRun knows
        // the join state.
        mViewBottom.setVisibility(View.GONE);
        mViewOut.setVisibility(View.GONE);
        mViewHeadDownload.setVisibility(View.GONE);

        // Pull-down rebound is capped at a quarter of the screen height, and the minimum scroll Y
        // is 206dp less the status bar height.
        mViewScroll.SetCanReboundDown(true);
        mViewScroll.SetReboundMaxDeltay(DisplayUtils.screenHeight / 4);
        mViewScroll.setMinScrollY(DisplayUtils.dip2px(206) - DisplayUtils.statusBarHeight);
        mActionArr.clear();
        mActionRunArr.clear();

        // Cached for OnScroll. The description panel's top bar is sized to the status bar height
        // plus 40dp.
        mImgParams = mViewImgRoot.getLayoutParams();
        mViewDescTop.getLayoutParams().height = DisplayUtils.statusBarHeight
                + DisplayUtils.dip2px(40);

        // Registered under this class name and removed in onDestroyView. LoadCourse returns at
        // once while the course is not cached yet.
        LogicMgr.Get(LogicSport.class).AddListener(mSportListener, this.getClass().getName());
        LoadCourse();
    }

    /**
     * 加载课程基本信息
     */
    private void LoadCourse() {
        // With no course yet, the view waits for GetCourseRet, which calls this method again.
        if (mCourse == null) {
            return;
        }
        mViewTitleBig.setText(mCourse.title);
        mViewTitle.setText(mCourse.title);
        mViewOut.setVisibility(View.GONE);
        mViewHeadDownload.setVisibility(View.GONE);
        mViewBurning.setText(String.valueOf(mCourse.burning));
        mViewMin.setText(String.valueOf(mCourse.min));
        // Only the first two characters of levelType are shown, so a four-character level shows
        // its first two.
        mViewLevel.setText(mCourse.levelType.length() > 2 ? mCourse.levelType.substring(0, 2) :
                mCourse.levelType);
        mViewDesc.setText(mCourse.desc != null ? mCourse.desc.desc : "");
        // An artType of 0 picks the first label; every other value picks the second.
        mViewArtType.setText(mCourse.artType == 0 ? "无器械" : "有器械");
        mViewArtDesc.setText(mCourse.artDesc);
        mViewActionRoot.setVisibility(View.GONE);
        mViewJoinNum.setText(String.valueOf(mCourse.joinNum));
        mViewSignin.setVisibility(View.GONE);
        // An interactiveType of 1 shows the flag. StartTrain checks the same value to route to
        // device selection.
        if (mCourse.interactiveType == 1) {
            mViewFlag.setVisibility(View.VISIBLE);
        } else {
            mViewFlag.setVisibility(View.GONE);
        }

        DisplayUtils.initHeadH(mViewHead);

        // Posted, so the image request runs after the work already queued on the UI thread.
        mViewImg.post(new Runnable() {
            @Override
            public void run() {
                VolleyHttp.loadImage(mViewImg, mCourse.img);
            }
        });

        mViewActionRoot.setVisibility(View.GONE);
        // After 300 ms this requests the sign-ins, fills the description, and then either fetches
        // the actions or builds the rows by sourceType. mCourse is read when the runnable runs, so
        // a course replaced in the meantime is the one used.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogicMgr.Get(LogicSport.class).SendGetCourseSignin(mCourse.courseId);
                LoadDesc();
                // An empty action map asks LogicSport for the actions, and GetCourseActionRet
                // builds the rows when they arrive.
                if (mCourse.actions.isEmpty()) {
                    LogicMgr.Get(LogicSport.class).GetCourseActions(mCourse.courseId);
                } else {
                    if (mCourse.sourceType == 1) {
                        LoadActionRun();
                    } else {
                        LoadAction();
                    }
                }
            }
        }, 300);
    }

    private IxtetecScrollView.OnScrollChangedListener OnScroll = new IxtetecScrollView.OnScrollChangedListener() {

        @Override
        public void onScrollChanged(IxtetecScrollView scrollView, int l, int t, int oldl, int oldt) {

            // Header opacity follows the scroll: t divided by the image height less the 44dp bar
            // and the status bar, clamped to 0..1. Example: a 750 px image with a 132 px bar and a
            // 75 px status bar leaves 543, so t = 271 gives about 0.5.
            float imgy = (float) t / (mViewImg.getHeight() - DisplayUtils.dip2px(44) - DisplayUtils.statusBarHeight);

            if (imgy < 0.f) {
                imgy = 0.f;
            }
            if (imgy > 1.f) {
                imgy = 1.f;
            }
            setHeadAlpha(imgy);

            // A negative t is the pull-down rebound, and the image root grows by that amount: t =
            // -100 makes it 250dp plus 100 px. Any t of 0 or more restores 250dp.
            if (t >= 0) {
                mImgParams.height = DisplayUtils.dip2px(250);
            } else {
                mImgParams.height = DisplayUtils.dip2px(250) - t;
            }
            mViewImgRoot.requestLayout();
        }

        @Override
        public void onScrollBegin(IxtetecScrollView scrollView) {

        }

        @Override
        public void onScrollEnd(IxtetecScrollView scrollView) {

        }
    };

    /**
     * 加载课程成员
     */
    private void ShowSignin(ArrayList<CourseSigninData> arr) {
        // An empty list keeps the row's space by using INVISIBLE, while LoadCourse starts the row
        // as GONE.
        if (arr.isEmpty()) {
            mViewSignin.setVisibility(View.INVISIBLE);
        } else {
            mViewSignin.setVisibility(View.VISIBLE);
        }
        // Old avatars are removed first, so a repeated reply rebuilds the row instead of adding to
        // it.
        mViewSignin.removeAllViews();

        CourseSigninData data;
        RelativeLayout.LayoutParams lp;
        IxtetecCircleImageView img;
        for (int i = 0; i < arr.size(); i++) {
            // With more than eight entries, the eighth slot (i = 7) shows a more icon instead of
            // an avatar and the loop stops. With exactly eight entries, all eight avatars show.
            // Example: ten entries give seven avatars plus the icon.
            if (i >= 7 && arr.size() > 8) {
                img = new IxtetecCircleImageView(mContext);
                lp = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(40), DisplayUtils.dip2px(40));
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                lp.setMarginStart(DisplayUtils.dip2px(30));
                // Each view is placed on the start side of the view with id i - 1, so the ids
                // taken from the loop index chain the avatars together.
                lp.addRule(RelativeLayout.START_OF, i - 1);
                img.setLayoutParams(lp);
                img.setId(i);
                img.setBorderWidth(5);
                img.setBorderColor(mContext.getResources().getColor(R.color.ixtetec_bg_gray_light));
                img.setFillColor(Color.WHITE);
                img.setImageResource(R.drawable.share_more);
                // Inserted at child index 0, so each newer view is drawn beneath the earlier ones.
                mViewSignin.addView(img, 0);
                break;
            }

            data = arr.get(i);
            img = new IxtetecCircleImageView(mContext);
            lp = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(40), DisplayUtils.dip2px(40));
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            if (i > 0) {
                lp.setMarginStart(DisplayUtils.dip2px(30));
                lp.addRule(RelativeLayout.START_OF, i - 1);
            }
            img.setLayoutParams(lp);
            img.setId(i);
            img.setBorderWidth(5);
            img.setBorderColor(mContext.getResources().getColor(R.color.ixtetec_bg_gray_light));
            img.setFillColor(Color.WHITE);
            img.setImageResource(R.drawable.icon_avatar_img);
            // Every avatar starts with the placeholder. A failed load (a null bitmap) puts the
            // placeholder back.
            if (!data.userImg.isEmpty()) {
                final IxtetecCircleImageView avatarImg = img;
                VolleyHttp.loadImageNoClip(img, data.userImg, new VolleyHttp.ImageCallBack() {
                    @Override
                    public void back(Bitmap bitmap) {
                        if (bitmap == null) {
                            avatarImg.setImageResource(R.drawable.icon_avatar_img);
                        }
                    }
                });
            }
            mViewSignin.addView(img, 0);
        }
    }


    /**
     * 加载课程详情
     */
    private void LoadDesc() {
        // Needs the course and its description. Each text field of desc must be non-null, since
        // each one is split below.
        if (mCourse == null || mCourse.desc == null) {
            return;
        }

        // The containers are emptied first, so reloading after GetCourseRet or OnChangeJoinCourse
        // does not duplicate rows.
        mViewDescType.removeAllViews();
        mViewDescApply.removeAllViews();
        mViewDescTaboo.removeAllViews();
        mViewDescReady.removeAllViews();
        mViewDescReaction.removeAllViews();
        mViewDescProposal.removeAllViews();
        View v;
        TextView tex;
        mViewDescMainDesc.setText(mCourse.desc.desc);
        // Each field is split on CRLF when it contains one, and otherwise on LF. Each piece
        // becomes one row: a\r\nb gives two rows, an empty field gives one empty row, and split
        // drops trailing empty pieces.
        for (String type : mCourse.desc.type.contains("\r\n") ? mCourse.desc.type.split("\r\n")
                : mCourse.desc.type.split("\n")) {
            v = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_desc_item, null);
            tex = v.findViewById(R.id.course_desc_item_contect);
            tex.setText(type);
            mViewDescType.addView(v);
        }
        for (String apply : (mCourse.desc.apply.contains("\r\n") ? mCourse.desc.apply.split("\r\n")
                : mCourse.desc.apply.split("\n"))) {
            v = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_desc_item, null);
            tex = v.findViewById(R.id.course_desc_item_contect);
            tex.setText(apply);
            mViewDescApply.addView(v);
        }
        for (String taboo : (mCourse.desc.taboo.contains("\r\n") ? mCourse.desc.taboo.split("\r\n")
                : mCourse.desc.taboo.split("\n"))) {
            v = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_desc_item, null);
            tex = v.findViewById(R.id.course_desc_item_contect);
            tex.setText(taboo);
            mViewDescTaboo.addView(v);
        }
        for (String ready : (mCourse.desc.ready.contains("\r\n") ? mCourse.desc.ready.split("\r\n")
                : mCourse.desc.ready.split("\n"))) {
            v = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_desc_item, null);
            tex = v.findViewById(R.id.course_desc_item_contect);
            tex.setText(ready);
            mViewDescReady.addView(v);
        }
        for (String reaction : (mCourse.desc.reaction.contains("\r\n") ? mCourse.desc.reaction.split("\r\n")
                : mCourse.desc.reaction.split("\n"))) {
            v = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_desc_item, null);
            tex = v.findViewById(R.id.course_desc_item_contect);
            tex.setText(reaction);
            mViewDescReaction.addView(v);
        }
        for (String proposal : (mCourse.desc.proposal.contains("\r\n") ? mCourse.desc.proposal.split("\r\n")
                : mCourse.desc.proposal.split("\n"))) {
            v = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_course_desc_item, null);
            tex = v.findViewById(R.id.course_desc_item_contect);
            tex.setText(proposal);
            mViewDescProposal.addView(v);
        }
    }

    /**
     * 加载课程动作视图
     */
    private void LoadAction() {
        // With no actions, this asks again after 300 ms and hides the list. GetCourseActionRet
        // calls back here when the actions arrive.
        if (mCourse.actions.isEmpty()) {
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogicMgr.Get(LogicSport.class).GetCourseActions(mCourse.courseId); // 获取课程动作
                }
            }, 300);
            mViewActionRoot.setVisibility(View.GONE);
            return;
        }

        mViewActionRoot.setVisibility(View.VISIBLE);

        // When switching from the run layout, its rows are dropped and the whole container is
        // cleared.
        if (!mActionRunArr.isEmpty()) {
            mActionRunArr.clear();
            mViewActionRoot.removeAllViews();
        }

        // Not joined: the button reads join-now and the leave and download icons hide. Joined: the
        // button shows the begin-train string with successNum + 1, so after two completed sessions
        // it offers session 3.
        mViewBottom.setVisibility(View.VISIBLE);
        if (!mCourse.joinFlag) {
            mViewJoin.setText(mContext.getResources().getString(R.string.ixtetec_join_now));
            mViewOut.setVisibility(View.GONE);
            mViewHeadDownload.setVisibility(View.GONE);
        } else {
            mViewOut.setVisibility(View.VISIBLE);
            mViewHeadDownload.setVisibility(View.VISIBLE);
            mViewJoin.setText(String.format(mContext.getResources().getString(R.string.ixtetec_begin_train),
                    mCourse.successNum + 1));
        }

        // Existing rows are reused in map order: each row takes the next entry through ReLoad,
        // surplus rows leave the container, and leftover entries get new rows. Example: three rows
        // and two entries reload two rows and drop one; one row and three entries reload one row
        // and add two.
        Iterator<Map.Entry<Integer, ArrayList<Integer>>> ite = mCourse.actions.entrySet().iterator();
        for (UIAction item : mActionArr) {
            if (ite.hasNext()) {
                Map.Entry<Integer, ArrayList<Integer>> entry = ite.next();
                item.ReLoad(mCourse, entry.getKey());
                int count = entry.getValue().size();
            } else {
                mViewActionRoot.removeView(item);
            }
        }

        // Trimming from the end matches the views removed above, because surplus rows are always
        // the last ones in the list.
        while (mCourse.actions.size() < mActionArr.size()) {
            mActionArr.remove(mActionArr.size() - 1);
        }

        while (ite.hasNext()) {
            Map.Entry<Integer, ArrayList<Integer>> entry = ite.next();
            UIAction item = new UIAction(mContext, this, mCourse, entry.getKey());
            mViewActionRoot.addView(item);
            mActionArr.add(item);
            int count = entry.getValue().size();
        }
    }

    /**
     * 加载课程动作视图
     */
    private void LoadActionRun() {
        // Same flow as LoadAction, but with UIActionRun rows; it is used when sourceType is 1.
        if (mCourse.actions.isEmpty()) {
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogicMgr.Get(LogicSport.class).GetCourseActions(mCourse.courseId); // 获取课程动作
                }
            }, 300);
            mViewActionRoot.setVisibility(View.GONE);
            return;
        }

        mViewActionRoot.setVisibility(View.VISIBLE);

        // Switching from ordinary rows clears them and the container, so the two row types never
        // mix.
        if (!mActionArr.isEmpty()) {
            mActionArr.clear();
            mViewActionRoot.removeAllViews();
        }

        mViewBottom.setVisibility(View.VISIBLE);
        if (!mCourse.joinFlag) {
            mViewJoin.setText(mContext.getResources().getString(R.string.ixtetec_join_now));
            mViewOut.setVisibility(View.GONE);
            mViewHeadDownload.setVisibility(View.GONE);
        } else {
            mViewOut.setVisibility(View.VISIBLE);
            mViewHeadDownload.setVisibility(View.VISIBLE);
            mViewJoin.setText(String.format(mContext.getResources().getString(R.string.ixtetec_begin_train),
                    mCourse.successNum + 1));
        }

        // Reuse, trimming and appending follow the same order as in LoadAction.
        Iterator<Map.Entry<Integer, ArrayList<Integer>>> ite = mCourse.actions.entrySet().iterator();
        for (UIActionRun item : mActionRunArr) {
            if (ite.hasNext()) {
                Map.Entry<Integer, ArrayList<Integer>> entry = ite.next();
                item.ReLoad(mCourse, entry.getKey());
            } else {
                mViewActionRoot.removeView(item);
            }
        }

        while (mCourse.actions.size() < mActionRunArr.size()) {
            mActionRunArr.remove(mActionRunArr.size() - 1);
        }

        while (ite.hasNext()) {
            Map.Entry<Integer, ArrayList<Integer>> entry = ite.next();
            UIActionRun item = new UIActionRun(mContext, this, mCourse, entry.getKey());
            mViewActionRoot.addView(item);
            mActionRunArr.add(item);
        }
    }

    /**
     * 点击动作开始显示
     */
    public void ShowAction(int stepNum, int index) {
        // Any previous overlay is removed first, so only one action overlay is attached at a time.
        // mView must be a RelativeLayout for these casts.
        if (mViewActionOne != null) {
            ((RelativeLayout) mView).removeView(mViewActionOne);
            mViewActionOne = null;
        }
        mViewActionOne = new UICourseActionOne(mContext, this);
        ((RelativeLayout) mView).addView(mViewActionOne);
        // Refresh gets the step number and index chosen in the row. The overlay then slides up
        // from below the screen over 200 ms.
        mViewActionOne.Refresh(mCourse, stepNum, index);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, DisplayUtils.screenHeight, 0);
        translateAnimation.setDuration(200);
        mViewActionOne.startAnimation(translateAnimation);
    }

    /**
     * 隐藏动作详情
     */
    public void HideAction() {
        if (mViewActionOne == null) {
            return;
        }
        // Slides the overlay down by one screen height over 200 ms. clearAnimation first stops a
        // slide that may still be running.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, DisplayUtils.screenHeight);
        translateAnimation.setDuration(200);
        mViewActionOne.clearAnimation();
        mViewActionOne.startAnimation(translateAnimation);
        // Removal waits for the 200 ms slide. Only this overlay is removed, so one shown in
        // between stays.
        final UICourseActionOne hiding = mViewActionOne;
        mViewActionOne.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mViewActionOne == null) {
                    return;
                }
                ((RelativeLayout) mView).removeView(hiding);
                if (mViewActionOne == hiding) {
                    mViewActionOne = null;
                }
            }
        }, 200);
    }

    public void setHeadAlpha(float progress) {
        // A progress of 0 leaves the header transparent. A progress of 1 makes it opaque white,
        // with the title and divider fully shown.
        mViewLine.setAlpha(progress);
        mViewTitle.setAlpha(progress);
        mViewHead.setBackgroundColor(Color.argb((int) (255 * progress), 255, 255, 255));
        // Only the red channel of ixtetec_text_dark is used, as a grey level. Icons fade from white
        // at 0 to that grey at 1. Example: f = 51 gives 255, 153 and 51 at progress 0, 0.5 and 1.
        int f = Color.red(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        int deep = (int) (f + (255 - f) * (1 - progress));
        mViewBack.setColorFilter(Color.rgb(deep, deep, deep));
        mViewHeadDownload.setColorFilter(Color.rgb(deep, deep, deep));
        mViewOut.setColorFilter(Color.rgb(deep, deep, deep));
        mViewTitle.setTextColor(Color.rgb(deep, deep, deep));
    }

    @Override
    public void OnActivityStopped() {
        super.OnActivityStopped();
        // An open action overlay is scrolled to the top and stopped along with the activity.
        // OnActivityStarted scrolls it to the top and restarts it.
        if (mViewActionOne != null) {
            mViewActionOne.ScrollTop();
            mViewActionOne.Stop();
        }
    }

    @Override
    public void OnActivityStarted() {
        super.OnActivityStarted();
        if (mViewActionOne != null) {
            mViewActionOne.ScrollTop();
            mViewActionOne.Start();
        }
    }

    // 获取课程下载资源
    private float GetDownloadSize(Map<String, Float> down) {
        // Adds each non-empty media url that is neither already in down nor cached by VolleyHttp,
        // and sums the sizes. down doubles as the dedupe set, so a voice shared by two actions
        // counts once. Example: a video of 1000 plus one title voice of 20 used twice returns
        // 1020.
        float all = 0;
        if (!mCourse.videoUrl.equals("") && down.get(mCourse.videoUrl) == null &&
                !VolleyHttp.isFileCache(mCourse.videoUrl)) {
            all += mCourse.videoSize;
            down.put(mCourse.videoUrl, (float) mCourse.videoSize);
        }
        CourseActionData courseAction;
        ActionData action;
        // Each action id is looked up as a course action, and then its actionId as an action. Ids
        // missing from either cache are skipped and add nothing.
        for (ArrayList<Integer> actionArr : mCourse.actions.values()) {
            for (Integer actionId : actionArr) {
                courseAction = LogicMgr.Get(LogicSport.class).GetCourseAction(actionId);
                action = null;
                if (courseAction != null) {
                    action = LogicMgr.Get(LogicSport.class).GetAction(courseAction.actionId);
                }
                if (courseAction == null || action == null) {
                    continue;
                }
                if (!action.videoUrl.equals("") && down.get(action.videoUrl) == null &&
                        !VolleyHttp.isFileCache(action.videoUrl)) {
                    all += action.videoSize;
                    down.put(action.videoUrl, (float) action.videoSize);
                }
                if (!action.titleVoiceUrl.equals("") && down.get(action.titleVoiceUrl) == null &&
                        !VolleyHttp.isFileCache(action.titleVoiceUrl)) {
                    all += action.titleVoiceSize;
                    down.put(action.titleVoiceUrl, (float) action.titleVoiceSize);
                }
                if (!courseAction.descVoiceUrl.equals("") && down.get(courseAction.descVoiceUrl) == null &&
                        !VolleyHttp.isFileCache(courseAction.descVoiceUrl)) {
                    all += courseAction.descVoiceSize;
                    down.put(courseAction.descVoiceUrl, (float) courseAction.descVoiceSize);
                }
                if (!courseAction.effectVoiceUrl.equals("") && down.get(courseAction.effectVoiceUrl) == null &&
                        !VolleyHttp.isFileCache(courseAction.effectVoiceUrl)) {
                    all += courseAction.effectVoiceSize;
                    down.put(courseAction.effectVoiceUrl, (float) courseAction.effectVoiceSize);
                }
            }
        }
        return all;
    }

    // 下载
    private void DownloadVideo(final float sizeAll, final Map<String, Float> urlMap) {
        // Swaps the Join button for the progress bar and shows 0MB over the total, using sizes
        // divided by 1024 for MB. It then clears the cancel flag and starts the chain on the map's
        // key iterator.
        mViewJoin.setVisibility(View.INVISIBLE);
        mViewDownload.setVisibility(View.VISIBLE);
        mViewPro.setProgress(0);
        mViewDownTitle.setText(String.format(Locale.getDefault(), "0MB/%.2fMB", sizeAll / 1024));
        mIsCancelDownload = false;
        DownloadOneVideo(urlMap.keySet().iterator(), urlMap, 0, sizeAll);
    }

    // 下载课程文件
    private void DownloadOneVideo(final Iterator it, final Map<String, Float> urlMap,
                                  final float sizeDown, final float sizeAll) {
        // A cancel between files ends the chain and clears the header-download mark.
        if (mIsCancelDownload) {
            mIsHeadDownload = false;
            return;
        }

        // When all files are done, a Join download goes on to StartTrain and a header download
        // only caches. CancelDown then restores the Join button and hides the bar; this leaves
        // mIsCancelDownload set until the next DownloadVideo.
        if (!it.hasNext()) {
            if (!mIsHeadDownload) {
                StartTrain();
            }
            mCurRequest = null;
            CancelDown();
            return;
        }

        final String url = (String) it.next();
        // Files download one at a time, and each success callback starts the next one.
        mCurRequest = VolleyHttp.loadFile(url, new VolleyHttp.FileCallBack() {
            @Override
            public void back(String fileurl) {
                LogUtils.d("======DownloadCourse", "path:" + fileurl + "; url:" + url);
                // A null path means a failed file: a tip shows and CancelDown ends the whole
                // chain, so training does not start.
                if (fileurl == null) {
                    Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_downnowifi_fail));
                    mCurRequest = null;
                    CancelDown();
                    return;
                }
                if (mIsCancelDownload) {
                    mIsHeadDownload = false;
                    return;
                }
                // nowSize adds this file's size to the finished total. Progress is nowSize times
                // the bar's max over sizeAll, clamped to 0..100. Example: a total of 2048 with 512
                // done and a max of 100 gives 0.50MB/2.00MB and 25.
                final float nowSize = sizeDown + urlMap.get(url);
                mViewDownTitle.setText(String.format(Locale.getDefault(),
                        "%.2fMB/%.2fMB", nowSize / 1024, sizeAll / 1024));
                int p = (int) (mViewPro.getMax() * nowSize / sizeAll);
                p = p > 100 ? 100 : p;
                p = p < 0 ? 0 : p;
                mViewPro.setProgress(p);
                // Posted instead of called directly, so the next request starts from a fresh UI
                // message after this callback returns.
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DownloadOneVideo(it, urlMap, nowSize, sizeAll);
                    }
                }, 0);
            }

            @Override
            public void progress(float p) {
                if (mIsCancelDownload) {
                    mIsHeadDownload = false;
                    return;
                }
                // p is the fraction of the current file done. Example: with 512 already done, a
                // 1024 file at p = 0.5 and a total of 2048, the bar reads 50 with a max of 100.
                float nowSize = sizeDown + urlMap.get(url) * p;
                mViewDownTitle.setText(String.format(Locale.getDefault(),
                        "%.2fMB/%.2fMB", nowSize / 1024, sizeAll / 1024));
                int po = (int) (nowSize * mViewPro.getMax() / sizeAll);
                po = Math.min(po, 100);
                po = Math.max(po, 0);
                mViewPro.setProgress(po);
            }
        });
    }

    private void OpenNetwork() {
        // Offers the wireless settings screen. Confirm opens it, and nothing here restarts
        // training afterwards.
        View v = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_opennetwork, null);
        AlertDialog.Builder b = new AlertDialog.Builder(mContext);
        b.setView(v);
        final AlertDialog dialog = b.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        TextView tex = v.findViewById(R.id.dialogbottom_cancel);
        tex.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });
        tex = v.findViewById(R.id.dialogbottom_confirm);
        tex.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent goto_setnetwork = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                mContext.startActivity(goto_setnetwork);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void DownloadNoWifi(final float size, final Map<String, Float> urlMap) {
        // Asks before downloading, filling the layout's text with the size in MB. Confirm starts
        // DownloadVideo; cancel clears the header-download mark that OnHeadDownload may have set.
        View v = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_downloadnowifi, null);
        TextView tex = v.findViewById(R.id.diadownnowifi_con);
        tex.setText(String.format(tex.getText().toString(), size / 1024));
        AlertDialog.Builder b = new AlertDialog.Builder(mContext);
        b.setView(v);
        final AlertDialog dialog = b.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        tex = v.findViewById(R.id.dialogbottom_cancel);
        tex.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mIsHeadDownload = false;
                dialog.dismiss();
            }
        });
        tex = v.findViewById(R.id.dialogbottom_confirm);
        tex.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                DownloadVideo(size, urlMap);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void CancelDown() {
        // Ends the chain: the cancel flag makes pending callbacks stop, the current request is
        // paused, and the Join button returns. It is also called on normal completion and from
        // onDestroyView.
        mIsHeadDownload = false;
        mIsCancelDownload = true;
        if (mCurRequest != null) {
            mCurRequest.pauseDownload();
            mCurRequest = null;
        }
        mViewDownload.setVisibility(View.INVISIBLE);
        mViewJoin.setVisibility(View.VISIBLE);
    }

    private void StartTrain() {
        // interactiveType is read from the course as LogicSport holds it now. A value of 1 opens
        // device selection with the course and plan ids instead of training directly.
        CourseData course = LogicMgr.Get(LogicSport.class).GetCourse(mCourse.courseId);
        if (course.interactiveType == 1) {
            AddFragment(R.id.actmain_fragments, DeviceSelectFragment.newInstance(course.courseId, mPlanCourseId));
            return;
        }
        // A sourceType of 1 first needs the location permission and location turned on. A missing
        // permission sets mWaitingPermission, and onRequestPermissionsResult resumes from there.
        if (mCourse.sourceType == 1) {
            if (!PermissionUtils.AutoObtainLocationPermission(mContext, true)) {
                mWaitingPermission = true;
                return;
            }

            if (!CheckLocationEnable()) {
                return;
            }
            StartRunCourse();
        } else {
            // Every other course opens TrainActivity with the course id, the plan id and type 1.
            Intent intent = new Intent(mContext, TrainActivity.class);
            intent.putExtra("id", mCourse.courseId);
            intent.putExtra("planCourseId", mPlanCourseId);
            intent.putExtra("type", 1);
            mContext.startActivity(intent);
        }
    }

    private void CheckGpsState() {
        int satellites = GaodeMap.GetInstance().GetSatellites();
        if (satellites <= 1) {
            AlertDialog.Builder b = new AlertDialog.Builder(mContext);
            final DialogConfirm confirm = new DialogConfirm(mContext, this,
                    mContext.getResources().getString(R.string.ixtetec_gps_state_bad_title),
                    mContext.getResources().getString(R.string.ixtetec_gps_state_bad_content), null);
            confirm.SetConfirmText(mContext.getResources().getString(R.string.ixtetec_sport_goon));
            b.setView(confirm);
            final AlertDialog dlg = b.create();
            dlg.getWindow().setGravity(Gravity.CENTER);
            dlg.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dlg.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            confirm.SetCallback(new DialogConfirm.Callback() {
                @Override
                public void OnConfirm() {
                    StartRunCourse();
                    dlg.dismiss();
                }

                @Override
                public void OnCancel() {
                    dlg.dismiss();
                }
            });
            dlg.show();
        } else {
            StartRunCourse();
        }
    }

    private boolean CheckLocationEnable() {
        // Returns true when location is on. Otherwise a bottom dialog offers the location settings
        // and false is returned, so callers stop, and nothing resumes the start once the setting
        // is changed.
        if (PermissionUtils.CheckLocationEnable(mContext)) {
            return true;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(mContext);
        final DialogConfirm g = new DialogConfirm(mContext, this,
                mContext.getResources().getString(R.string.ixtetec_location_open_title),
                mContext.getResources().getString(R.string.ixtetec_location_open_content), null);
        b.setView(g);
        final AlertDialog d = b.create();
        d.getWindow().setGravity(Gravity.BOTTOM);
        d.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        d.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        g.SetCallback(new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                PermissionUtils.GotoLocationSetting(mContext);
                d.dismiss();
            }

            @Override
            public void OnCancel() {
                d.dismiss();
            }
        });
        d.show();
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mCourse == null) {
            return;
        }

        // Only answers a location request this fragment made with the LOCATION request code.
        if (!mWaitingPermission) {
            return;
        }

        if (requestCode != MainActivity.PerResultCode.LOCATION.ordinal()) {
            return;
        }

        // The flag is cleared before the grant is checked, so a denial also ends the wait.
        mWaitingPermission = false;
        // Only a granted first result goes on, through the same location check that StartTrain
        // uses.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!CheckLocationEnable()) {
                return;
            }
            StartRunCourse();
        }
    }

    private void StartRunCourse() {
        Tips.show(mContext, "功能暂未开放");
    }

    /**
     * Receives LogicSport results from init until onDestroyView removes it.
     */
    private LogicSport.Listener mSportListener = new LogicSport.Listener() {
        @Override
        public void GetCourseRet(int ret, final String msg, int id, Map<String, Object> args) {
            Integer courseId = (Integer) args.get("courseId");
            // Replies for other courses, failures and replies without a courseId arg are ignored.
            if (ret != 0 || courseId == null || courseId != mCourseId) {
                return;
            }
            mCourse = LogicMgr.Get(LogicSport.class).GetCourse(mCourseId);
            LoadCourse();
        }

        @Override
        public void OnChangeJoinCourse(int ret, final String msg,
                                       Map<Integer, Boolean> courseArr) {
            if (ret != 0) {
                return;
            }
            // Join and leave replies list the changed course ids. A match reloads the whole
            // course, so the button text and header icons follow the new join state.
            if (mCourse == null || !courseArr.containsKey(mCourse.courseId)) {
                return;
            }
            mCourse = LogicMgr.Get(LogicSport.class).GetCourse(mCourse.courseId);
            LoadCourse();
        }

        @Override
        public void GetCourseActionRet(int ret, final String msg, int courseId) {
            if (ret != 0) {
                // A failure shows the server message when it is non-empty, whatever course the
                // reply was for.
                if (msg != null && !msg.equals(""))
                    Tips.show(mContext, msg);
                return;
            }

            if (mCourse == null || courseId != mCourse.courseId) {
                return;
            }

            // Re-read from the cache, which now holds the actions; the rows are then built by
            // sourceType.
            mCourse = LogicMgr.Get(LogicSport.class).GetCourse(mCourse.courseId);
            if (mCourse == null) {
                return;
            }
            if (mCourse.sourceType == 1) {
                LoadActionRun();
            } else {
                LoadAction();
            }
        }

        @Override
        public void OnGetCourseSignin(int ret, String msg, ArrayList<CourseSigninData> signins) {
            if (ret != 0) {
                return;
            }
            ShowSignin(signins);
        }

        @Override
        public void UpdateSportRet(int ret, String msg, long sportId, long supportId) {
            // Only acts while mIsUploading is set. Clearing the flag first turns a second reply
            // into a no-op.
            if (!mIsUploading) {
                return;
            }
            mIsUploading = false;
            Loading.close();
            GaodeMap.GetInstance().ClearSportData();
            // A failed reply or a -1 id offers another upload. A ret of 15004 passes true to
            // UploadAgain and any other value passes false; the callback sets mIsUploading again.
            if (ret != 0 || supportId == -1 || sportId == -1) {
                if (ret == 15004) {
                    SportFinishRecordUtils.UploadAgain(mContext, new SportFinishRecordUtils.Delegate() {
                        @Override
                        public void callback(boolean isUpLoad) {
                            mIsUploading = isUpLoad;
                        }
                    }, true);
                } else {
                    SportFinishRecordUtils.UploadAgain(mContext, new SportFinishRecordUtils.Delegate() {
                        @Override
                        public void callback(boolean isUpLoad) {
                            mIsUploading = isUpLoad;
                        }
                    }, false);
                }
            } else {
                // Success deletes the saved finish record. It then opens the action record screen
                // for the four training types, or the outdoor run record for any other type or
                // when the brief is not cached.
                FileUtils.RemoveFile(mContext, "userData", StringUtil.MD5("SportFinish"));
                SportDataBrief briefBean = LogicMgr.Get(LogicSport.class).
                        GetSportDataBrief(sportId);
                if (briefBean != null &&
                        (briefBean.type == SportDataBrief.TypeInteract
                                || briefBean.type == SportDataBrief.TypeTrain
                                || briefBean.type == SportDataBrief.TypeActionNum
                                || briefBean.type == SportDataBrief.TypeActionTime)) {
                    FragmentActionRecord2 record = new FragmentActionRecord2();
                    Bundle b = new Bundle();
                    b.putLong("dataId", briefBean.id);
                    b.putBoolean("clear", true);
                    record.setArguments(b);
                    AddFragment(R.id.actmain_fragments, record);
                } else {
                    FragmentRunoutdoorRecord2 mainRunoutdoorRecord = FragmentRunoutdoorRecord2.getInstance(
                            sportId, supportId, true, false, false);
                    AddFragment(R.id.actmain_fragments, mainRunoutdoorRecord);
                }
            }
        }

        @Override
        public void OnActivityResult(int requestCode, int resultCode, Intent data) {
            // On return from the overlay-permission screen, the curtain plays from the screen
            // centre and FragmentCourseRunCallback opens the run screen when it ends.
            if (mWaitingOverlay && requestCode == MainActivity.ResultCode.OVERLAY.ordinal()) {
                mWaitingOverlay = false;
                mViewCurtain.startAni(DisplayUtils.screenWidth / 2,
                        DisplayUtils.screenHeight / 2, 300, true, new FragmentCourseRunCallback(FragmentCourse.this));
                mViewCurtain.setVisibility(View.VISIBLE);
            }
        }
    };

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            goBack(false);
        }
    };

    private IxtetecOnMultiClickListener OnShare = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
        }
    };

    private IxtetecOnMultiClickListener OnJoin = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // A course not yet joined only sends the join request. OnChangeJoinCourse then reloads
            // the view, and the next tap goes on to training.
            if (!mCourse.joinFlag) {
                LogicMgr.Get(LogicSport.class).SendJoinCourse(mCourse.courseId);
                return;
            }

            Map<String, Float> urlMap = new HashMap<>();
            // urlMap receives every uncached file. An empty map means all media is ready, and
            // training starts at once.
            float sizeAll = GetDownloadSize(urlMap);
            if (!urlMap.isEmpty()) {
                int type = Network.checkNetWorkType(mContext);
                if (type == 0) {
                    // offline: train only when every file is already cached
                    boolean has = true;
                    String filepath;
                    for (String url : urlMap.keySet()) {
                        // Relative paths are turned into OSS urls, and the query part is stripped
                        // before the cache lookup, so a.mp4?x=1 is looked up as a.mp4.
                        if (!StringUtil.isNetUrl(url)) {
                            filepath = AliyunOss.getInstance().getOssUrl(AliyunOss.getInstance().getOssClient(), url, null);
                        } else {
                            filepath = url;
                        }
                        if (filepath.contains("?")) {
                            filepath = filepath.split("[?]")[0];
                        }
                        if (FileUtils.GetCacheData(mContext, filepath) == null) {
                            has = false;
                            break;
                        }
                    }
                    if (has) {
                        StartTrain();
                    } else {
                        OpenNetwork();
                    }
                } else if (type == 1) {
                    // Network type 1 downloads at once; any other non-zero type asks first through
                    // DownloadNoWifi.
                    DownloadVideo(sizeAll, urlMap);
                } else {
                    DownloadNoWifi(sizeAll, urlMap);
                }
            } else {
                StartTrain();
            }
        }
    };

    private IxtetecOnMultiClickListener OnOut = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Only a joined course can be left. Confirm sends the leave request, and
            // OnChangeJoinCourse refreshes the page.
            if (mCourse.joinFlag) {
                @SuppressLint("InflateParams")
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.ixtetec_dialog_out_course, null);
                AlertDialog.Builder b = new AlertDialog.Builder(mContext);
                b.setView(view);

                final AlertDialog dialog = b.create();
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);

                TextView textView = view.findViewById(R.id.dialogbottom_cancel);
                textView.setOnClickListener(new IxtetecOnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        dialog.dismiss();
                    }
                });
                textView = view.findViewById(R.id.dialogbottom_confirm);
                textView.setOnClickListener(new IxtetecOnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        LogicMgr.Get(LogicSport.class).SendOutCourse(mCourse.courseId);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    };

    private IxtetecOnMultiClickListener OnHeadDownload = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Caches the course media without training: mIsHeadDownload is set before the
            // download, so the end of the chain skips StartTrain. Offline goes straight to the
            // network dialog, and nothing happens when every file is already cached.
            if (mCourse.joinFlag) {
                Map<String, Float> urlMap = new HashMap<>();
                float sizeAll = GetDownloadSize(urlMap);
                if (!urlMap.isEmpty()) {
                    int type = Network.checkNetWorkType(mContext);
                    if (type == 0) {
                        OpenNetwork();
                    } else if (type == 1) {
                        mIsHeadDownload = true;
                        DownloadVideo(sizeAll, urlMap);
                    } else {
                        mIsHeadDownload = true;
                        DownloadNoWifi(sizeAll, urlMap);
                    }
                }
            }
        }
    };

    private IxtetecOnMultiClickListener OnShowDesc = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The panel opens only when a description exists, sliding up from below the screen
            // over 200 ms.
            if (mCourse == null || mCourse.desc == null) {
                return;
            }
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                    DisplayUtils.screenHeight, 0);
            translateAnimation.setDuration(200);
            mViewDescMain.startAnimation(translateAnimation);
            mViewDescMain.setVisibility(View.VISIBLE);
        }
    };

    private IxtetecOnMultiClickListener OnCancelDownload = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            CancelDown();
        }
    };

    private IxtetecOnMultiClickListener OnCloseDesc = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                    0, DisplayUtils.screenHeight);
            translateAnimation.setDuration(200);
            mViewDescMain.startAnimation(translateAnimation);
            // Hidden only after the 200 ms slide ends, so the panel stays drawn during the
            // animation.
            mViewDescMain.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewDescMain.setVisibility(View.INVISIBLE);
                }
            }, 200);
        }
    };

    @Override
    public void onDestroyView() {
        // Stops any download first, so pending download callbacks stop at their cancel checks, and
        // then stops listening to LogicSport.
        CancelDown();
        LogicMgr.Get(LogicSport.class).RemoveListener(mSportListener);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after a curtain transition, the curtain is hidden and
        // the status bar font color is set again as in onCreateView.
        if (!hidden) {
            mViewCurtain.setVisibility(View.INVISIBLE);
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
    }

    @Override
    public boolean handleBackPress() {
        // Back closes the topmost layer first: the action overlay, then the description panel, and
        // otherwise the fragment. True is always returned, so the press is consumed here.
        if (mViewActionOne != null && mViewActionOne.getVisibility() == View.VISIBLE) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, DisplayUtils.screenHeight);
            translateAnimation.setDuration(200);
            mViewActionOne.startAnimation(translateAnimation);
            // Unlike HideAction, this only makes the overlay invisible and scrolls it to the top;
            // it stays attached until ShowAction replaces it.
            mViewActionOne.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mViewActionOne == null) {
                        return;
                    }
                    mViewActionOne.ScrollTop();
                    mViewActionOne.setVisibility(View.INVISIBLE);
                }
            }, 200);
        } else if (mViewDescMain.getVisibility() == View.VISIBLE) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, DisplayUtils.screenHeight);
            translateAnimation.setDuration(200);
            mViewDescMain.startAnimation(translateAnimation);
            mViewDescMain.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewDescMain.setVisibility(View.INVISIBLE);
                }
            }, 200);
        } else {
            goBack(false);
        }
        return true;
    }

}
