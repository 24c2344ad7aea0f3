/*
 * Shows one friend's profile screen: a header titled with the friend's note or user name, the
 * avatar, today's steps, sleep and sport time, and one detail row per FriendDataItem. onCreateView
 * reads the FriendData argument and looks up the friend's UserDataBrief in LogicMine before
 * findView and init run. If the friend has no cached per-day data, a request goes to LogicMine,
 * and the reply reaches mMineListener, which calls InitAllData. The header menu can open a note
 * editor or, after a confirm dialog, delete the friend; the delete result also arrives through
 * mMineListener and closes the screen. The listener is registered in init and removed in
 * onDestroyView.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.FriendAllData;
import com.ixtetec.ixtetec.logic.data.FriendData;
import com.ixtetec.ixtetec.logic.data.SportDataBrief;
import com.ixtetec.ixtetec.logic.data.UserDataBrief;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FragmentFriendMain extends IxtetecFragment {

    /**
     * The declaration order sets the row order: InitAllData passes each ordinal to
     * UIFriendMainItem as its index and flags HEART, the final value, as the last row.
     */
    public enum FriendDataItem {
        STEP,
        SLEEP,
        SPORT,
        HEART,
    }

    private IxtetecCircleImageView mViewUserImg;
    private LinearLayout mViewContent;
    private UIHead mViewHead;
    private TextView mViewUserStep;
    private TextView mViewSleepHour;
    private TextView mViewSleepMin;
    private TextView mViewSportHour;
    private TextView mViewSportMin;
    private FriendData mFriendData;
    /**
     * This holds the same map object as mFriendData.mFriendAllData. InitAllData looks it up with
     * the start-of-day timestamp that DateUtils.DateToTime returns for today's server date.
     */
    private TreeMap<Long, FriendAllData> mFriendAllData;
    /**
     * Set only when a remote avatar load returns a null bitmap. OnGetAliyunSts checks this flag to
     * decide whether to call LoadIcon again.
     */
    private boolean mIsImageErr = false;
    private Long nowDate;
    private UserDataBrief mUserDataBrief;

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ixtetec_fragment_friend_main, null);
        mContext = getActivity();
        StatusUtils.setStatusFontColor(getActivity(), true);
        Bundle arg = getArguments();
        if (arg != null) {
            mFriendData = (FriendData) arg.getSerializable("FriendData");
            // qrCode must be numeric text in int range; the parsed value is the key for both the
            // user brief and, in DelFriend, the friend map.
            mUserDataBrief = LogicMgr.Get(LogicMine.class).GetUserDateBrief((long) Integer.parseInt(mFriendData.qrCode));
            mFriendAllData = mFriendData.mFriendAllData;
        }
        // findView must run before init, because init and initData use the view fields.
        findView();
        init();
        return mView;
    }

    private void findView()
    {
        mViewHead = mView.findViewById(R.id.view_head);
        mViewUserImg = mView.findViewById(R.id.main_user_img);
        mViewContent = mView.findViewById(R.id.main_content);
        mViewUserStep = mView.findViewById(R.id.firend_user_step);
        mViewSleepHour = mView.findViewById(R.id.firend_user_sleep_hour);
        mViewSleepMin = mView.findViewById(R.id.firend_user_sleep_min);
        mViewSportHour = mView.findViewById(R.id.firend_user_sport_hour);
        mViewSportMin = mView.findViewById(R.id.firend_user_sport_min);
    }

    private void init()
    {
        mViewHead.setOnClickButtonListener(OnHead);
        ArrayList<Integer> rightRes = new ArrayList<>();
        rightRes.add(R.drawable.ixtetec_menu_more);
        ArrayList<Integer> rightType = new ArrayList<>();
        rightType.add(1);
        // One view comes back per resource passed in, so index 0 is the single "more" icon, which
        // is tinted and, when clicked, opens the menu through OnHead.onClickItem.
        List<View> rightView = mViewHead.addRightItemWithImageId(rightRes, rightType);
        ImageView img = (ImageView) rightView.get(0);
        if (img != null) {
            img.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        }

        mViewUserImg.setBorderWidth(10);
        mViewUserImg.setBorderColor(mContext.getResources().getColor(R.color.ixtetec_transparent_b1));
        initData();
        // Registered under the class name; onDestroyView removes it so no callbacks reach a
        // destroyed view.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.getClass().getName());
    }

    private void initData()
    {
        // Both the FriendData argument and the user brief must be present; if either is missing,
        // the title, avatar and figures stay unset.
        if (mFriendData == null) return;
        if (mUserDataBrief == null) return;
        mViewHead.setTitle(mUserDataBrief.userName);
        LoadIcon();
        setFriendNote();
        // After 300 ms, the runnable renders cached days at once, or it shows the loading
        // indicator and asks the server. The server's reply reaches OnGetFriendAllData, which
        // closes the indicator and calls InitAllData on success.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFriendAllData.size() > 0) {
                    InitAllData();
                } else {
                    Loading.show(mContext);
                    LogicMgr.Get(LogicMine.class).GetFriendAllData(mFriendData.qrCode);
                }
            }
        },300) ;
    }

    /**
     * userImg is first treated as a local file path. A non-empty path with no such file shows the
     * default avatar and then loads the path through VolleyHttp, with the default as fallback; an
     * existing file is shown directly.
     */
    private void LoadIcon()
    {
        File imgFile = new File(mUserDataBrief.userImg);
        if (!mUserDataBrief.userImg.isEmpty() && !imgFile.exists()) {
            mViewUserImg.setImageResource(R.drawable.icon_avatar_img);
            mViewUserImg.post(new Runnable() {
                @Override
                public void run() {
                    // Cleared before each attempt so that only the latest load's result decides
                    // whether OnGetAliyunSts retries.
                    mIsImageErr = false;
                    VolleyHttp.loadImageNoClip(mViewUserImg, mUserDataBrief.userImg, R.drawable.icon_avatar_img, new VolleyHttp.ImageCallBack() {
                        @Override
                        public void back(Bitmap b) {
                            if (b == null) {
                                mIsImageErr = true;
                            }
                        }
                    });
                }
            });
        } else {
            if (imgFile.exists()) {
                mViewUserImg.setImageURI(Uri.fromFile(imgFile));
            }
        }
    }

    /**
     * Fills today's step, sleep and sport fields from the map entry for the current server day, or
     * zeros when there is no entry, then adds one detail row per FriendDataItem to mViewContent.
     * It is called from initData's delayed runnable and after each successful OnGetFriendAllData.
     */
    private void InitAllData()
    {
        String TimeStr = String.valueOf(DateUtils.GetCurServerDate());
        TimeStr = DateUtils.TimeToDate("yyyy-MM-dd", Long.parseLong(TimeStr));
        // Formatting to "yyyy-MM-dd" and parsing back drops the time of day, so any server time
        // within a day yields the same key.
        nowDate = DateUtils.DateToTime("yyyy-MM-dd", TimeStr);
        FriendAllData allData = mFriendAllData.get(nowDate);
        if (allData == null) {
            mViewUserStep.setText("0");
            mViewSleepHour.setText("0");
            mViewSleepMin.setText("0");
            mViewSportHour.setText("0");
            mViewSportMin.setText("0");
        } else {
            // A missing step brief shows "0" instead of reading stepNum.
            mViewUserStep.setText((allData.stepDataBrief == null) ? "0" : String.valueOf(allData.stepDataBrief.stepNum));

            // sleepLen is in seconds, rounded up to whole minutes, e.g. 3661 s gives 1 h and 2 min
            // and 3599 s gives 1 h and 0 min.
            mViewSleepHour.setText((allData.sleepDataBrief == null) ? "0" : String.valueOf(((int) Math.ceil(allData.sleepDataBrief.sleepLen / 60f)) / 60));
            mViewSleepMin.setText((allData.sleepDataBrief == null) ? "0" : String.valueOf(
                    ((int) Math.ceil(allData.sleepDataBrief.sleepLen / 60f)) % 60
            ));

            // 运动
            ArrayList<SportDataBrief> sportDataBriefs = allData.sportDataBrief;
            // Sums timeLen, in seconds, over entries whose verify is 1; other entries are ignored.
            // For example, entries of 1800 s (verify 1), 600 s (verify 0) and 3630 s (verify 1)
            // give 5430 s.
            int totalTime = 0;
            if (sportDataBriefs != null) {
                int sportLen = sportDataBriefs.size();
                for (int i = 0; i < sportLen; i++) {
                    if (sportDataBriefs.get(i).verify == 1) {
                        totalTime = totalTime + sportDataBriefs.get(i).timeLen;
                    }
                }
            }
            // For example, 5430 s gives 1 h and 31 min. A remainder above 3540 s carries into the
            // hour, so 3599 s gives 1 h and 0 min.
            mViewSportHour.setText(String.valueOf(((int) Math.ceil(totalTime / 60f)) / 60));
            mViewSportMin.setText(String.valueOf(
                    ((int) Math.ceil(totalTime / 60f)) % 60
            ));
        }

        // init item
        for (FriendDataItem andItem : FriendDataItem.values()) {
            // Every row receives the whole map rather than only today's entry.
            UIFriendMainItem item = new UIFriendMainItem(mContext, this, andItem.ordinal(),
                    (andItem.ordinal() == FriendDataItem.values().length - 1),
                    mFriendAllData);
            mViewContent.addView(item);
        }
    }

    /**
     * Opens a full-width bottom dialog with two actions: "note name" opens FragmentFriendNote with
     * this FriendData in the actmain_fragments container, and "follow cancel" closes this dialog
     * and opens the confirm dialog.
     */
    private void showMenuDialog()
    {
        AlertDialog.Builder buiDialog = new AlertDialog.Builder(mContext);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_friend_menu2, null);
        buiDialog.setView(dialogView);
        final AlertDialog dialog = buiDialog.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        // The window attributes are changed after create(), when getWindow() is available, and
        // written back so that the dialog spans the screen width.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        TextView noteName = (TextView) dialogView.findViewById(R.id.dialog_note_name);
        TextView followCancel = (TextView) dialogView.findViewById(R.id.dialog_follow_cancel);

        noteName.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                FragmentFriendNote noteName = new FragmentFriendNote();
                Bundle data = new Bundle();
                data.putSerializable("FriendData", mFriendData);
                noteName.setArguments(data);
                AddFragment(R.id.actmain_fragments, noteName);
                dialog.dismiss();
            }
        });

        followCancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                dialog.dismiss();
                showDialogTips();
            }
        });
        dialog.show();
    }

    /**
     * Asks for confirmation before deleting the friend. On confirm, a missing FriendData just
     * closes the screen; otherwise the loading indicator shows and DelFriend is sent, with the
     * result handled in mMineListener.DelFriend.
     */
    private void showDialogTips() {
        AlertDialog.Builder buiDialog = new AlertDialog.Builder(mContext);
        DialogConfirm dialogView = new DialogConfirm(
                mContext, this,
                mContext.getResources().getString(R.string.ixtetec_follow_cancel),
                mContext.getResources().getString(R.string.ixtetec_follow_cancel_desc),
                null);
        buiDialog.setView(dialogView);
        final AlertDialog dialog = buiDialog.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        // The decor padding is cleared so that the DialogConfirm content reaches the window edges.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialogView.SetCallback(new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                dialog.dismiss();
                if (mFriendData == null) {
                    goBack(false);
                    return;
                }
                Loading.show(mContext);
                LogicMgr.Get(LogicMine.class).DelFriend(mFriendData.qrCode);
            }

            @Override
            public void OnCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each time the fragment becomes visible again, the title is re-read from the note, so a note
     * changed elsewhere shows up, and the status bar text color is set again.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (hidden)
            return;
        setFriendNote();

        StatusUtils.setStatusFontColor(getActivity(), true);
    }

    private void setFriendNote()
    {
        if (mFriendData == null) return;
        // The literal text "null" is treated like an empty note, and the title falls back to the
        // user name when a brief exists.
        if (mFriendData.note.equals("null") || mFriendData.note.equals("")) {
            if (mUserDataBrief != null) mViewHead.setTitle(mUserDataBrief.userName);
        } else {
            mViewHead.setTitle(mFriendData.note);
        }
    }

    @Override
    public void onDestroyView() {
        // Removed before super so that no LogicMine callback touches views after they are torn
        // down.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDestroyView();
    }

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnGetFriendAllData(int stateCode, String msg)
        {
            Loading.close();
            // A stateCode of 0 is success; any other value leaves the fields unchanged and shows a
            // failure tip.
            if (stateCode == 0) {
                InitAllData();
            } else {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_get_friend_data_fail));
            }
        }

        @Override
        public void OnGetAliyunSts(int stateCode)
        {
            // A retry happens only when the last remote avatar load failed and the status is 200.
            if (mIsImageErr && stateCode == 200) {
                LoadIcon();
            }
        }

        @Override
        public void DelFriend(int stateCode, String errMsg) {
            // On failure, a failure message is shown and the screen still closes.
            if (stateCode != 0) {
                Loading.dismissWithFailure(getResources().getString(R.string.ixtetec_del_fail));
                goBack(false);
                return;
            }
            Loading.dismissWithSuccess(getResources().getString(R.string.ixtetec_del_success));
            // Removes the friend from LogicMine's friend map using the same int-parsed qrCode key
            // as onCreateView, then sets the static FriendData.ISUPDATE flag, which
            // FragmentFriendMessage also sets after an accepted request.
            LogicMgr.Get(LogicMine.class).GetFriendDates().remove(Long.valueOf(Integer.parseInt(mFriendData.qrCode)));
            FriendData.ISUPDATE = true;
            goBack(false);
        }
    };

    /**
     * The back button closes the screen, and the header's right item opens the menu dialog.
     */
    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack()
        {
            goBack(false);
        }

        @Override
        public void onClickItem(View v)
        {
            showMenuDialog();
        }
    };
}
