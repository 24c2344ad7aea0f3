/*
 * Fills a profile section, already inflated elsewhere, with fan, follow, post and sport-group
 * counts. It also makes each of those rows open a matching fragment. On construction it binds the
 * given view, registers a LogicMine listener and asks for the current user's info. The reply
 * reaches updateData through mOnMine, and the listener is removed when the view detaches.
 */
package com.ixtetec.ixtetec.view;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.IxtetecUiMineSocialBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UISocial extends IxtetecRelativeLayout
{
    private LogicMine mLogicMine;
    /**
     * This is the class's own owner field, set in the constructor; the row click handlers add
     * fragments through it.
     */
    private IxtetecFragment mOwner;
    private IxtetecUiMineSocialBinding mSocialBinding;
    private boolean mRetriedUserInfo;

    public UISocial(FragmentActivity activity ,  View view, IxtetecFragment fragment)
    {
        super(activity,  fragment);

        // The passed view is bound and stored but not added to this layout, and the binding must
        // exist before init wires the rows.
        mSocialBinding = DataBindingUtil.bind(view);
        mView = view;
        mOwner = fragment;
        init();
    }

    private void init()
    {
        mLogicMine = LogicMgr.Get(LogicMine.class);
        // The listener is registered under the class name, and onDetachedFromWindow removes it.
        mLogicMine.AddListener(mOnMine,getClass().getName());
        // The reply arrives through mOnMine, which hands the user record to updateData.
        mLogicMine.SendGetMyUserInfo();

        mSocialBinding.llFans.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // The user id is read from LogicMine when the row is clicked, not when the
                // listener is set.
                mOwner.AddFragment(R.id.actmain_fragments , MyFansFragment.getInstance(mLogicMine.GetUserData().userId));
            }
        });

        mSocialBinding.llFollow.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                mOwner.AddFragment(R.id.actmain_fragments , MyFollowsFragment.Companion.getInstance(mLogicMine.GetUserData().userId));
            }
        });

        mSocialBinding.llDynamicState.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // This looks LogicMine up again through LogicMgr instead of using mLogicMine.
                long uid = LogicMgr.Get(LogicMine.class).GetUserData().userId;
                mOwner.AddFragment(R.id.actmain_fragments , DynamicStateFragment.getInstance(1 , true , false ,false ,uid));
            }
        });

        mSocialBinding.llSportGroup.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                // The sport-group screen opens without a user id.
                mOwner.AddFragment(R.id.actmain_fragments , new MySportGroupFragment());
            }
        });
    }

    private LogicMine.Listener mOnMine = new LogicMine.Listener()
    {
        @Override
        public void OnGetMyUserInfo(int iRet, String szErrorMsg, UserData userData)
        {
            updateData(userData);
        }
    };

    public void updateData(UserData data)
    {
        // A null user record sends one more request; later nulls send none until a user record
        // arrives. The result code and error message are not checked.
        if(data == null)
        {
            if(!mRetriedUserInfo)
            {
                mRetriedUserInfo = true;
                mLogicMine.SendGetMyUserInfo();
            }
        }
        else
        {
            mRetriedUserInfo = false;
            // Each count is shown as a plain decimal string.
            mSocialBinding.tvFansCount.setText(String.valueOf(data.fanNum));
            mSocialBinding.tvFollowCount.setText(String.valueOf(data.followNum));
            mSocialBinding.tvDynamicStateCount.setText(String.valueOf(data.dailyNum));
            mSocialBinding.tvSportGroupCount.setText(String.valueOf(data.sportsGroupNum));
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Removing the listener stops LogicMine replies from updating a detached view.
        mLogicMine.RemoveListener(mOnMine);
    }

}
