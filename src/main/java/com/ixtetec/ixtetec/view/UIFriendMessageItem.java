/*
 * Builds one row of the friend request list from a FriendMessageData. It looks up the other user's
 * brief profile through LogicMine using the message's qrCode, then fills the avatar, name, date,
 * status text and agree/decline buttons from the message type and agreeFlag. Clicking agree or
 * decline on a pending request shows a loading indicator, records this row's buttons in static
 * fields and sends the answer through LogicMine. A LogicMine listener is registered in init and
 * removed on detach; it reloads the avatar after an OnGetAliyunSts callback with code 200.
 */
package com.ixtetec.ixtetec.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.FriendMessageData;
import com.ixtetec.ixtetec.logic.data.UserDataBrief;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.io.File;

public class UIFriendMessageItem extends IxtetecRelativeLayout {
    private FriendMessageData mFriendMessageData;

    private IxtetecCircleImageView mViewImg;
    private TextView mViewName;
    private TextView mViewDesc;
    private TextView mViewDate;
    private TextView mViewBtn1;
    public TextView mViewBtn2;
    private View mViewLine1;
    private View mViewLine2;
    /**
     * Cleared before each remote avatar load and set by that load's callback; the mine listener
     * reloads the icon only while it is true.
     */
    private boolean mIsImageErr = false;

    private UserDataBrief mUserDataBrief;

    /**
     * Static, so shared by every row: they hold the buttons of the row whose agree or decline was
     * clicked last, and each click overwrites them.
     */
    public static TextView mCurBtn1;
    public static TextView mCurBtn2;

    public UIFriendMessageItem(FragmentActivity context, IxtetecFragment referFragment,
                               FriendMessageData friendMessageData) {
        super(context, referFragment);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_friend_message_item, null);
        addView(mView);

        mFriendMessageData = friendMessageData;

