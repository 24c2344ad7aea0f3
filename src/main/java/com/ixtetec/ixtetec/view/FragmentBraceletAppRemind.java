/*
 * Shows a list of per-app reminder items for the bound wearable, and greys the list out while the
 * device is not bound. onCreateView reads the device from the "DeviceData" argument and finds the
 * views, then posts init 300 ms later unless the fragment has been destroyed by then. init
 * registers three logic listeners and adds a UIBraceletConnectState whose callback enables or
 * disables the list. It also fills the list, loading installed user apps on a worker thread and
 * building the items back on the handler's thread through message 1. onDestroy unregisters the
 * listeners, and onStop/onResume re-check the connection after the screen comes back.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicFitnessRing;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.logic.data.UserAppInfo;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.UserAppInfoUtil;
import com.ixtetec.ixtetec.view.ui.IxtetecChildClickableLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.List;

public class FragmentBraceletAppRemind extends IxtetecFragment{
    private DeviceInfoData mDeviceData;

    private UIHead mViewHead;
    private LinearLayout mViewBraceletConnectView;
    private IxtetecChildClickableLinearLayout mViewContent;
    private UIBraceletConnectState mViewBraceletConnect;

    /**
     * Set to this fragment in onCreateView and handed to every item as its owner.
     */
    private IxtetecFragment Owner;

    /**
     * Raised in onStop and cleared in onResume, so only a resume that follows a stop refreshes the
     * connection view.
     */
    private boolean mIsStop = false;
    /**
     * Read by the delayed init runnable so that init never runs after onDestroy.
     */
    private boolean mIsDestroyed = false;
    
    private List<UserAppInfo> mUserAppInfos;


    /**
     * Appends one item per entry in list order and flags only the final one as last. For example,
     * with 3 apps num reaches 3 on the third pass, which equals count_item. The list must already
     * be non-null.
     */
    public void addViewItem() {
        int count_item = mUserAppInfos.size();
        int num = 0;
        for(UserAppInfo appInfo: mUserAppInfos) {
            boolean isLast = false;
            num++;
            if(num == count_item) {
                isLast = true;
            }
            UIBraceletAppRemindItem item = new UIBraceletAppRemindItem(mContext, Owner,appInfo, isLast);
            mViewContent.addView(item);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusUtils.setStatusFontColor(mContext, true);
        }
    }

    /**
     * Each of the three listeners refreshes the connection view only when the bound device's type
     * matches its own module. A login from another device type is ignored here.
     */
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnBTLogin(int sqe) {
            if(mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
                mViewBraceletConnect.initBraceletConnect();
            }
        }

        @Override
        public void UpdateHandRingSetting(int error, String msg) {

        }
    };

    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener() {
        @Override
        public void OnBTLogin(int sqe) {
            if(mDeviceData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                mViewBraceletConnect.initBraceletConnect();
            }
        }
    };

    private LogicFitnessRing.Listener mFitnessRingListener = new LogicFitnessRing.Listener() {
        @Override
        public void OnBTLogin(int sqe) {
            if(mDeviceData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                mViewBraceletConnect.initBraceletConnect();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_bracelet_app_remind, null);
        Owner = this;
        StatusUtils.setStatusFontColor(mContext, true);
        Bundle bundle = getArguments();
        if(bundle != null) {
            mDeviceData = (DeviceInfoData) bundle.getSerializable("DeviceData");
        }

        findView();

        // Delays setup by 300 ms. The mIsDestroyed check skips it if the fragment was torn down in
        // the meantime.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mIsDestroyed) {
                    return;
                }
                init();
            }
        }, 300);

        return mView;
    }

    private void findView() {
        mViewHead = (UIHead)mView.findViewById(R.id.view_head);
        mViewContent = (IxtetecChildClickableLinearLayout)mView.findViewById(R.id.bracelet_app_remind_layout);
        mViewBraceletConnectView = mView.findViewById(R.id.bracelet_bind_view);
    }

    private void init() {
        mViewHead.setOnClickButtonListener(OnHead);
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, this.getClass().getName());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener, this.getClass().getName());
        LogicMgr.Get(LogicFitnessRing.class).AddListener(mFitnessRingListener, this.getClass().getName());

        mViewHead.setTitle(mContext.getResources().getString(R.string.ixtetec_bracelet_application_remind_title));

        // Dereferences mDeviceData, so the fragment needs the "DeviceData" argument.
        mViewBraceletConnect = new UIBraceletConnectState(mContext,this,mDeviceData.typeId);
        mViewBraceletConnectView.addView(mViewBraceletConnect);
        mViewBraceletConnect.setCallBack(OnBraceletCallback);
        mViewBraceletConnect.initBraceletConnect();

        // A cached list with more than one entry is reused directly. A null list, or one with 0 or
        // 1 entries, is reloaded off the main thread before the items are built.
        if(mUserAppInfos == null || mUserAppInfos.size() <= 1) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    mUserAppInfos = UserAppInfoUtil.getUserPackageInfo(getActivity());
                    Message message = new Message();
                    message.what = 1;
                    uiHandler.sendMessage(message);
                }
            });
            thread.start();
        } else {
            addViewItem();
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * addViewItem therefore runs there and not on the loader thread.
     */
    private final Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                addViewItem();
            }
        }
    };

    /**
     * Bound makes the children clickable, clears the background and uses full opacity. Unbound
     * blocks child clicks, sets a light gray background and fades the list to 0.3 alpha.
     */
    UIBraceletConnectState.CallBack OnBraceletCallback = new UIBraceletConnectState.CallBack() {
        @Override
        public void braceletBindSuccess() {
            mViewContent.setChildClickable(true);
            mViewContent.setBackgroundColor(getResources().getColor(R.color.ixtetec_transparent));
            mViewContent.setAlpha(1.0f);
        }

        @Override
        public void braceletBindDis() {
            mViewContent.setChildClickable(false);
            mViewContent.setBackgroundColor(getResources().getColor(R.color.ixtetec_bg_gray_light));
            mViewContent.setAlpha(0.3f);
        }
    };

    private UIHead.OnClickButtonListener OnHead = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View view) {

        }
    };

    @Override
    public void onDestroy() {
        // Set before anything else so a still-pending init runnable sees it and returns.
        mIsDestroyed = true;
        StatusUtils.setStatusFontColor(mContext, false);
        super.onDestroy();
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);
        LogicMgr.Get(LogicFitnessRing.class).RemoveListener(mFitnessRingListener);
    }

    @Override
    public void onStop() {
        mIsStop = true;
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!mIsStop) {
            return;
        }
        // mViewBraceletConnect is created in init, so this refresh relies on init having already
        // run.
        mViewBraceletConnect.initBraceletConnect();
        mIsStop = false;
    }
}
