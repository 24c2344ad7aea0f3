/*
 * Lists the motion-detection Bluetooth devices known to BTMgr in up to two groups and starts
 * TrainActivity with the chosen device's MAC and the course ids from the arguments. onStart starts
 * a background scan and a polling loop; every 2 seconds searchRunnable refills connectedList and
 * connectableList from BTMgr's device list and hands them to the adapter. onStop removes the
 * pending runnable and stops the scan, so polling runs only while the fragment is started. The
 * first poll that finds any device selects the first entry.
 */
package com.ixtetec.ixtetec.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.layout.RecyclerEmptyLoadingLayout;
import com.alnevex.me.util.ToastGlobal;
import com.alnevex.me.util.UtilList;
import com.alnevex.me.util.UtilString;
import com.ixtetec.bt.BTMgr;
import com.ixtetec.bt.interfaces.IBlueToothDevice;
import com.ixtetec.bt.interfaces.IBlueToothScan;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.TrainActivity;
import com.ixtetec.ixtetec.databinding.FragmentDeviceSelectBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.utils.UserGlobal;
import com.ixtetec.ixtetec.view.recyclerview.adapter.DeviceSelectAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 智能装备选择界面
 */
public class DeviceSelectFragment extends IxtetecFragment {

    private DeviceSelectAdapter adapter = new DeviceSelectAdapter();

    private RecyclerEmptyLoadingLayout recyclerEmptyLoadingLayout;

    /**
     * Both lists are cleared and refilled on every poll, and the adapter is given these same
     * instances.
     */
    private LinkedList<IBlueToothDevice> connectedList = new LinkedList<>();
    private LinkedList<IBlueToothDevice> connectableList = new LinkedList<>();
    /**
     * Cleared after the first poll that finds a device, so adapter.select(0) is issued only once.
     */
    private boolean isFirst = true;

    /**
     * The course id and plan course id travel in the arguments and are passed on to TrainActivity
     * as extras.
     */
    public static DeviceSelectFragment newInstance(int id, long planCourseId) {
        Bundle b = new Bundle();
        b.putInt("id", id);
        b.putLong("planCourseId", planCourseId);
        DeviceSelectFragment fragment = new DeviceSelectFragment();
        fragment.setArguments(b);
        return fragment;
    }

    private int courseId;
    private long planCourseId;

