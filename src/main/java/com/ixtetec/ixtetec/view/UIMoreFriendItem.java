/*
 * Shows one friend row with avatar, id label and display name, and opens the friend page when
 * tapped. The constructor stores the FriendData, then init attaches the click handler. When data
 * is present, fullData looks up the friend's brief profile through LogicMine to fill the id label
 * and the avatar. setFriendNote runs after fullData because the name falls back to that profile.
 * RefreshView repeats the same fill when a different friend is passed in.
 */
package com.ixtetec.ixtetec.view;

import android.net.Uri;
import android.os.Bundle;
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
import com.ixtetec.ixtetec.view.ui.IxtetecCircleImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import java.io.File;

public class UIMoreFriendItem extends IxtetecRelativeLayout {

    private TextView mViewQrCode, mViewUserName;
    private IxtetecCircleImageView mViewUserImg;
    private View mViewLine1, mViewLine2;
    private FriendData mFriendData;
    /**
     * This profile is looked up from the friend's qrCode in fullData. It stays null when the
     * lookup returns nothing, and then the id label and avatar are left unfilled.
     */
    private UserDataBrief mUserDataBrief;

    public UIMoreFriendItem(FragmentActivity context, IxtetecFragment owner, FriendData friendData) {
        super(context, owner);

        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_friend_item, null);
        addView(mView);
        mFriendData = friendData;
        findView();
        init();
        setFriendNote();
    }

    private void findView()
    {
        mViewUserImg = mView.findViewById(R.id.firend_user_img);
        mViewUserName = mView.findViewById(R.id.firend_user_name);
        mViewQrCode = mView.findViewById(R.id.firend_user_qrCode);
        mViewLine1 = mView.findViewById(R.id.firend_user_line1);
        mViewLine2 = mView.findViewById(R.id.firend_user_line2);
    }

    private void init()
    {
        // The click listener is attached even when there is no data, because the handler itself
        // returns early on a null mFriendData.
        mView.setOnClickListener(OnClick);
        if (mFriendData == null)
            return;
        mViewUserImg.setBorderWidth(5);
        mViewUserImg.setBorderColor(mContext.getResources().getColor(R.color.ixtetec_transparent_b1));
        fullData();
    }

    public void setLastItem(boolean last)
    {
        mViewLine1.setVisibility(last?INVISIBLE:VISIBLE);
        mViewLine2.setVisibility(last?VISIBLE:INVISIBLE);
    }

    public void RefreshView(FriendData friendData)
    {
        if (friendData == null)
            return;

        // Reloads only when the qrCode changes, including the name label.
        if (mFriendData == null || !mFriendData.qrCode.equals(friendData.qrCode)){

            mFriendData = friendData;
            fullData();
            setFriendNote();
        }
    }

    private void fullData()
    {
        if (mFriendData == null || mFriendData.qrCode == null)
            return;

        // qrCode must be a decimal integer string within int range, because Integer.parseInt
        // throws otherwise; the parsed value is widened to long for the lookup.
        mUserDataBrief = LogicMgr.Get(LogicMine.class).GetUserDateBrief((long) Integer.parseInt(mFriendData.qrCode));
        if (mUserDataBrief == null)
            return;

        String qrCode = String.format(getResources().getString(R.string.ixtetec_mine_userid), mFriendData.qrCode);

        mViewQrCode.setText(qrCode);

        // A non-empty image path that is not an existing local file is treated as a remote address
        // and loaded through VolleyHttp. The load is posted to the view's message queue, so it
        // runs later on the UI thread.
        if(!mUserDataBrief.userImg.isEmpty() && !new File(mUserDataBrief.userImg).exists()){
            mViewUserImg.post(new Runnable() {
                @Override
                public void run() {
                    VolleyHttp.loadImageNoClip(mViewUserImg, mUserDataBrief.userImg);
                }
            });
        }else if(new File(mUserDataBrief.userImg).exists()){
            // A path that names an existing local file is shown straight from disk.
            mViewUserImg.setImageURI(Uri.fromFile(new File(mUserDataBrief.userImg)));
        }
    }

    private void setFriendNote()
    {
        if(mFriendData == null)
            return;

        // A note that is empty or equal to the text "null" counts as unset. The name then falls
        // back to the profile's user name, or to empty text when no profile was found.
        if(mFriendData.note.equals("null") || mFriendData.note.equals("")){
            mViewUserName.setText(mUserDataBrief != null ? mUserDataBrief.userName : "");
        }else{
            mViewUserName.setText(mFriendData.note);
        }
    }

    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {

            if (mFriendData == null)
                return;

            FragmentFriendMain fragment = new FragmentFriendMain();
            Bundle bd = new Bundle();
            // The whole FriendData is passed serialized under the key FriendData, and the page is
            // added to the main fragment container through the owning fragment.
            bd.putSerializable("FriendData",mFriendData);
            fragment.setArguments(bd);
            mOwner.AddFragment(R.id.actmain_fragments, fragment);
        }
    };
}