        findView();
        init();
    }

    private void findView() {
        mViewImg = (IxtetecCircleImageView)mView.findViewById(R.id.msg_img);
        mViewName = (TextView)mView.findViewById(R.id.msg_name);
        mViewDesc = (TextView)mView.findViewById(R.id.msg_desc);
        mViewDate = (TextView)mView.findViewById(R.id.msg_date);
        mViewBtn1 = (TextView)mView.findViewById(R.id.msg_btn1);
        mViewBtn2 = (TextView)mView.findViewById(R.id.msg_btn2);
        mViewLine1 = mView.findViewById(R.id.msg_line1);
        mViewLine2 = mView.findViewById(R.id.msg_line2);
    }

    private void init(){
        mViewBtn1.setOnClickListener(OnAgree);
        mViewBtn2.setOnClickListener(OnNotAgree);

        mViewImg.setBorderWidth(5);
        mViewImg.setBorderColor(mContext.getResources().getColor(R.color.ixtetec_transparent_b1));

        fullData();
        // Keyed by toString() of this instance; the matching RemoveListener call is in
        // onDetachedFromWindow.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, toString());
    }

    /**
     * Exactly one separator is visible: the last row shows line2 and hides line1, and every other
     * row does the reverse.
     */
    public void setLastItem(boolean lastItem) {
        mViewLine1.setVisibility(lastItem?View.INVISIBLE:View.VISIBLE);
        mViewLine2.setVisibility(lastItem?View.VISIBLE:View.INVISIBLE);
    }

    public void RefreshView(FriendMessageData friendMessageData) {
        if (null != friendMessageData) {
            // A message with the same dataId is ignored even if its other fields differ, so a
            // changed agreeFlag under the same id does not redraw the row. A null argument is
            // ignored too.
            if (mFriendMessageData != null && mFriendMessageData.dataId == friendMessageData.dataId) {
                return;
            }

            mFriendMessageData = friendMessageData;
            fullData();
        }
    }

    private void fullData() {
        if (mFriendMessageData == null) {
            return;
        }

        // qrCode must be a decimal integer within int range, or parseInt throws
        // NumberFormatException; for example "1024" looks up user 1024L.
        mUserDataBrief = LogicMgr.Get(LogicMine.class).GetUserDateBrief((long) Integer.parseInt(mFriendMessageData.qrCode));

        // Without a user brief nothing is filled, so the row keeps whatever it showed before.
        if(mUserDataBrief == null){
            return;
        }

        LoadIcon();

        mViewName.setText(mUserDataBrief.userName);
        String data = mFriendMessageData.date + "  " + mFriendMessageData.time;
        mViewDate.setText(data);

        // Type 1 rows only report the state of a request as text, with no buttons; an agreeFlag
        // other than 0, 1 or 2 leaves the description unchanged.
        if(mFriendMessageData.type == 1){
            mViewBtn1.setVisibility(View.GONE);
            mViewBtn2.setVisibility(View.GONE);

            if(mFriendMessageData.agreeFlag == 1){
                mViewDesc.setText(R.string.ixtetec_add_apply_sucess);
            }
            else if(mFriendMessageData.agreeFlag == 2){
                mViewDesc.setText(R.string.ixtetec_add_apply_fail);
            }
            else if(mFriendMessageData.agreeFlag == 0){
                mViewDesc.setText(R.string.ixtetec_add_apply_notres);
            }
        }
        else{
            mViewDesc.setText(getResources().getText(R.string.ixtetec_add_apply));

            // A nonzero agreeFlag shows the answer already given on one grey button: 1 shows
            // agreed, any other nonzero value shows not agreed. A flag of 0 shows both buttons.
            if(mFriendMessageData.agreeFlag != 0){
                mViewBtn1.setVisibility(View.VISIBLE);
                mViewBtn2.setVisibility(View.GONE);
                mViewBtn1.setTextColor(mContext.getResources().getColor(R.color.ixtetec_not_focus));
                mViewBtn1.setText(mContext.getResources().getText(mFriendMessageData.agreeFlag==1 ? R.string.ixtetec_agreed : R.string.ixtetec_not_agreed));
            }
            else {
                mViewBtn1.setVisibility(View.VISIBLE);
                mViewBtn2.setVisibility(View.VISIBLE);
                mViewBtn1.setTextColor(mContext.getResources().getColor(R.color.ixtetec_focus));
                mViewBtn1.setText(mContext.getResources().getText(R.string.ixtetec_agree));
            }
        }

    }

    private void LoadIcon(){
        if(mUserDataBrief == null){
            return;
        }

        // A non-empty path that is not an existing local file is loaded over the network, posted
        // so the load runs from the view's message queue.
        if(!mUserDataBrief.userImg.isEmpty() && !new File(mUserDataBrief.userImg).exists()) {
            mViewImg.post(new Runnable() {
                @Override
                public void run() {

                    mIsImageErr = false;

                        VolleyHttp.loadImageNoClip(mViewImg, mUserDataBrief.userImg, new VolleyHttp.ImageCallBack() {
                            @Override
                            public void back(Bitmap bitmap) {
                                mIsImageErr = true;
                            }
                        });
                }
            });
        }
        else{
            // Otherwise the image is set only if the file exists, and the previous image stays.
            if(new File(mUserDataBrief.userImg).exists()){
                mViewImg.setImageURI(Uri.fromFile(new File(mUserDataBrief.userImg)));
            }
        }
    }

    private IxtetecOnMultiClickListener OnAgree = new IxtetecOnMultiClickListener() {

        @Override
        public void onMultiClick(View v) {
            // Only a pending request (agreeFlag 0) can be answered; the flag itself is not changed
            // here.
            if (mFriendMessageData.agreeFlag != 0) {
                return;
            }

            Loading.show(mContext);
            mCurBtn1 = mViewBtn1;
            mCurBtn2 = mViewBtn2;
            // Operation 1 answers as agreed; OnNotAgree sends 2 with the same qrCode and dataId.
            LogicMgr.Get(LogicMine.class).SendOperFriendApply(1, mFriendMessageData.qrCode,
                    mFriendMessageData.dataId);
        }
    };

    private IxtetecOnMultiClickListener OnNotAgree = new IxtetecOnMultiClickListener() {

        @Override
        public void onMultiClick(View v) {
            if (mFriendMessageData.agreeFlag != 0) {
                return;
            }

            Loading.show(mContext);
            mCurBtn1 = mViewBtn1;
            mCurBtn2 = mViewBtn2;
            LogicMgr.Get(LogicMine.class).SendOperFriendApply(2, mFriendMessageData.qrCode,
                    mFriendMessageData.dataId);
        }
    };

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {

        @Override
        public void OnGetAliyunSts(int stateCode) {
            // Reloads only when the last load callback set mIsImageErr and the reported code is
            // 200.
            if(mIsImageErr && stateCode == 200){
                LoadIcon();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDetachedFromWindow();
    }
}
