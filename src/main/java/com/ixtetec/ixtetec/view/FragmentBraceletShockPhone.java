/*
 * Builds the phone-call vibration screen for a paired band. After reading the device record from
 * the fragment arguments, init sets up the header, registers listeners with three device logics,
 * adds a UIBraceletConnectState view, and adds one UIBraceletShockPhoneItem row per
 * BraceletShockPhoneType. Unlike the app screen, init runs directly inside onCreateView. The
 * band's phoneRemind setting enables or dims every row after the first, both at start and when
 * LogicMine reports new settings. Bind and disconnect callbacks lock or unlock the whole content
 * area, and permission results resume the connection check.
 */
package com.ixtetec.ixtetec.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecChildClickableLinearLayout;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;

public class FragmentBraceletShockPhone extends IxtetecFragment
{
    /**
     * Each row gets its constant's ordinal, so the declaration order is the order the rows appear.
     */
    public enum BraceletShockPhoneType
    {
        CALLSHOCK, //来电震动
        LATERREMIND,//延时提醒
        SMSNANE,//短信内容
        STRANGECALL//陌生来电
    }

    /**
     * From the "DeviceData" argument; init reads its typeId and desc, so the fragment needs that
     * argument.
     */
    private DeviceInfoData mDeviceData;

    /**
     * Rows in enum order; index 0 is CALLSHOCK, which the enabling loops leave alone.
     */
    private ArrayList<UIBraceletShockPhoneItem> mItems = new ArrayList<UIBraceletShockPhoneItem>();

    private View mViewBack;
    private TextView mViewName;
    private IxtetecChildClickableLinearLayout mViewContent;
    private LinearLayout mViewBraceletConnectView;
    private UIBraceletConnectState mViewBraceletConnect;

    private RelativeLayout mViewHead;
    private ImageView mViewHeadBg;

    private TextView mViewBraceletShockDesc;

    /**
     * Marks a stop so that onResume re-checks the connection only when returning from one, not on
     * the first resume.
     */
    private boolean mIsStop = false;
    private LogicMine.Listener mMineListener = new LogicMine.Listener()
    {
        @Override
        public void OnBTLogin(int ret)
        {
            // Only the listener that matches the shown device's type refreshes the connect view.
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING)
            {
                mViewBraceletConnect.initBraceletConnect();
            }
        }

