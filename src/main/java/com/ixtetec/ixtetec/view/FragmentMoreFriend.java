/*
 * Shows the user's friends and the actions around them: adding a friend, scanning or showing a QR
 * code, and opening friend messages. Friends are read from the LogicMine friend map, sorted, and
 * shown in a ListView. An empty map shows either a no-data layout or a no-network layout, and the
 * server is asked for friends at most once until a response arrives. Server results come back
 * through a LogicMine listener, which reloads the list. A QR scan is started on the static
 * activity with request code 7, and the static OnQrCodeAdd turns the scanned content into a friend
 * request. A "NEW" badge on the header menu button follows the user's friendMessageTips flag.
 */
package com.ixtetec.ixtetec.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.FriendData;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.utils.Network;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class FragmentMoreFriend extends IxtetecFragment {

    private UIHead mViewHead;
    private TextView mViewBtn2;
    private ImageView mViewBtn;
    private Map<Long, FriendData> mFriendDatas;
    private LinearLayout mViewNoDataTips;
    private ListView mViewListView;
    private SwipeRefreshLayout mViewRefresh;
    /**
     * Pool of row views that getView takes from before creating a new UIMoreFriendItem.
     */
    private ArrayList<UIMoreFriendItem> mFriendItems = new ArrayList<>();
    private ArrayList<FriendData> mListData = new ArrayList<>();
    private TextView mViewNetWorkRefresh;
    private View mViewNotWork;
    /**
     * Becomes true after the first OnGetFriends response, whatever its code. After that, an empty
     * friend map no longer triggers another automatic GetFriend from initData.
     */
    private boolean ISLOAD = false;
    private Badge mQBadgeView;
    /**
     * Static so that the static startQrCode and OnQrCodeAdd can reach an activity; set on every
     * onCreateView and cleared in onDetach.
     */
    private static FragmentActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        StatusUtils.setStatusFontColor(getActivity(), true);
        // Set before the cached-view return, so a reused view still updates the static activity
        // reference.
        mActivity = getActivity();
        // A reused view may still be attached to its old container, and adding a view that already
        // has a parent throws IllegalStateException. The early return also skips findView and
        // init, so only the logic listener removed in onDestroyView is added again.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.getClass().getName());
            return mView;
        }

        mContext = getActivity();
        mActivity = mContext;
        mView = inflater.inflate(R.layout.ixtetec_fragment_morefriend, null);

        findView();
        init();

        return mView;
    }

    private void findView() {
        mViewHead = mView.findViewById(R.id.view_head);
        mViewBtn2 = mView.findViewById(R.id.morefriend_btn2);
        mViewRefresh = mView.findViewById(R.id.morefriend_swipeRefresh);
        mViewNoDataTips = mView.findViewById(R.id.morefriend_nodata_tips);
        mViewListView = mView.findViewById(R.id.view_listview);
        mViewNotWork = mView.findViewById(R.id.view_not_network);
        mViewNetWorkRefresh = mView.findViewById(R.id.network_refresh_btn);
    }

    private void init() {

        mViewHead.setOnClickButtonListener(OnHead);
        mViewBtn2.setOnClickListener(OnAdd);
        mViewNetWorkRefresh.setOnClickListener(OnReNet);
        mViewRefresh.setOnRefreshListener(OnRefresh);

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_mine_friend));

        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.drawable.ixtetec_menu_more);
        ArrayList<Integer> typeList = new ArrayList<>();
        typeList.add(1);
        // The header returns the created right-hand items; index 0 is the single menu image added
        // here, which also anchors the badge.
        mViewBtn = (ImageView) mViewHead.addRightItemWithImageId(list, typeList).get(0);
        if (mViewBtn != null) {
            mViewBtn.setColorFilter(mContext.getResources().getColor(R.color.ixtetec_text_dark));
        }
        setBadge(LogicMgr.Get(LogicMine.class).GetUserMessageData().friendMessageTips == 1);

        //延迟加载好友数据
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 300);

        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.getClass().getName());
    }

    /**
     * Chooses one of three layouts. With an empty map it shows the no-data tips and add button, or
     * the no-network view when checkNetWorkType returns 0. Otherwise it rebuilds the sorted list
     * and shows it.
     */
    private void initData() {

        mFriendDatas = LogicMgr.Get(LogicMine.class).GetFriendDates();
        //判断好友列表是否为空，无数据展示列表为空布局
        if (mFriendDatas.size() == 0) {
            mViewBtn2.setVisibility(View.VISIBLE);
            mViewNoDataTips.setVisibility(View.VISIBLE);
            mViewRefresh.setVisibility(View.GONE);
            mViewNotWork.setVisibility(View.GONE);
            //判断网络状况
            if (Network.checkNetWorkType(mContext) == 0) {
                mViewBtn2.setVisibility(View.GONE);
                mViewNoDataTips.setVisibility(View.GONE);
                mViewRefresh.setVisibility(View.GONE);
                mViewNotWork.setVisibility(View.VISIBLE);
            } else {
                if (!ISLOAD) {
                    // With a network but no friends yet, a single fetch is sent; its answer
                    // arrives in OnGetFriends, which calls initData again.
                    LogicMgr.Get(LogicMine.class).GetFriend();
                }
            }
            return;
        }

        mViewBtn2.setVisibility(View.GONE);
        mViewNoDataTips.setVisibility(View.GONE);
        mViewNotWork.setVisibility(View.GONE);
        mViewRefresh.setVisibility(View.VISIBLE);

        mListData.clear();
        // The list is rebuilt from the map's values on every call; sorting uses FriendData's own
        // ordering.
        mListData.addAll(mFriendDatas.values());
        Collections.sort(mListData);
        mAdapter.notifyDataSetChanged();
        mViewListView.setAdapter(mAdapter);
    }

    /**
     * Idempotent both ways. Showing does nothing if a badge already exists, and hiding drops the
     * reference so a later show builds a fresh badge.
     */
    private void setBadge(boolean isShow) {
        if (isShow) {
            if (mQBadgeView != null) return;
            mQBadgeView = new QBadgeView(getContext()).bindTarget(mViewBtn)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setGravityOffset(0, 0, true)
                    .setBadgeText("NEW")
                    .setBadgeTextSize(6, true);
            mQBadgeView.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                @Override
                public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                    // Dragging the badge away marks the friend messages as read on the server.
                    if (dragState == STATE_SUCCEED) {
                        LogicMgr.Get(LogicMine.class).SendReadFriendMessage();
                    }
                }
            });
        } else {
            if (mQBadgeView == null) return;
            mQBadgeView.hide(true);
            mQBadgeView = null;
        }
    }

    /**
     * MoreFriend头部菜单列表
     */
    private void showMenuDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_friend_menu, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        // The window exists after create, so position, animation, background and full width are
        // set before show.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        //设置dialog宽度
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置dialog高度自动
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(p);

        TextView qidView = view.findViewById(R.id.dialog_friend_ID);
        TextView sysView = view.findViewById(R.id.dialog_friend_QRCode);
        TextView opBotView = view.findViewById(R.id.dialog_friend_my_QRCode);
        RelativeLayout tipsView = view.findViewById(R.id.dialog_friend_Message);
        TextView clearView = view.findViewById(R.id.friend_cancel);
        final ImageView mNewIcon = view.findViewById(R.id.menu_new_icon);

        //是否显示来信提示 1-显示
        if (LogicMgr.Get(LogicMine.class).GetUserMessageData().friendMessageTips == 1)
            mNewIcon.setVisibility(View.VISIBLE);

        qidView.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                AddFragment(R.id.actmain_fragments, new FragmentFriendAdd());
                dialog.dismiss();
            }
        });

        sysView.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
                //权限动态申请,有权限时打开相机
                if (PermissionUtils.AutoObtainCameraPermission(mContext)) {
                    startQrCode();
                }
            }
        });
        opBotView.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                AddFragment(R.id.actmain_fragments,new FragmentQrCode());
                dialog.dismiss();
            }
        });
        tipsView.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opening the messages page clears the menu icon and the header badge when unread
                // messages are flagged.
                if (LogicMgr.Get(LogicMine.class).GetUserMessageData().friendMessageTips == 1) {
                    mNewIcon.setVisibility(View.GONE);
                    setBadge(false);
                }
                AddFragment(R.id.actmain_fragments, new FragmentFriendMessage());
                dialog.dismiss();
            }
        });

        clearView.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 打开扫描二维码
     */
    private static void startQrCode() {
        Intent intent = new Intent(mActivity, CaptureActivity.class);
        //ZxingConfig是扫码配置类：显示底部布局，开启震动
        ZxingConfig config = new ZxingConfig();
        config.setShowbottomLayout(true);
        config.setShake(true);

        intent.putExtra("zxingConfig", config);
        // Started on the activity, so the result reaches the activity and must be routed to
        // OnQrCodeAdd; request code 7 must match the case below.
        mActivity.startActivityForResult(intent, 7);
    }

    //处理扫码返回结果
    public static void OnQrCodeAdd(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // QR码扫描处理
            case 7:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        try {
                            //扫描的内容作为好友id
                            String QrCodeID = data.getExtras().getString("codedContent");
                            UserData myData = LogicMgr.Get(LogicMine.class).GetUserData();
                            // The content must parse as an int, or NumberFormatException jumps to
                            // the bad-QR tip. For example, "1234" looks up friend id 1234L, while
                            // "abc" or a number above int range fails here, before the self check.
                            FriendData friendDate = LogicMgr.Get(LogicMine.class).GetFriendDate((long) Integer.parseInt(QrCodeID));
                            // Scanning one's own code is rejected first. Otherwise a request is
                            // sent only when the id is not already in the friend map.
                            if (myData.qrCode.equals(QrCodeID)) {
                                Tips.show(mActivity, mActivity.getResources().getString(R.string.ixtetec_not_add_own));
                            } else {
                                if (friendDate == null) {
                                    LogicMgr.Get(LogicMine.class).SendFriendApply(QrCodeID);
                                } else {
                                    Tips.show(mActivity, mActivity.getResources().getString(R.string.ixtetec_isFriended));
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            Tips.show(mActivity, mActivity.getResources().getString(R.string.ixtetec_error_qrcode));
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        break;
                    default:
                        Tips.show(mActivity, mActivity.getResources().getString(R.string.ixtetec_error_qrcode));
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) return;
        StatusUtils.setStatusFontColor(getActivity(), true);
        setBadge(LogicMgr.Get(LogicMine.class).GetUserMessageData().friendMessageTips == 1);
        // FriendData.ISUPDATE is a static flag. Coming back into view reloads the list only when
        // it is set, then clears it so the next show skips the reload.
        if (!FriendData.ISUPDATE) return;
        initData();
        FriendData.ISUPDATE = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        /**相机权限请求码*/
        if (requestCode == MainActivity.PerResultCode.CAMERA.ordinal()){
            // 判断权限是否已经授予
            if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                //直接调用相机
                startQrCode();
            }else {
                Tips.show(mActivity,mActivity.getResources().getString(R.string.ixtetec_caram_open_content));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removed here because the listener is added in init, or again in onCreateView when the
        // cached view is reused.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Cleared only if the static field still holds this fragment's activity, so another
        // instance that set it later keeps its reference.
        if (mActivity == getActivity()) {
            mActivity = null;
        }
        super.onDetach();
    }

    private final LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnSendFriendApply(int errCode, String info) {
            super.OnSendFriendApply(errCode, info);
            if (errCode == 0) {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_add_apply_success));
            } else if (errCode == 12003) {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_isFriended));
            } else {
                Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_oper_fail));
            }
        }

        @Override
        public void OnGetFriends(int code, String desc) {
            // Stops the pull-to-refresh spinner for every response. Only code 0 reloads the list,
            // so a failure leaves the current layout as it is.
            mViewRefresh.setRefreshing(false);
            ISLOAD = true;
            if (code != 0) return;
            initData();
        }
    };

    private final UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View v) {
            showMenuDialog();
        }
    };

    //添加好友按钮
    private final IxtetecOnMultiClickListener OnAdd = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            AddFragment(R.id.actmain_fragments, new FragmentFriendAdd());
        }
    };

    //重新加载好友列表
    private final IxtetecOnMultiClickListener OnReNet = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // With no network, the retry button does nothing.
            if (Network.checkNetWorkType(mContext) == 0) {
                return;
            }
            LogicMgr.Get(LogicMine.class).GetFriend();
        }
    };

    //下拉刷新
    SwipeRefreshLayout.OnRefreshListener OnRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The worker thread only posts message 1. GetFriend itself runs on the looper the
            // handler was created on.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }
            }).start();
        }
    };


    /**
     * The no-argument Handler binds to the looper of the thread that constructs this fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    LogicMgr.Get(LogicMine.class).GetFriend();
                    break;
            }

        }
    };

    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            if (position < 0 || position >= mListData.size()) return null;
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the sorted list changes.
            return position;
        }

        // Each row is a RelativeLayout wrapper tagged "UIMoreFriendItem" holding one
        // UIMoreFriendItem. A wrapper without that tag is filled with a pooled or new item, and a
        // tagged one has its child refreshed in place.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            //判断布局是否存在， 不存在则加载整个布局
            if (convertView == null) {
                convertView = new RelativeLayout(mContext);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }

            RelativeLayout rl = (RelativeLayout) convertView;
            String view_tag = (String) rl.getTag();

            if (mListData.size() <= position || view_tag == null || !view_tag.equals("UIMoreFriendItem")) {
                UIMoreFriendItem view;
                if (mFriendItems.isEmpty()) {
                    view = new UIMoreFriendItem(mContext, FragmentMoreFriend.this, mListData.get(position));
                    view.setTag("UIMoreFriendItemView");
                    // Only the final position is marked last; with 5 friends, that is position 4.
                    view.setLastItem(position == getCount() - 1);
                } else {
                    view = mFriendItems.remove(0);
                    view.RefreshView(mListData.get(position));
                    view.setLastItem(position == getCount() - 1);
                }
                // Clears whatever the recycled wrapper held before the new item is added.
                rl.removeAllViews();   // 删除 listview中移出界面的布局
                rl.addView(view);
                rl.setTag("UIMoreFriendItem");
                return rl;
            }

            // A tagged wrapper always holds the item at index 0, so it is refreshed with this
            // position's data instead of being rebuilt.
            UIMoreFriendItem view = (UIMoreFriendItem) rl.getChildAt(0);
            view.RefreshView(mListData.get(position));
            view.setLastItem(position == getCount() - 1);
            return rl;
        }
    };
}
