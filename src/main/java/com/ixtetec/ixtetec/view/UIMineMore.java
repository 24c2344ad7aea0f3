/*
 * Wires up the "more" section of the mine screen inside a view supplied by the caller. findView
 * looks up eight item views, and init gives each one a multi-click listener. Most listeners add a
 * new fragment to the actmain_fragments container, while the scheme item switches the owner's main
 * fragment. init also registers a LogicMine listener and shows a "NEW" badge on the friend item
 * whenever friendMessageTips equals 1. The listener is removed in onDetachedFromWindow. Until then
 * it re-evaluates the badge after each successful user-main or friend-message result.
 */
package com.ixtetec.ixtetec.view;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.ChannelUtil;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class UIMineMore extends IxtetecRelativeLayout {
    private View mine_more_item_scheme_root;
    private View mViewMoreItemCourse;
    private View mViewMoreItemCollection;
    private View mViewMoreItemFriend;
    private View mine_more_item_wallet_root;
    private View mine_more_item_preferences_root;
    private View mViewMoreItemSetting;

    private View mViewMoreItemFaq;

    /**
     * Set when setFriendBadgeTips(true) creates the badge, and cleared only by
     * setFriendBadgeTips(false). While it is set, further true calls do nothing.
     */
    private Badge mFriendQBadgeView = null;// 好友引用角标

    public UIMineMore(FragmentActivity activity, View view
                  , IxtetecFragment owner)
    {
        super(activity, owner);
        // The view is not inflated or added here, and findView depends on mView being assigned
        // first.
        mView = view;
        findView();
        init();
    }

    private void findView()
    {
        mine_more_item_scheme_root = mView.findViewById(R.id.mine_more_item_scheme_root);
        mViewMoreItemCourse = mView.findViewById(R.id.mine_more_item_course_root);
        mViewMoreItemCollection = mView.findViewById(R.id.mine_more_item_collection_root);
        mViewMoreItemFriend = mView.findViewById(R.id.mine_more_item_friend_root);
        mine_more_item_wallet_root = mView.findViewById(R.id.mine_more_item_wallet_root);
        mine_more_item_preferences_root = mView.findViewById(R.id.mine_more_item_preferences_root);
        mViewMoreItemSetting = mView.findViewById(R.id.mine_more_item_setting_root);
        mViewMoreItemFaq = mView.findViewById(R.id.mine_more_item_faq_root);
    }

    private void init()
    {
        mine_more_item_scheme_root.setOnClickListener(OnScheme);
        mViewMoreItemCourse.setOnClickListener(OnCourse);
        mViewMoreItemCollection.setOnClickListener(OnCollection);
        mViewMoreItemFriend.setOnClickListener(OnFriend);
        mine_more_item_wallet_root.setOnClickListener(OnWallet);
        mine_more_item_preferences_root.setOnClickListener(OnSportPreferences);
        mViewMoreItemSetting.setOnClickListener(OnSetting);
        mViewMoreItemFaq.setOnClickListener(OnFaq);

        // 设置好友引用的角标
        setFriendBadgeTips(LogicMgr.Get(LogicMine.class).GetUserMessageData().friendMessageTips == 1);

        // Registered under this class's name. The matching RemoveListener call is in
        // onDetachedFromWindow.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
    }

    /*用户点击事件实现*/
    //定制解决方案
    private IxtetecOnMultiClickListener OnScheme = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Both branches pass 0 as the first argument, and only the second differs by channel:
            // 5 when ChannelUtil.isFromSchool() is true, otherwise 4.
            if (ChannelUtil.isFromSchool()) {
                mOwner.showMainFragment(0, 5);
            } else {
                mOwner.showMainFragment(0, 4);
            }
        }
    };
    //课程
    private IxtetecOnMultiClickListener OnCourse = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Each click builds a new fragment instance rather than reusing one, and the same
            // pattern repeats for every item below.
            FragmentMineCourseJoins fragment = new FragmentMineCourseJoins();
            mOwner.AddFragment(R.id.actmain_fragments,fragment);
        }
    };
    //收藏
    private IxtetecOnMultiClickListener OnCollection = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            MyCollectionFragment myCollectionFragment = new MyCollectionFragment();
            mOwner.AddFragment(R.id.actmain_fragments,myCollectionFragment);
        }
    };
    //好友
    private IxtetecOnMultiClickListener OnFriend = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentMoreFriend fragmentMoreFriend = new FragmentMoreFriend();
            mOwner.AddFragment(R.id.actmain_fragments,fragmentMoreFriend);
        }
    };
    //钱包
    private IxtetecOnMultiClickListener OnWallet = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            WalletFragment walletFragment = new WalletFragment();
            mOwner.AddFragment(R.id.actmain_fragments,walletFragment);
        }
    };
    //运动偏好
    private IxtetecOnMultiClickListener OnSportPreferences = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentInitGuideFour fragmentInitGuideFour = new FragmentInitGuideFour();
            mOwner.AddFragment(R.id.actmain_fragments,fragmentInitGuideFour);
        }
    };
    //设置
    private IxtetecOnMultiClickListener OnSetting = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentMoreSetting fragmentMoreSetting = new FragmentMoreSetting();
            mOwner.AddFragment(R.id.actmain_fragments,fragmentMoreSetting);
        }
    };
    //常见问题
    private IxtetecOnMultiClickListener OnFaq = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            FragmentMoreFAQ fragmentFAQ = new FragmentMoreFAQ();
            mOwner.AddFragment(R.id.actmain_fragments,fragmentFAQ);
        }
    };

    /** 设置按钮角标（显示、隐藏） */
    public void setFriendBadgeTips(boolean is)
    {
        try {
            if(is)
            {
                // If a badge already exists, it returns early, so the friend item never gets a
                // second badge bound to it.
                if(mFriendQBadgeView != null)
                    return;

                // The QBadgeView is bound to the friend item at its top-end corner with zero
                // offset, and it shows the text "NEW".
                mFriendQBadgeView = new QBadgeView(mContext).bindTarget(mViewMoreItemFriend)
                        .setBadgeGravity(Gravity.END|Gravity.TOP)
                        .setGravityOffset(0,0,true)
                        .setBadgeText("NEW")
                        .setBadgeTextSize(6,true);
                // Dragging the badge away is the only path in this class that reports friend
                // messages as read.
                mFriendQBadgeView.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                    @Override
                    public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                        switch (dragState)
                        {
                            // Only a completed drag-out triggers SendReadFriendMessage. Every
                            // other drag state falls through the switch with no effect.
                            case STATE_SUCCEED:
                                // 拖出角标标记消息已经被预览
                                LogicMgr.Get(LogicMine.class).SendReadFriendMessage();
                                break;
                        }
                    }
                });
            }
            else {
                if(mFriendQBadgeView == null)
                    return;

                // The badge is hidden without animation, and the field is nulled so that a later
                // true call creates a new badge.
                mFriendQBadgeView.hide(false);
                mFriendQBadgeView = null;
            }
        } catch (NullPointerException e) {
            LogUtils.d("error", e.getMessage());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before super stops LogicMine from calling setFriendBadgeTips on a view
        // that has left the window.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDetachedFromWindow();
    }

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnGetUserMain(int result, String msg) {
            // A nonzero result leaves the badge unchanged. Only success re-reads
            // friendMessageTips.
            if(result != 0)
                return;

            setFriendBadgeTips(LogicMgr.Get(LogicMine.class).GetUserMessageData().friendMessageTips == 1);
        }

        @Override
        public void OnGetFriendMessage(int result, String msg) {
            // Applies the same rule as OnGetUserMain: the badge tracks the current
            // friendMessageTips only after a successful fetch.
            if(result != 0)
                return;

            setFriendBadgeTips(LogicMgr.Get(LogicMine.class).GetUserMessageData().friendMessageTips == 1);
        }
    };

    public  void updateData()
    {
        // Only the static UserData.isUpdate flag is cleared here. No views or badge are refreshed.
        UserData.isUpdate = false;
    }
}