        @Override
        public void UpdateHandRingSetting(int code, String msg)
        {
            // A failed update leaves the rows as they are.
            if (code != 0)
            {
                return;
            }
            if (mDeviceData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING)
            {
                boolean isCalling = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind.phoneRemind;

                // Skips index 0: with phoneRemind false, LATERREMIND, SMSNANE and STRANGECALL are
                // disabled and drawn at 0.3 alpha, while CALLSHOCK stays usable.
                for (int i = 1; i < mItems.size(); i++)
                {
                    UIBraceletShockPhoneItem uiBraceletShockAppItem = mItems.get(i);
                    uiBraceletShockAppItem.setEnabled(isCalling);
                    uiBraceletShockAppItem.setAlpha(isCalling ? 1.0f : 0.3f);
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
     * Bind success allows child clicks and clears the grey background; disconnect blocks child
     * clicks and fades the area to 0.3 alpha.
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
        }

        @Override
        public void braceletBindDis()
        {
            //手环断开
            mViewContent.setChildClickable(false);
            mViewContent.setBackgroundColor(getResources().getColor(R.color.ixtetec_bg_gray_light));
            mViewContent.setAlpha(0.3f);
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

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Reapplies dark status-bar text whenever the fragment comes back into view.
        if (hidden == false)
        {
            StatusUtils.setStatusFontColor(getActivity(), false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_bracelet_shock, null);
        //文字的颜色为黑色
        StatusUtils.setStatusFontColor(mContext, false);
        if (getArguments() != null)
        {
            mDeviceData = (DeviceInfoData) getArguments().getSerializable("DeviceData");
        }
        findView();
        init();
        return mView;
    }

    private void findView()
    {
        mViewHead = (RelativeLayout) mView.findViewById(R.id.view_head);
        mViewBack = mView.findViewById(R.id.bracelet_shock_back);
        mViewContent = (IxtetecChildClickableLinearLayout) mView.findViewById(R.id.view_content);
        mViewName = (TextView) mView.findViewById(R.id.bracelet_shock_name);
        mViewBraceletShockDesc = (TextView) mView.findViewById(R.id.bracelet_shock_desc);
        mViewBraceletConnectView = (LinearLayout) mView.findViewById(R.id.bracelet_bind_view);
        mViewHeadBg = (ImageView) mView.findViewById(R.id.view_head_bg);
    }

    private void init()
    {
        mViewBack.setOnClickListener(OnBack);
        DisplayUtils.initHeadH(mViewHead);
        mViewName.setText(R.string.ixtetec_bracelet_phone_shock);
        // Fills the format placeholder in the layout text with the device description.
        mViewBraceletShockDesc.setText(String.format(mViewBraceletShockDesc.getText().toString(), mDeviceData.desc));
        mViewHeadBg.setImageDrawable(getResources().getDrawable(R.drawable.ixtetec_device_tel_bg));
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener, getClass().getName());
        LogicMgr.Get(LogicFitnessRing.class).AddListener(mFitnessRingListener, getClass().getName());
        // The connect view is added and asked for its state before any rows exist, whereas the app
        // screen adds its rows first.
        mViewBraceletConnect = new UIBraceletConnectState(mContext, this, mDeviceData.typeId);
        mViewBraceletConnectView.addView(mViewBraceletConnect);
        mViewBraceletConnect.setCallBack(OnBraceletCallback);
        mViewBraceletConnect.initBraceletConnect();
        // buzzIndex starts at 1, so it equals values().length only for the final constant: the
        // fourth of four, STRANGECALL, gets true as its last flag.
        int buzzIndex = 1;
        for (BraceletShockPhoneType buzzType : BraceletShockPhoneType.values())
        {
            UIBraceletShockPhoneItem shockAppItem;
            if (BraceletShockPhoneType.values().length == buzzIndex)
            {
                shockAppItem = new UIBraceletShockPhoneItem(mContext, this, mDeviceData.desc, buzzType.ordinal(), true);
            }
            else
            {
                shockAppItem = new UIBraceletShockPhoneItem(mContext, this, mDeviceData.desc, buzzType.ordinal(), false);
            }

            mItems.add(shockAppItem);
            mViewContent.addView(shockAppItem);
            buzzIndex++;
        }

        // Read once for the initial state; later changes arrive through UpdateHandRingSetting.
        boolean isCalling = LogicMgr.Get(LogicMine.class).GetHandRingSettingData().phoneRemind.phoneRemind;

        for (int i = 1; i < mItems.size(); i++)
        {
            UIBraceletShockPhoneItem uiBraceletShockAppItem = mItems.get(i);
            uiBraceletShockAppItem.setEnabled(isCalling);
            uiBraceletShockAppItem.setAlpha(isCalling ? 1.0f : 0.3f);
        }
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
        // Skips the first resume; after onStop it re-checks the connection and resets the flag.
        if (mIsStop == false) return;
        mViewBraceletConnect.initBraceletConnect();
        mIsStop = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Acts only when the connect view asked for a permission, and for mType 1 or 2 only on the
        // matching PHONE or SMS request code.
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
        // The first result must be a grant; a denial or an empty result only ends the wait. After
        // a grant, CheckPermissEnable either shows the dialog or lets the connection check run
        // again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            //初始化服务  要判断该用户点击的是哪一个手环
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
        // Removes the listeners registered in init so that they stop firing for a destroyed view.
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);
        LogicMgr.Get(LogicFitnessRing.class).RemoveListener(mFitnessRingListener);
        super.onDestroyView();
    }
}