    private FragmentDeviceSelectBinding dataBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_device_select, container, false);
        mView = dataBinding.getRoot();
        mContext = getActivity();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            courseId = b.getInt("id");
            // planCourseId is passed as its own default, so a missing key keeps the field's
            // initial 0.
            planCourseId = b.getLong("planCourseId", planCourseId);
        }
        dataBinding.layoutTitle.back(this)
                .setTitle("智能装备选择");

        adapter.setRecycleView(dataBinding.rv);

        //关联空布局
        recyclerEmptyLoadingLayout = new RecyclerEmptyLoadingLayout(dataBinding.rv, "没有发现可连接的动作检测设备");
        View loadingView = recyclerEmptyLoadingLayout.getRootView();
        adapter.setEmptyView(loadingView);
        // Tapping the empty view restarts the polling loop and its animation.
        loadingView.setOnClickListener(v -> startLoop());

        // Stays disabled until a poll finds at least one device; even when enabled, the click
        // handler still checks that a device is selected.
        dataBinding.btnNext.setEnabled(false);
        dataBinding.btnNext.setOnClickListener(v -> {
            IBlueToothDevice device = adapter.getSelectDevice();
            if (device == null) {
                ToastGlobal.get().showToast(mContext, "请先选择设备");
            } else {
                Intent i = new Intent(mContext, TrainActivity.class);
                i.putExtra("id", courseId);
                i.putExtra("planCourseId", planCourseId);
                i.putExtra("mac", device.GetDeviceMac());
                i.putExtra("type", 1);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        //加载设备列表
        startLoop();

        //后台扫描
        BTMgr.GetInstance().StartScan(mContext, new IBlueToothScan.BlueToothScanCallback() {
            @Override
            public void findDevice(IBlueToothDevice iBlueToothDevice) {
            }

            @Override
            public void error() {
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        dataBinding.getRoot().removeCallbacks(searchRunnable);
        BTMgr.GetInstance().StopScan();
    }

    private void startLoop() {
        // Removing first keeps a single chain of searchRunnable when startLoop is called again, as
        // from onStart and from the empty view tap; the first poll runs after 500 ms.
        dataBinding.getRoot().removeCallbacks(searchRunnable);
        dataBinding.getRoot().postDelayed(searchRunnable, 500);
        recyclerEmptyLoadingLayout.startAnimal();
    }

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposting at the start keeps the 2 second loop going until onStop or startLoop
            // removes the callbacks.
            dataBinding.getRoot().postDelayed(this, 2000);

            recyclerEmptyLoadingLayout.stopAnimal();

            //扫描并处理类型
            scanDeviceIntoList();

            List<String> titleList = new ArrayList<>();

            // Group indices depend on which lists are non-empty: with no connected devices the
            // connectable list becomes group 0. Children are set for each group before
            // setDataImmediately sets the titles.
            int titlePos = 0;
            //已连接设备
            if (connectedList.size() > 0) {
                titleList.add("连接过的动作检测设备");
                adapter.setChild(titlePos, connectedList);
                titlePos++;
            }
            //可连接设备
            if (connectableList.size() > 0) {
                titleList.add("可连接的动作检测设备");
                adapter.setChild(titlePos, connectableList);
            }

            adapter.setDataImmediately(titleList);

            // The selection is posted so it runs after the adapter has taken the new data.
            if (isFirst && (connectableList.size() > 0 || connectedList.size() > 0)) {
                dataBinding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.select(0);
                    }
                });
                isFirst = false;
            }
        }
    };

    private void scanDeviceIntoList() {

        connectedList.clear();
        connectableList.clear();

        BTMgr btMgr = BTMgr.GetInstance();
        ArrayList<IBlueToothDevice> lis = btMgr.GetDevices();
        // The button follows the raw device list, whichever group each device ends up in.
        dataBinding.btnNext.setEnabled(UtilList.isNotEmpty(lis));
        UserDeviceInfo deviceInfo = LogicMgr.Get(LogicMine.class).GetUserDeviceInfoByType(1);
        String strDevices = UserGlobal.getInstance().getDeviceConnectable();
        IBlueToothDevice currDevice = null;
        for (IBlueToothDevice d : lis) {
            // Three-way split: the device matching the user's type 1 device that is not unbound is
            // held aside, devices whose MAC appears in the stored connectable string go to
            // connectedList, and all others go to connectableList. The string check is a substring
            // match.
            if (deviceInfo != null && !deviceInfo.unBind && deviceInfo.devBT.equals(d.GetDeviceMac())) {

                currDevice = d;

            } else if (UtilString.isNotEmpty(strDevices) && strDevices.contains(d.GetDeviceMac())) {

                connectedList.add(d);

            } else {

                connectableList.add(d);

            }
        }
        //排序
        Comparator<IBlueToothDevice> comparator = new Comparator<IBlueToothDevice>() {
            @Override
            public int compare(IBlueToothDevice o, IBlueToothDevice t1) {
                // Sorts by descending RSSI: for -70 and -40 the result is -40 - (-70) = 30, so the
                // -40 device comes first.
                return t1.GetDeviceRssi() - o.GetDeviceRssi();
            }
        };
        Collections.sort(connectableList, comparator);
        Collections.sort(connectedList, comparator);

        if (currDevice != null) {
            // Added after sorting so the bound device heads the connected group whatever its
            // signal strength.
            connectedList.addFirst(currDevice);
        }
    }
}
