/*
 * Shows one user in the add-friend results, with name, formatted id, avatar and an add button. At
 * init the user's qrCode is parsed to ask LogicMine whether that user is already a friend; the
 * answer sets the button's text and colour. A tap repeats the lookup, then either shows a tip or
 * sends a friend request. The avatar is taken from a local file when one exists and is loaded
 * remotely otherwise. A LogicMine listener, registered in init and removed on detach, retries a
 * failed remote load once it receives a successful OnGetAliyunSts.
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
import com.ixtetec.ixtetec.logic.data.FriendData;
import com.ixtetec.ixtetec.logic.data.UserDataBrief;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.io.File;

public class UIFriendAddItem extends IxtetecRelativeLayout {

    private TextView mViewUserName, mViewUserId, mViewBtn;
    private View mViewLine1, mViewLine2, mViewLine3;
    private IxtetecCircleImageView mViewUserImg;
    /**
     * Only mIsImageErr has an initializer; the other flags start false and are set in the
     * constructor or in init.
     */
    private boolean mIsFirst, mIsLast, mIsFriend, mIsImageErr = false;

    private UserDataBrief mUserDataBrief;

    public UIFriendAddItem(FragmentActivity context, IxtetecFragment owner, UserDataBrief data, boolean isLast, boolean isFirst) {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_add_friend_item, null);
        addView(mView);

        mIsFirst = isFirst;
        mIsLast = isLast;
        mUserDataBrief = data;

        findView();
        init();
    }

    private void findView() {
        mViewUserName = (TextView) mView.findViewById(R.id.friend_user_name);
        mViewUserId = (TextView) mView.findViewById(R.id.friend_user_id);
        mViewUserImg = (IxtetecCircleImageView) mView.findViewById(R.id.friend_user_img);
        mViewBtn = (TextView) mView.findViewById(R.id.friend_add_btn);
        mViewLine1 = mView.findViewById(R.id.friend_add_line1);
        mViewLine2 = mView.findViewById(R.id.friend_add_line2);
        mViewLine3 = mView.findViewById(R.id.friend_add_line3);
    }

    private void init() {
        mViewBtn.setOnClickListener(OnClick);
        // The top line is shown only on the first row, and the last row swaps line2 for line3, so
        // a one-item list shows both line1 and line3.
        mViewLine1.setVisibility(mIsFirst ? VISIBLE : INVISIBLE);
        mViewLine2.setVisibility(mIsLast ? INVISIBLE : VISIBLE);
        mViewLine3.setVisibility(mIsLast ? VISIBLE : INVISIBLE);
        mViewUserName.setText(mUserDataBrief.userName);
        mViewUserId.setText(String.format(mContext.getResources().getString(R.string.ixtetec_mine_userid), String.valueOf(mUserDataBrief.qrCode)));
        // The avatar is given a border of width 5 in the transparent_b1 colour before any image is
        // set.
        mViewUserImg.setBorderWidth(5);
        mViewUserImg.setBorderColor(mContext.getResources().getColor(R.color.ixtetec_transparent_b1));

        // qrCode is parsed as a long to look up an existing friend. A non-numeric qrCode is
        // treated as not a friend.
        FriendData friendData = findFriend();
        mIsFriend = friendData != null;
        mViewBtn.setText(mIsFriend ? R.string.ixtetec_added : R.string.ixtetec_add);
        mViewBtn.setTextColor(getResources().getColor(mIsFriend ? R.color.ixtetec_text_light : R.color.ixtetec_app_light));

        LoadIcon();

        // The listener is registered with this view's toString() as its key, while
        // onDetachedFromWindow removes it by the listener object itself.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, toString());
    }

    private FriendData findFriend() {
        try {
            return LogicMgr.Get(LogicMine.class).GetFriendDate(Long.parseLong(mUserDataBrief.qrCode));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * userImg is checked first as a file path. A non-empty value with no matching file is loaded
     * remotely; an existing file is shown through setImageURI; an empty value sets no image.
     */
    private void LoadIcon() {
        File file = new File(mUserDataBrief.userImg);
        if (!mUserDataBrief.userImg.isEmpty() && !file.exists()) {
            mViewUserImg.post(new Runnable() {
                @Override
                public void run() {
                    // The error flag is cleared before each attempt and set again only when the
                    // callback gets a null bitmap, so a successful retry stops further retries.
                    mIsImageErr = false;
                    VolleyHttp.loadImageNoClip(mViewUserImg, mUserDataBrief.userImg, new VolleyHttp.ImageCallBack() {
                        @Override
                        public void back(Bitmap bitmap) {
                            if (bitmap == null) {
                                mIsImageErr = true;
                            }
                        }
                    });
                }
            });
        } else {
            if (file.exists()) {
                mViewUserImg.setImageURI(Uri.fromFile(file));
            }
        }
    }

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The friendship is looked up again at tap time, because the friend list in LogicMine
            // may have changed since init; a parse failure here also counts as not a friend.
            FriendData friendData = findFriend();
            mIsFriend = friendData != null;
            if (mIsFriend) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_isFriended));
            } else {
                LogicMgr.Get(LogicMine.class).SendFriendApply(mUserDataBrief.qrCode);
            }
        }
    };

    /**
     * Reloads the avatar only when the last remote load failed and the reported code is 200; any
     * other code leaves the flag set for a later notification.
     */
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnGetAliyunSts(int code) {
            if (mIsImageErr && code == 200) {
                LoadIcon();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // The listener is removed before the superclass detach, so LogicMine stops calling back
        // into a view that is leaving the window.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDetachedFromWindow();
    }
}
