/*
 * Shows a list of device types the user can bind, built from LogicMine's device info. If the list
 * is empty and has not been loaded yet, it shows a loading indicator and fetches it. mMineListener
 * then marks it loaded and runs init again to rebuild the list. If it is still empty after
 * loading, or the fetch fails, a network tip is shown and the fragment goes back.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.Map;

/**
 * 选择设备类型列表界面
 */
public class FragmentDeviceType extends IxtetecFragment {
    private UIHead mViewHead;
    private LinearLayout mViewContent;
    private TextView mViewCancelBtn;

    private Map<Integer, DeviceInfoData> mDeviceInfos;

    /**
     * Set only after a successful fetch. An empty result after loading then leads to a tip and
     * going back, instead of another fetch.
     */
    private boolean ISLOAD = false;

    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnGetDeviceInfo(int result, String err) {
            Loading.close();
            // On a failed fetch the fragment leaves at once with a network tip.
            if (result != 0) {
                Tips.show(mContext, getResources().getString(R.string.ixtetec_check_network));
                goBack(false);
                return;
            }
            ISLOAD = true;
            // init runs again. It calls AddListener again under the same name, resets the buttons
            // and rebuilds the list from the new data.
            init();
        }
    };

    private IxtetecOnMultiClickListener OnBack = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            goBack(false);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_device_type,
                null);
        StatusUtils.setStatusFontColor(getActivity(), true);
        findView();
        init();
        return mView;
    }

    private void findView() {
        mViewHead = (UIHead) mView.findViewById(R.id.device_type_head);
        mViewContent = mView.findViewById(R.id.content_view);
        mViewCancelBtn = mView.findViewById(R.id.cancel_btn);
    }

    private void init() {
        // This listener is removed only in onDestroy, not in onDestroyView.
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener,
                this.getClass().getName());
        mViewCancelBtn.setOnClickListener(OnBack);
        mViewHead.setTitle(mContext.getResources().getString(
                R.string.ixtetec_select_device_bind));
        mViewHead.hideBackBtn(true);
        initDeviceInfos();
    }

    private void initDeviceInfos() {
        mDeviceInfos = LogicMgr.Get(LogicMine.class).GetDeviceInfoDatas();
        // An empty map means either the data was never loaded (fetch once) or loading gave nothing
        // (give up).
        if (mDeviceInfos.size() == 0) {
            // 无设备
            if (!ISLOAD) {
                Loading.show(mContext);
                LogicMgr.Get(LogicMine.class).GetDeviceInfo();
            } else {
                Tips.show(mContext,
                        getResources().getString(R.string.ixtetec_check_network));
                goBack(false);
            }
        } else {
            // Old items are cleared first, so that rebuilding from onHiddenChanged or after a
            // fetch does not add them twice.
            mViewContent.removeAllViews();
            for (DeviceInfoData info : mDeviceInfos.values()) {
                UserDeviceInfo userInfo = LogicMgr.Get(LogicMine.class)
                        .GetUserDeviceInfoByType(info.typeId);
                // A type is skipped when the user already has a device of that type with a
                // different id. Types with no user device, or whose device id equals info.id, are
                // shown.
                if (userInfo != null && userInfo.devId != info.id) {
                    //如果该类型已经添加，跳过
                    continue;
                }
                mViewContent.addView(new UIDeviceTypeItem(mContext, this, info));
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusUtils.setStatusFontColor(getActivity(), true);
        }
        // The list is rebuilt whenever UserDeviceInfo.isUpdate is set, whether the fragment is
        // being hidden or shown. The flag is not cleared here.
        if (UserDeviceInfo.isUpdate) {
            initDeviceInfos();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        super.onDestroy();
    }
}
