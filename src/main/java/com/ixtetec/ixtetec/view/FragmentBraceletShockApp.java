/*
 * Builds the app-notification vibration screen for a paired band. It reads the device record from
 * the fragment arguments, then adds one UIBraceletShockAppItem row per BraceletShockAppType, and
 * under those a row per installed user app, loaded on a worker thread when no list is held yet. A
 * UIBraceletConnectState view reports bind and disconnect through OnBraceletCallback, which locks
 * and greys the content or restores it. The band's appRemindOpen setting decides whether the rows
 * after the first and the app list are usable. Listeners added to three device logics in init are
 * removed in onDestroyView.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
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
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentBraceletShockApp extends IxtetecFragment
{
    /**
     * Each constant's ordinal is passed to its UIBraceletShockAppItem, so rows appear in
     * declaration order.
     */
    public enum BraceletShockAppType
    {
        APPREMINDOPEN, //app消息提醒
        APPREMINDSCREENOFF;//屏幕关闭
    }

    /**
     * Read from the "DeviceData" argument and stays null when the fragment has no arguments; init
     * and the listeners read its typeId and desc.
     */
    private DeviceInfoData mDeviceData;
    /**
     * Set to this fragment in onCreateView and passed to each app row as its owner.
     */
    private IxtetecFragment mOwner;

    /**
     * Rows in enum order; index 0 is the APPREMINDOPEN row, which both enabling loops skip.
     */
    private ArrayList<UIBraceletShockAppItem> mItems = new ArrayList<UIBraceletShockAppItem>();

    private View mViewBack;
    private TextView mViewName;
    private IxtetecChildClickableLinearLayout mViewContent;
    private LinearLayout mViewBraceletConnectView;
    private UIBraceletConnectState mViewBraceletConnect;
    public RelativeLayout mViewAppRemind;
    private TextView mViewBraceletShockAppDesc;
    private IxtetecChildClickableLinearLayout mViewContentItem;
    /**
     * Installed user apps, written by the worker thread in init and read by addViewItem once
     * message 1 arrives.
     */
    private List<UserAppInfo> mUserAppInfos;
    private IxtetecFragment Owner;

    /**
     * Set in onStop so that onResume re-runs the connection check only when returning from a stop,
     * not on the first resume.
     */
    private boolean mIsStop = false;//判断是否停止应用
    private LogicMine.Listener mMineListener = new LogicMine.Listener()
    {
        // Each device logic reports its own login; only the listener that matches the shown
        // device's type refreshes the connect view.
        @Override
        public void OnBTLogin(int ret)
        {
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING)
            {
                mViewBraceletConnect.initBraceletConnect();
            }
        }

        @Override
        public void UpdateHandRingSetting(int code, String msg)
        {
            // A non-zero code means the settings update failed, so the rows keep their current
            // state.
            if (code != 0)
            {
                return;
            }

            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING)
            {

                // Repeats the enabling steps at the end of init, re-applied whenever the band's
                // settings change.
                boolean isAppRemindOpen = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind.appRemindOpen;
                //控制app提醒是否可点击
                mViewAppRemind.setEnabled(isAppRemindOpen);
                mViewAppRemind.setAlpha(isAppRemindOpen ? 1.0f : 0.3f);
                //设置该app提醒文本框是否可点击
                mViewContentItem.setEnabled(isAppRemindOpen);
                mViewContentItem.setVisibility(isAppRemindOpen ? View.VISIBLE : View.GONE);
                // Starts at 1 so the first row stays enabled; with appRemindOpen false and two
                // rows, only the APPREMINDSCREENOFF row is disabled and drawn at 0.3 alpha.
                for (int i = 1; i < mItems.size(); i++)
                {
                    UIBraceletShockAppItem uiBraceletShockAppItem = mItems.get(i);
                    uiBraceletShockAppItem.setEnabled(isAppRemindOpen);
                    uiBraceletShockAppItem.setAlpha(isAppRemindOpen ? 1.0f : 0.3f);
                }
            }
        }
    };

    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener()
    {
        @Override
        public void OnBTLogin(int ret)
        {
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT)
            {
                mViewBraceletConnect.initBraceletConnect();
            }
        }
    };

    private LogicFitnessRing.Listener mFitnessRingListener = new LogicFitnessRing.Listener()
    {
        @Override
        public void OnBTLogin(int ret)
        {
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING)
            {
                mViewBraceletConnect.initBraceletConnect();
            }
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment; message 1 from the loader
     * thread in init moves the app-list build onto this thread, where views may be touched.
     */
    private Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            int what = msg.what;
            switch (what)
            {
                case 1:
                    addViewItem();
                    break;
            }
        }
    };

    /**
     * Appends one UIBraceletAppRemindItem per loaded app, and a running count marks the final one.
     * For example, with 3 apps only the third gets isLast true.
     */
    public void addViewItem()
    {
        int position = 0;
        int size = mUserAppInfos.size();
        for (UserAppInfo appInfo : mUserAppInfos)
        {
            //初始化item
            position++;
            boolean isLast = false;
            if (position == size)
            {
                isLast = true;
            }
            UIBraceletAppRemindItem uiBraceletAppRemindItem = new UIBraceletAppRemindItem(mContext, mOwner, appInfo, isLast);
            mViewContentItem.addView(uiBraceletAppRemindItem);
        }
    }

    /**
     * On bind, child clicks are allowed and the app list is shown; on disconnect, child clicks are
     * blocked, the area is greyed to 0.3 alpha and the list is hidden.
     */
    UIBraceletConnectState.CallBack OnBraceletCallback = new UIBraceletConnectState.CallBack()
    {
        @Override
        public void braceletBindSuccess()
        {
            //绑定成功
            mViewContent.setChildClickable(true);
            mViewContent.setBackgroundColor(getResources().getColor(R.color.ixtetec_transparent));
            mViewContent.setAlpha(1.0f);
            //显示出空白栏
            mViewContentItem.setVisibility(View.VISIBLE);
        }

        @Override
        public void braceletBindDis()
        {
            //手环断开
            mViewContent.setChildClickable(false);
            mViewContent.setBackgroundColor(getResources().getColor(R.color.ixtetec_bg_gray_light));
            mViewContent.setAlpha(0.3f);
            //隐藏空白栏
            mViewContentItem.setVisibility(View.GONE);
        }
    };

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {
            goBack(false);
        }
    };

    private IxtetecOnMultiClickListener OnAppRemind = new IxtetecOnMultiClickListener()
    {
        @Override
        public void onMultiClick(View v)
        {

        }
    };

    //fragment显示状态变化时触发
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Restores dark status-bar text each time the fragment is shown again.
        if (hidden == false)
        {
            StatusUtils.setStatusFontColor(mContext, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_bracelet_shock_app, null);
        //文字的颜色为黑色
        StatusUtils.setStatusFontColor(mContext, false);
        mOwner = this;
        if (getArguments() != null)
        {
            mDeviceData = (DeviceInfoData) getArguments().getSerializable("DeviceData");
        }
        findView();
        // init runs 300 ms after the view is created. If the view is gone by then, getView() is
        // null and init is skipped, so no listeners are registered and mViewBraceletConnect stays
        // null.
        mView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (getView() == null)
                {
                    return;
                }
                init();
            }
        }, 300);

        return mView;
    }

    private void findView()
    {
        mViewBack = mView.findViewById(R.id.bracelet_shock_app_back);
        mViewContent = (IxtetecChildClickableLinearLayout) mView.findViewById(R.id.view_content);
        mViewName = (TextView) mView.findViewById(R.id.bracelet_shock_name);
        mViewBraceletConnectView = (LinearLayout) mView.findViewById(R.id.bracelet_bind_view);
        mViewAppRemind = (RelativeLayout) mView.findViewById(R.id.bracelet_shock_app_remind);
        mViewBraceletShockAppDesc = (TextView) mView.findViewById(R.id.bracelet_shock_app_desc);
        mViewContentItem = (IxtetecChildClickableLinearLayout) mView.findViewById(R.id.bracelet_app_remind_layout);
    }

    private void init()
    {
        // The layout text holds a format placeholder, which is filled with the device description;
        // this step needs mDeviceData to be set.
        mViewBraceletShockAppDesc.setText(String.format(mViewBraceletShockAppDesc.getText().toString(), mDeviceData.desc));
        mViewBack.setOnClickListener(OnBack);
        mViewAppRemind.setOnClickListener(OnAppRemind);
        // Listeners are added with the class name as a key but removed by instance in
        // onDestroyView.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener, getClass().getName());
        LogicMgr.Get(LogicFitnessRing.class).AddListener(mFitnessRingListener, getClass().getName());

        // Cleared first so mItems holds exactly the rows added below.
        mItems.clear();
        int buzzIndex = 0;
        for (BraceletShockAppType buzzType : BraceletShockAppType.values())
        {
            // The last argument is true only for the final constant: with two constants, length -
            // 1 is 1, which matches buzzIndex on the second pass.
            UIBraceletShockAppItem shockAppItem = new UIBraceletShockAppItem(mContext, this, buzzType.ordinal(), BraceletShockAppType.values().length - 1 == buzzIndex);
            mItems.add(shockAppItem);
            mViewContent.addView(shockAppItem);
            buzzIndex++;
        }

        boolean isAppRemindOpen = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind.appRemindOpen;
        //控制app提醒是否可点击
        mViewAppRemind.setEnabled(isAppRemindOpen);
        mViewAppRemind.setAlpha(isAppRemindOpen ? 1.0f : 0.3f);
        //设置该app提醒文本框是否可点击
        mViewContentItem.setEnabled(isAppRemindOpen);
        mViewContentItem.setVisibility(isAppRemindOpen ? View.VISIBLE : View.GONE);
        for (int i = 1; i < mItems.size(); i++)
        {
            UIBraceletShockAppItem uiBraceletShockAppItem = mItems.get(i);
            uiBraceletShockAppItem.setEnabled(isAppRemindOpen);
            uiBraceletShockAppItem.setAlpha(isAppRemindOpen ? 1.0f : 0.3f);
        }

        //将内容添加到列表中
        if (mUserAppInfos != null && mUserAppInfos.size() > 1)
        {
            addViewItem();
        }
        else
        {
            //初始化下方灰色空白条文本框数据
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {

                    // Runs on the worker thread; the field is read only after the message reaches
                    // uiHandler.
                    mUserAppInfos = UserAppInfoUtil.getUserPackageInfo(FragmentBraceletShockApp.this.getActivity());
                    Message msg = new Message();
                    msg.what = 1;
                    uiHandler.sendMessage(msg);
                }
            }).start();
        }

        // The connect view is built after the rows and given its callback before
        // initBraceletConnect asks it for the current state.
        mViewBraceletConnect = new UIBraceletConnectState(mContext, this, mDeviceData.typeId);
        mViewBraceletConnectView.addView(mViewBraceletConnect);
        mViewBraceletConnect.setCallBack(OnBraceletCallback);
        mViewBraceletConnect.initBraceletConnect();
    }

    @Override
    public void onStop()
    {
        mIsStop = true;
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Skips the first resume; after a stop it re-checks the connection and clears the flag.
        if (mIsStop == false) return;
        //手环连接
        mViewBraceletConnect.initBraceletConnect();
        mIsStop = false;
    }

    /**
     * @param requestCode  获取回调code做判断
     * @param permissions  申请的权限 string[]
     * @param grantResults 申请权限的回调状态
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Acts only while the connect view waits for a permission. For mType 1 the PHONE request
        // code is required, for 2 the SMS code, and other types accept any code.
        if (mViewBraceletConnect == null || mViewBraceletConnect.mWaitingPermission == false)
        {
            return;
        }
        switch (mViewBraceletConnect.mType)
        {
            case 1:
                if (requestCode != MainActivity.PerResultCode.PHONE.ordinal()) return;
                break;
            case 2:
                if (requestCode != MainActivity.PerResultCode.SMS.ordinal()) return;
                break;
        }
        //不管成功不成功,都先设置为false
        mViewBraceletConnect.mWaitingPermission = false;
        // Any non-empty result goes to CheckPermissEnable, which either shows the dialog or lets
        // the connection check run again; an empty result only ends the wait.
        if (grantResults.length > 0)
        {
            if (mViewBraceletConnect.CheckPermissEnable(mViewBraceletConnect.mType) == false)
            {
                mViewBraceletConnect.showDialog();
                return;
            }
            mViewBraceletConnect.initBraceletConnect();
        }
    }

    @Override
    public void onDestroyView()
    {
        // Removes the three listeners added in init so that logic callbacks stop reaching this
        // view.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);
        LogicMgr.Get(LogicFitnessRing.class).RemoveListener(mFitnessRingListener);
        super.onDestroyView();
    }
}
