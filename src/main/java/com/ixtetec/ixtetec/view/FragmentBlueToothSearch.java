/*
 * Runs the search-and-bind screen for a hand ring, run-spirit or fitness-ring Bluetooth device,
 * picked by the typeId of the "DeviceData" argument. While scanning, a ring animation plays and a
 * Timer redraws rows of nearby devices every 3 seconds, strongest signal first. Once binding
 * starts, the steps move forward through callbacks: connect, send the bind request, wait for a
 * result with a 20-second countdown, and, when the device is bound elsewhere, unbind it with a
 * four-field code. The flags isScan, isWaitBind, isWaitOutBind and isClose are shared by all these
 * callbacks and decide whether a late reply or a disconnect still shows a dialog. mDialog holds
 * the one tracked dialog, and the failure dialogs return to scanning by calling startScan when
 * confirmed.
 */
package com.ixtetec.ixtetec.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.BlueToothDevice;
import com.ixtetec.ixtetec.bluetooth.BlueToothFitnessRing;
import com.ixtetec.ixtetec.bluetooth.BlueToothHandring;
import com.ixtetec.ixtetec.bluetooth.BlueToothRunSprite;
import com.ixtetec.ixtetec.bluetooth.fitnessring.BTFRBind;
import com.ixtetec.ixtetec.bluetooth.handring.BTBind;
import com.ixtetec.ixtetec.bluetooth.runspirit.BTRSBind;
import com.ixtetec.ixtetec.logic.LogicFitnessRing;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.LogicRunSpirit;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.DeviceTypeData;
import com.ixtetec.ixtetec.service.BluetoothLeService;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.PermissionUtils;
import com.ixtetec.ixtetec.utils.StatusUtils;
import com.ixtetec.ixtetec.utils.StringUtil;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentBlueToothSearch extends IxtetecFragment {


    /**
     * Read from the fragment arguments in onCreateView. Its typeId chooses the Bluetooth
     * singleton, the bind helper and the logic module in every type branch below.
     */
    private DeviceInfoData mDeviceInfoData;
    /**
     * Kept so that checkLocationEnable does not stack a second location prompt over one that is
     * already showing.
     */
    private AlertDialog mLocationDialog;
    /**
     * Rows currently attached to mDevicesRoot, in the same order. Position i of each sorted scan
     * result is drawn by items.get(i), so rows are reused instead of rebuilt on every tick.
     */
    private ArrayList<UIDeviceFind> items = new ArrayList<>();
    private LinearLayout mDevicesRoot;
    private RelativeLayout mViewRoot;
    /**
     * Centre marker that gets the rotate animation while scanning.
     */
    private RelativeLayout mSearchPoint;
    /**
     * mSearch1 to mSearch4 are the four expanding rings. ShowAnimation starts them one after
     * another, so the pulses appear evenly spaced.
     */
    private RelativeLayout mSearch1;
    private RelativeLayout mSearch2;
    private RelativeLayout mSearch3;
    private RelativeLayout mSearch4;
    private TextView mCancel;
    /**
     * Periodic list refresher. startScan replaces it, and stopScan and onDestroyView cancel it and
     * set it to null.
     */
    private Timer mUpdateDevicesTimer = null;
    /**
     * The one dialog this screen tracks. Each path dismisses and clears it before showing another,
     * and each dialog's own callback sets it back to null.
     */
    private Dialog mDialog = null;
    /**
     * Shared device singleton chosen in onCreateView. It stays null when typeId matches none of
     * the three types.
     */
    private BlueToothDevice mBTDevice = null;
    /**
     * The delayed ring-start runnables are kept in fields so that CloseAnimation can remove the
     * ones still pending.
     */
    private Runnable mShowRing2 = null;
    private Runnable mShowRing3 = null;
    private Runnable mShowRing4 = null;

    private boolean isClose = false; //是否已退出界面
    /**
     * True while the screen is searching. BeginBindDevice clears it, and every return-to-search
     * path sets it again before calling startScan. OnDisconnect only prompts while it is false,
     * and activity stop and start only pause or resume scanning while it is true.
     */
    private boolean isScan = true;
    /**
     * Set by SendBind and cleared by the bind result, the timeout, a disconnect or a send failure.
     * Timeout and failure dialogs are shown only while it is still set, so a second late event
     * shows nothing.
     */
    private boolean isWaitBind = false;
    private boolean isWaitOutBind = false;
    /**
     * Seconds left in the bind and unbind waits. Each is loaded with 20 when its request is
     * accepted and counted down by the runnables below.
     */
    private int bindCountDown = 0;
    private int outbindCountDown = 0;
    /**
     * Created on the fragment's constructing thread. The countdowns and the Timer's UI updates run
     * through its looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Each run either counts down and posts itself again after 1000 ms, or times out at zero.
     * Starting from 20, the loading text shows 19 down to 0 and the timeout runs on the 21st tick,
     * about 21 seconds after the request was accepted. The bind-result callbacks remove it as soon
     * as a reply comes in.
     */
    private Runnable mBindRunnable = new Runnable() {
        @Override
        public void run() {
            if (bindCountDown <= 0) {
                Loading.close();
                mHandler.removeCallbacks(mBindRunnable);
                if (isWaitBind) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    // Only shown if no reply has cleared isWaitBind yet. Confirming disconnects
                    // the device and starts a fresh search.
                    mDialog = DialogTips.ShowDialog(mContext, R.string.ixtetec_bind_title, R.string.ixtetec_bind_timeout, -1, new DialogTips.Callback() {
                        @Override
                        public void OnConfirm() {
                            mDialog = null;
                            if (mBTDevice != null) {
                                mBTDevice.DisconnectDevice();
                            }
                            isScan = true;
                            startScan();
                        }
                    });
                }
                isWaitBind = false;
            } else {
                bindCountDown--;
                Loading.setText(String.format(mContext.getResources().getString(R.string.ixtetec_bind_countdown), bindCountDown));
                mHandler.postDelayed(mBindRunnable, 1000);
            }
        }
    };
    /**
     * Same 1-second countdown as mBindRunnable, but for the unbind request sent by SendOutbind. It
     * is removed by OnBTOutBind or OnDisconnect.
     */
    private Runnable mOutBindRunnable = new Runnable() {
        @Override
        public void run() {
            if (outbindCountDown <= 0) {
                Loading.close();
                mHandler.removeCallbacks(mOutBindRunnable);
                if (isWaitOutBind) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    mDialog = DialogTips.ShowDialog(mContext, R.string.ixtetec_outbind_title, R.string.ixtetec_outbind_timeout, -1, new DialogTips.Callback() {
                        @Override
                        public void OnConfirm() {
                            mDialog = null;
                            if (mBTDevice != null) {
                                mBTDevice.DisconnectDevice();
                            }
                            isScan = true;
                            startScan();
                        }
                    });
                }
                isWaitOutBind = false;
            } else {
                outbindCountDown--;
                Loading.setText(String.format(mContext.getResources().getString(R.string.ixtetec_outbind_countdown), outbindCountDown));
                mHandler.postDelayed(mOutBindRunnable, 1000);
            }
        }
    };

    /**
     * Bind results from the run-spirit logic, given as numeric codes: 0 means the bind is being
     * recorded, and 3, 2 and any other value each get their own dialog.
     */
    private LogicRunSpirit.Listener mRunSpiritListener = new LogicRunSpirit.Listener() {
        @Override
        public void OnBTLogin(int code) {
            // Any reply ends the wait, so the pending countdown tick is removed before the code is
            // examined.
            mHandler.removeCallbacks(mBindRunnable);
            if (code == 0) {
                Loading.setText(mContext.getResources().getString(R.string.ixtetec_bind_updatebind));
            } else if (code == 3) {
                isWaitBind = false;
                Loading.close();
                DialogConfirm.ShowDialog(mContext, R.string.ixtetec_connect_dis_des, R.string.ixtetec_connect_unbind_runspirit, DialogConfirm.ID_DEV_SETTING_DIALOG, new DialogConfirm.Callback() {
                    @Override
                    public void OnConfirm() {
                        Loading.show(mContext, mContext.getResources().getString(R.string.ixtetec_bind_binding));
                        SendBind();
                    }

                    @Override
                    public void OnCancel() {
                        mDialog = null;
                        mBTDevice.DisconnectDevice();
                        isScan = true;
                        startScan();
                    }
                });
            } else if (code == 2) {
                Loading.close();
                if (isWaitBind) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    mDialog = DialogTips.ShowDialog(mContext, R.string.ixtetec_bind_title, R.string.ixtetec_bind_power_low, -1, new DialogTips.Callback() {
                        @Override
                        public void OnConfirm() {
                            mDialog = null;
                            if (mBTDevice != null) {
                                mBTDevice.DisconnectDevice();
                            }
                            isScan = true;
                            startScan();
                        }
                    });
                }
                isWaitBind = false;
            } else {
                Loading.close();
                if (isWaitBind) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    mDialog = DialogTips.ShowDialog(mContext, R.string.ixtetec_bind_title, R.string.ixtetec_bind_fail, -1, new DialogTips.Callback() {
                        @Override
                        public void OnConfirm() {
                            mDialog = null;
                            mBTDevice.DisconnectDevice();
                            isScan = true;
                            startScan();
                        }
                    });
                }
                isWaitBind = false;
            }
        }
    };

    /**
     * Bind events from the LogicMine module. OnBTBind follows the same code scheme as the
     * run-spirit listener, except that code 3 starts the unbind-from-other-owner flow.
     */
    private LogicMine.Listener mMineListener = new LogicMine.Listener() {
        @Override
        public void OnBTBind(int code) {
            mHandler.removeCallbacks(mBindRunnable);
            if (code == 0) {
                Loading.setText(mContext.getResources().getString(R.string.ixtetec_bind_updatebind));
            } else if (code == 3) {
                isWaitBind = false;
                Loading.close();
                OutBindDevice();
            } else if (code == 2) {
                Loading.close();
                if (isWaitBind) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    mDialog = DialogTips.ShowDialog(mContext, R.string.ixtetec_bind_title, R.string.ixtetec_bind_power_low, -1, new DialogTips.Callback() {
                        @Override
                        public void OnConfirm() {
                            mDialog = null;
                            if (mBTDevice != null) {
                                mBTDevice.DisconnectDevice();
                            }
                            isScan = true;
                            startScan();
                        }
                    });
                }
                isWaitBind = false;
            } else {
                Loading.close();
                if (isWaitBind) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    mDialog = DialogTips.ShowDialog(mContext, R.string.ixtetec_bind_title, R.string.ixtetec_bind_fail, -1, new DialogTips.Callback() {
                        @Override
                        public void OnConfirm() {
                            mDialog = null;
                            mBTDevice.DisconnectDevice();
                            isScan = true;
                            startScan();
                        }
                    });
                }
                isWaitBind = false;
            }
        }

        @Override
        public void OnDeviceBindChange(int code, String id) {
            // Acts once per bind attempt. Clearing isWaitBind first makes any repeat of this event
            // return right away.
            if (!isWaitBind) return;
            isWaitBind = false;
            boolean isBind = false;
            // The event code alone is not taken as success: the matching logic module must also
            // report the device as bound. Other types leave without touching the loading view.
            if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
                isBind = LogicMgr.Get(LogicMine.class).IsBindHandring();
            } else if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                isBind = LogicMgr.Get(LogicRunSpirit.class).IsBindDev();
            } else if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                isBind = LogicMgr.Get(LogicFitnessRing.class).IsBindDev();
            } else {
                return;
            }
            // Success needs both code 0 and the module's bound state. For example, code 0 with
            // IsBindDev() false still takes the failure branch.
            if (code == 0 && isBind) {
                OnBindDevice();
            } else {
                Loading.close();
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                // On failure the local bind record is removed first. Once the dialog is confirmed,
                // an unbind is sent to the device if a Bluetooth login is still active, and the
                // disconnect waits for that send's callback.
                if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
                    LogicMgr.Get(LogicMine.class).UnBindHandring();
                } else if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                    LogicMgr.Get(LogicRunSpirit.class).UnBindDev();
                } else if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                    LogicMgr.Get(LogicFitnessRing.class).UnBindDev();
                }
                mDialog = DialogTips.ShowDialog(mContext, R.string.ixtetec_bind_title, R.string.ixtetec_bind_updatefail, -1, () -> {
                    mDialog = null;
                    boolean isLogin = false;
                    if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
                        isLogin = LogicMgr.Get(LogicMine.class).GetIsBTLogin();
                    } else if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                        isLogin = LogicMgr.Get(LogicRunSpirit.class).GetIsBTLogin();
                    } else if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                        isLogin = LogicMgr.Get(LogicFitnessRing.class).GetIsBTLogin();
                    }
                    if (isLogin) {
                        // The unbind result is not checked: whatever code comes back, the device
                        // is disconnected and scanning starts again.
                        BlueToothBase.Callback callback = result -> {
                            mBTDevice.DisconnectDevice();
                            isScan = true;
                            startScan();
                        };
                        if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
                            BTBind.GetInstance().SendUnbind(callback);
                        } else if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                            BTRSBind.GetInstance().SendUnbind(callback);
                        } else if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                            BTFRBind.GetInstance().SendUnbind(callback);
                        }
                    } else {
                        mBTDevice.DisconnectDevice();
                        isScan = true;
                        startScan();
                    }
                });
            }
        }

        @Override
        public void OnBTOutBind(int code) {
            mHandler.removeCallbacks(mOutBindRunnable);
            Loading.close();
            if (code == 0) {
                isWaitOutBind = false;
                ShowEditCodeDialog();
            } else {
                if (isWaitOutBind) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    mDialog = DialogTips.ShowDialog(mContext, R.string.ixtetec_outbind_title, R.string.ixtetec_outbind_fail, -1, new DialogTips.Callback() {
                        @Override
                        public void OnConfirm() {
                            mDialog = null;
                            mBTDevice.DisconnectDevice();
                            isScan = true;
                            startScan();
                        }
                    });
                }
                isWaitOutBind = false;
            }
        }

        @Override
        public void OnBTOutBindCheck(int code) {
            // Result of the code check. Code 0 resumes binding from the start through SendBind,
            // and any other code shows the unbind failure. Neither branch checks isWaitOutBind.
            if (code == 0) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                Loading.show(mContext, mContext.getResources().getString(R.string.ixtetec_bind_binding));
                SendBind();
            } else {
                Loading.close();
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                mDialog = DialogTips.ShowDialog(mContext, R.string.ixtetec_outbind_title, R.string.ixtetec_outbind_fail, -1, new DialogTips.Callback() {
                    @Override
                    public void OnConfirm() {
                        mDialog = null;
                        mBTDevice.DisconnectDevice();
                        isScan = true;
                        startScan();
                    }
                });
            }
        }
    };
    /**
     * Connection events from mBTDevice, registered in init and removed in onDestroyView.
     */
    private BlueToothBase.Listener mBTListener = new BlueToothBase.Listener() {
        @Override
        public void OnConnectComplete(int code) {
            // A failed connection shows a dialog that goes back to scanning without calling
            // DisconnectDevice.
            if (code != 0) {
                Loading.close();
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                mDialog = DialogTips.ShowDialog(mContext, R.string.ixtetec_bind_title, R.string.ixtetec_bind_connect_fail, -1, () -> {
                    mDialog = null;
                    isScan = true;
                    startScan();
                });
            } else {
                // A successful connection leads directly into the bind request.
                SendBind();
            }
        }

        @Override
        public void OnDisconnect() {
            if (isScan) return; //扫描时不需要提示
            Loading.close();
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            mDialog = DialogTips.ShowDialog(mContext, R.string.ixtetec_bind_title, R.string.ixtetec_bind_disconnect, -1, new DialogTips.Callback() {
                @Override
                public void OnConfirm() {
                    mDialog = null;
                    isScan = true;
                    startScan();
                }
            });
            // After a disconnect both waits are cleared and both countdown ticks removed, so no
            // timeout dialog can follow the disconnect dialog.
            isWaitBind = false;
            isWaitOutBind = false;
            mHandler.removeCallbacks(mBindRunnable);
            mHandler.removeCallbacks(mOutBindRunnable);
        }

        @Override
        public void OnBuletoothEnable(boolean b) {
            // When Bluetooth comes on, scanning restarts only if the screen is in search mode.
            // When it goes off, the user is sent to turn it on and the page is left with
            // goBack(false).
            if (b) {
                if (isScan) {
                    startScan();
                }
            } else {
                PermissionUtils.OpenBlueTooth(mContext);
                goBack(false);
            }
        }
    };

    /**
     * Sets isClose so that the send-failure callbacks return without opening dialogs on a page
     * that is closing. The BluetoothLeService is stopped only for the hand-ring type.
     */
    private IxtetecOnMultiClickListener OnCancel = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            isClose = true;
            if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
                Intent intent = new Intent();
                intent.setClass(mContext, BluetoothLeService.class);
                mContext.stopService(intent);
            }
            goBack(true);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext must be the hosting activity, because ShowAnimation reaches its window. With no
        // argument or an unknown typeId, mBTDevice stays null and scanning only runs the
        // animation.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.ixtetec_fragment_bluetooth_search, null);
        StatusUtils.setStatusFontColor(getActivity(), true);
        if (getArguments() != null) {
            mDeviceInfoData = (DeviceInfoData) getArguments().getSerializable("DeviceData");
            if (mDeviceInfoData != null) {
                if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
                    mBTDevice = BlueToothHandring.GetInstance();
                } else if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
                    mBTDevice = BlueToothRunSprite.GetInstance();
                } else if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
                    mBTDevice = BlueToothFitnessRing.GetInstance();
                }
            }
        }
        findView();
        // Wiring and scanning start 300 ms after the view is created, not right away.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 300);
        return mView;
    }

    private void findView() {
        mCancel = (TextView) mView.findViewById(R.id.bluetoothsearch_cancel);
        mSearch1 = (RelativeLayout) mView.findViewById(R.id.bluetoothsearch_search1);
        mSearch2 = (RelativeLayout) mView.findViewById(R.id.bluetoothsearch_search2);
        mSearch3 = (RelativeLayout) mView.findViewById(R.id.bluetoothsearch_search3);
        mSearch4 = (RelativeLayout) mView.findViewById(R.id.bluetoothsearch_search4);
        mViewRoot = (RelativeLayout) mView.findViewById(R.id.bluetoothsearch_root);
        mSearchPoint = (RelativeLayout) mView.findViewById(R.id.bluetoothsearch_point);
        mDevicesRoot = (LinearLayout) mView.findViewById(R.id.bluetoothsearch_devices);
    }

    /**
     * Hooks up the cancel button, shows the root view and registers the listeners.
     * LogicFitnessRing gets no listener here.
     */
    private void init() {
        mCancel.setOnClickListener(OnCancel);
        mViewRoot.setVisibility(View.VISIBLE);
        if (mBTDevice != null) {
            // Any scan still running on the shared singleton is stopped first, and the new scan
            // starts on a separate 200 ms delay.
            mBTDevice.StopScan();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startScan();
            }
        }, 200);
        LogicMgr.Get(LogicMine.class).AddListener(mMineListener, getClass().getName());
        LogicMgr.Get(LogicRunSpirit.class).AddListener(mRunSpiritListener, getClass().getName());
        if (mBTDevice != null) {
            mBTDevice.AddListener(mBTListener, getClass().getName());
        }
    }

    //检查定位开关
    private boolean checkLocationEnable() {
        //打开定位开启提示
        if (PermissionUtils.CheckLocationEnable(mContext)) {
            // Returns true when location is on. Otherwise it shows a bottom dialog, or reuses the
            // one already open, and returns false. Confirming opens the system location settings,
            // and cancelling leaves the page.
            return true;
        }
        if (mLocationDialog != null && mLocationDialog.isShowing())
            return false;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        DialogConfirm dialogLayout = new DialogConfirm(mContext, this, mContext.getResources().getString(R.string.ixtetec_device_location_open_title), mContext.getResources().getString(R.string.ixtetec_device_location_open_content), null);
        builder.setView(dialogLayout);
        mLocationDialog = builder.create();
        mLocationDialog.setCanceledOnTouchOutside(false);
        mLocationDialog.getWindow().setGravity(Gravity.BOTTOM);
        mLocationDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        mLocationDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialogLayout.SetCallback(new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                PermissionUtils.GotoLocationSetting(mContext);
                mLocationDialog.dismiss();
            }

            @Override
            public void OnCancel() {
                goBack(true);
                mLocationDialog.dismiss();
            }
        });
        mLocationDialog.show();
        return false;
    }

    //设备绑定成功
    public void OnBindDevice() {
        // Ends the flow: shows the success message and leaves the page.
        Loading.dismissWithSuccess(mContext.getResources().getString(R.string.ixtetec_bind_success));
        goBack(true);
    }

    //主动选择解绑
    public void OutBindDevice() {
        // Asks whether to unbind the device from its other owner. Confirming sends the unbind
        // request, and cancelling disconnects and goes back to scanning.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogConfirm.ShowDialog(mContext, R.string.ixtetec_outbind_title, R.string.ixtetec_outbind_content, R.string.ixtetec_outbind_confirm, R.string.ixtetec_outbind_cancel, -1, new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                mDialog = null;
                SendOutbind();
            }

            @Override
            public void OnCancel() {
                mDialog = null;
                if (mBTDevice != null) {
                    mBTDevice.DisconnectDevice();
                }
                isScan = true;
                startScan();
            }
        });
    }

    //隐藏输入框
    public Boolean hideInputMethod(View view) {
        // Returns whether the keyboard was hidden. It returns false if the input service is
        // unavailable.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    //弹出外部绑定编码界面
    private void ShowEditCodeDialog() {
        // Builds the four-field code dialog. One focus index, shared through a one-element array
        // so that the listener objects can change it, moves focus forward as each field fills and
        // back when Delete is pressed on an empty field.
        final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_dialog_edit_code_four, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // Not cancellable, so the user can only leave through the dialog's own cancel or confirm
        // buttons.
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        final EditText mViewEditText1 = (EditText) dialogView.findViewById(R.id.edit_1);
        final EditText mViewEditText2 = (EditText) dialogView.findViewById(R.id.edit_2);
        final EditText mViewEditText3 = (EditText) dialogView.findViewById(R.id.edit_3);
        final EditText mViewEditText4 = (EditText) dialogView.findViewById(R.id.edit_4);
        final TextView mViewTitle = (TextView) dialogView.findViewById(R.id.dialog_confirm_title);
        TextView mViewCancel = (TextView) dialogView.findViewById(R.id.dialogbottom_cancel);
        TextView mViewConfirm = (TextView) dialogView.findViewById(R.id.dialogbottom_confirm);
        final int[] index = {0};
        Map<Integer, EditText> map = new HashMap<>();
        map.put(0, mViewEditText1);
        map.put(1, mViewEditText2);
        map.put(2, mViewEditText3);
        map.put(3, mViewEditText4);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing a field also fires this watcher. Returning on empty text keeps a
                // deletion from moving focus forward.
                if (String.valueOf(editable).equals("")) {
                    return;
                }
                // Filling the fourth field (index 3) hides the keyboard. Filling fields 0 to 2
                // moves focus to the next one, with the cursor at its end.
                if (index[0] == 3) {
                    EditText currentEdit = map.get(index[0]);
                    hideInputMethod(currentEdit);
                } else {
                    index[0] = index[0] + 1;
                    EditText newEdit = map.get(index[0]);
                    newEdit.setSelection(newEdit.getText().length());
                    newEdit.requestFocus();
                }
            }
        };
        //监听退格删除
        View.OnKeyListener onKeyListene = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                // Only the key-down of Delete is handled, so one press moves back one field. On an
                // empty field 2, for example, the index becomes 1 and field 1 is cleared and
                // focused. On field 0 nothing happens.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) { // 只处理一次
                        if (map.get(index[0]).getText().length() <= 0) {
                            if (index[0] > 0) {
                                index[0] = index[0] -= 1;
                                EditText mView = map.get(index[0]);
                                mView.setText("");
                                mView.setSelection(mView.getText().length());
                                mView.requestFocus();
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        };
        //聚焦实时监听
        View.OnFocusChangeListener FocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Keeps the index in step when the user taps a field directly, so typing and
                // Delete act on the field that has focus.
                int viewId = v.getId();
                switch (viewId) {
                    case R.id.edit_1:
                        index[0] = 0;
                        break;
                    case R.id.edit_2:
                        index[0] = 1;
                        break;
                    case R.id.edit_3:
                        index[0] = 2;
                        break;
                    case R.id.edit_4:
                        index[0] = 3;
                        break;
                }
            }
        };
        mViewEditText1.addTextChangedListener(textWatcher);
        mViewEditText1.setOnFocusChangeListener(FocusChangeListener);
        mViewEditText1.setOnKeyListener(onKeyListene);
        mViewEditText2.addTextChangedListener(textWatcher);
        mViewEditText2.setOnFocusChangeListener(FocusChangeListener);
        mViewEditText2.setOnKeyListener(onKeyListene);
        mViewEditText3.addTextChangedListener(textWatcher);
        mViewEditText3.setOnFocusChangeListener(FocusChangeListener);
        mViewEditText3.setOnKeyListener(onKeyListene);
        mViewEditText4.addTextChangedListener(textWatcher);
        mViewEditText4.setOnFocusChangeListener(FocusChangeListener);
        mViewEditText4.setOnKeyListener(onKeyListene);
        // The title uses the device's desc. Only if mDeviceInfoData is null does it fall back to
        // the name of type data 1 from LogicMine.
        DeviceTypeData typeData = LogicMgr.Get(LogicMine.class).GetDeviceTypeData(1);
        String deviceName = mDeviceInfoData == null ? typeData.name : mDeviceInfoData.desc;
        mViewTitle.setText(String.format(getResources().getString(R.string.ixtetec_device_bind_code_title), deviceName));
        //光标自动调整末位
        mViewEditText1.setSelection(mViewEditText1.getText().length());
        //光标聚焦
        mViewEditText1.setFocusableInTouchMode(true);
        mViewEditText1.requestFocus();
        //键盘自弹出
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        //界面监听事件
        mViewCancel.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mDialog = null;
                dialog.dismiss();
                if (mBTDevice != null) {
                    mBTDevice.DisconnectDevice();
                }
                isScan = true;
                startScan();
            }
        });
        mViewConfirm.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Each field is parsed as an integer and narrowed to one byte, so an entry of 7
                // becomes byte value 7. An empty or non-numeric field throws NumberFormatException
                // and is handled like a failed unbind.
                mDialog = null;
                dialog.dismiss();
                byte[] bytes = new byte[4];
                try {
                    bytes[0] = (byte) Integer.valueOf(mViewEditText1.getText().toString()).intValue();
                    bytes[1] = (byte) Integer.valueOf(mViewEditText2.getText().toString()).intValue();
                    bytes[2] = (byte) Integer.valueOf(mViewEditText3.getText().toString()).intValue();
                    bytes[3] = (byte) Integer.valueOf(mViewEditText4.getText().toString()).intValue();
                    // The four bytes are turned into a String with the platform default charset
                    // before being sent.
                    String Code = new String(bytes);
                    SendOutBindCode(Code);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Tips.show(mContext, mContext.getResources().getString(R.string.ixtetec_outbind_fail));
                    if (mBTDevice != null) {
                        mBTDevice.DisconnectDevice();
                    }
                    isScan = true;
                    startScan();
                }
            }
        });
        // The code dialog becomes mDialog, so other paths can dismiss it like any tracked dialog.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = dialog;
        dialog.show();
    }

    //发送解绑编码
    private void SendOutBindCode(String Code) {
        // Code 0 leaves the loading view up and does nothing else here. In this class,
        // OnBTOutBindCheck is what takes the flow forward. A non-zero code closes loading and,
        // unless the page is closing, shows the unbind failure.
        Loading.show(mContext, mContext.getResources().getString(R.string.ixtetec_outbind_outbinding));
        BlueToothBase.Callback callback = (int code) -> {
            if (code == 0)
                return;
            Loading.close();
            if (isClose)
                return;
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            mDialog = DialogTips.ShowDialog(mContext, R.string.ixtetec_outbind_title, R.string.ixtetec_outbind_fail, -1, () -> {
                mDialog = null;
                if (mBTDevice != null) {
                    mBTDevice.DisconnectDevice();
                }
                isScan = true;
                startScan();
            });
        };
        // The code is sent only for the hand-ring type. For other types, nothing is sent and the
        // loading view stays until another event closes it.
        if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
            BTBind.GetInstance().SendOutBindCheck(Code, callback);
        }
    }

    //发送解绑
    private void SendOutbind() {
        // The user's id is sent as the MD5 of its decimal string, so id 42 is sent as MD5("42").
        long userId = LogicMgr.Get(LogicMine.class).GetUserData().userId;
        Loading.show(mContext, mContext.getResources().getString(R.string.ixtetec_outbind_outbinding));
        isWaitOutBind = true;
        BTBind.GetInstance().SendOutBind(StringUtil.MD5(String.valueOf(userId)), (int code) -> {
            if (code == 0) {
                //等待解绑结果回调
                outbindCountDown = 20;
                Loading.setText(String.format(mContext.getResources().getString(R.string.ixtetec_outbind_countdown), outbindCountDown));
                mHandler.postDelayed(mOutBindRunnable, 1000);
                return;
            }
            Loading.close();
            isWaitOutBind = false;
            if (isClose) return;
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            mDialog = DialogTips.ShowDialog(mContext, R.string.ixtetec_outbind_title, R.string.ixtetec_outbind_fail, -1, () -> {
                mDialog = null;
                if (mBTDevice != null) {
                    mBTDevice.DisconnectDevice();
                }
                isScan = true;
                startScan();
            });
        });
    }

    //发送绑定
    private void SendBind() {
        // isWaitBind is set before the send, so a reply that arrives before this callback still
        // counts as awaited.
        long userId = LogicMgr.Get(LogicMine.class).GetUserData().userId;
        isWaitBind = true;
        BlueToothBase.Callback callback = (int code) -> {
            if (code == 0) {
                // Accepted: start the 20-tick countdown that a bind result cancels. Rejected:
                // clear the wait and show the failure, unless the page is closing.
                bindCountDown = 20;
                Loading.setText(String.format(mContext.getResources().getString(R.string.ixtetec_bind_countdown), bindCountDown));
                mHandler.postDelayed(mBindRunnable, 1000);
                return;
            }
            Loading.close();
            isWaitBind = false;
            if (isClose) return;
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            mDialog = DialogTips.ShowDialog(mContext, R.string.ixtetec_bind_title, R.string.ixtetec_bind_fail, -1, () -> {
                mDialog = null;
                if (mBTDevice != null) {
                    mBTDevice.DisconnectDevice();
                }
                isScan = true;
                startScan();
            });
        };
        // Each type sends the same MD5 of the user id through its own bind helper. An unknown type
        // sends nothing.
        if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_HAND_RING) {
            BTBind.GetInstance().SendBind(StringUtil.MD5(String.valueOf(userId)), callback);
        } else if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_RUN_SPIRIT) {
            BTRSBind.GetInstance().SendBind(StringUtil.MD5(String.valueOf(userId)), callback);
        } else if (mDeviceInfoData.typeId == DeviceTypeData.DEV_TYPE_FITNESS_RING) {
            BTFRBind.GetInstance().SendBind(StringUtil.MD5(String.valueOf(userId)), callback);
        }
    }

    //开始扫描设备
    public void startScan() {
        //检验权限
        if (!PermissionUtils.CheckLocationPermission(mContext, false)) {
            // Without location permission, the request is made and scanning waits for
            // onRequestPermissionsResult.
            PermissionUtils.ObtainLocationPermission(mContext, false, MainActivity.PerResultCode.DEVICE_LOCATION.ordinal());
            return;
        }
        //打开定位开启提示
        if (!PermissionUtils.CheckLocationEnable(mContext)) {
            // With location off, the prompt is shown and scanning is left to a later startScan
            // call.
            checkLocationEnable();
            return;
        }
        //删除重置
        while (!items.isEmpty()) {
            // All rows are removed before a new scan, so stale devices from an earlier search
            // never show up.
            UIDeviceFind item = items.remove(items.size() - 1);
            if (item != null) {
                mDevicesRoot.removeView(item);
            }
        }
        //开启扫描动画
        ShowAnimation();
        //扫描设备
        if (mBTDevice != null) {
            // Scans through the shared singleton. A null device still gets the animation and a
            // timer that finds nothing.
            mBTDevice.StartScan(999999999);
        }
        //定时更新设备列表
        if (mUpdateDevicesTimer != null) {
            mUpdateDevicesTimer.cancel();
            mUpdateDevicesTimer = null;
        }
        mUpdateDevicesTimer = new Timer();
        // Runs first after 1000 ms and then every 3000 ms on the Timer's thread. It copies and
        // sorts the device list there and hands all view changes to mHandler.
        mUpdateDevicesTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ArrayList<BlueToothBase.LeDeviceInfo> devices = new ArrayList<>();
                if (mBTDevice != null) {
                    devices.addAll(mBTDevice.GetDevices());
                }
                // Sorts by descending rssi, so a device at -40 is listed above one at -60.
                Collections.sort(devices, new Comparator<BlueToothBase.LeDeviceInfo>() {
                    @Override
                    public int compare(BlueToothBase.LeDeviceInfo t0, BlueToothBase.LeDeviceInfo t1) {
                        if (t0.rssi < t1.rssi) {
                            return 1;
                        } else if (t0.rssi > t1.rssi) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                mHandler.post(new Runnable() {
                    public void run() {
                        int index = 0;
                        for (BlueToothBase.LeDeviceInfo item : devices) {
                            // Shows only devices updated within 20 * 1000 of the current server
                            // time and with rssi of at least -65. For example, one at -70 is
                            // skipped, and one last seen 25 seconds ago is skipped too.
                            if (DateUtils.GetCurServerDate() - item.updateTime <= 20 * 1000 && item.rssi >= -65) {
                                // Visible devices fill positions 0, 1, 2 in order. An existing row
                                // is refreshed in place, and a new row is added only when the list
                                // grows.
                                if (items.size() <= index) {
                                    UIDeviceFind view = new UIDeviceFind(mContext, FragmentBlueToothSearch.this, item, mDeviceInfoData);
                                    items.add(view);
                                    mDevicesRoot.addView(view);
                                } else {
                                    items.get(index).Refresh(item);
                                }
                                index++;
                            }
                        }
                        // Removes at most one surplus row per tick. Going from 5 rows to 2 takes
                        // three ticks, 9 seconds, and the extra rows keep their last data until
                        // then.
                        if (index < items.size()) {
                            UIDeviceFind item = items.remove(items.size() - 1);
                            if (item != null) {
                                mDevicesRoot.removeView(item);
                            }
                        }
                    }
                });
            }
        }, 1000, 3000);
    }

    //停止扫描设备
    public void stopScan() {
        //取消动画
        CloseAnimation();
        //停止扫描
        if (mBTDevice != null) {
            // Stops the animation, the scan and the refresh timer, but leaves the rows on screen.
            mBTDevice.StopScan();
        }
        if (mUpdateDevicesTimer != null) {
            mUpdateDevicesTimer.cancel();
            mUpdateDevicesTimer = null;
        }
    }

    //开始绑定设备
    public void BeginBindDevice() {
        // Stops searching and clears isScan, so that from now on disconnects raise a dialog and
        // activity restarts do not resume scanning. Nothing in this class calls it.
        stopScan();
        isScan = false;
    }

    //开启动画
    private void ShowAnimation() {
        // Ring 1 starts at once, and rings 2 to 4 start 600, 1200 and 1800 ms later. With a 2400
        // ms cycle, the pulses are a quarter cycle apart. Rings 2 to 4 stay hidden until their
        // start.
        AnimationSet alphaScaleAnim1 = initAnimationSet();
        AnimationSet alphaScaleAnim2 = initAnimationSet();
        AnimationSet alphaScaleAnim3 = initAnimationSet();
        AnimationSet alphaScaleAnim4 = initAnimationSet();
        mSearch1.startAnimation(alphaScaleAnim1); //开始动画
        mSearch2.setVisibility(View.INVISIBLE);
        mSearch3.setVisibility(View.INVISIBLE);
        mSearch4.setVisibility(View.INVISIBLE);
        mContext.getWindow().getDecorView().postDelayed(mShowRing2 = new Runnable() {
            @Override
            public void run() {
                mSearch2.setVisibility(View.VISIBLE);
                mSearch2.startAnimation(alphaScaleAnim2);
            }
        }, 600);
        mContext.getWindow().getDecorView().postDelayed(mShowRing3 = new Runnable() {
            @Override
            public void run() {
                mSearch3.setVisibility(View.VISIBLE);
                mSearch3.startAnimation(alphaScaleAnim3);
            }
        }, 1200);
        mContext.getWindow().getDecorView().postDelayed(mShowRing4 = new Runnable() {
            @Override
            public void run() {
                mSearch4.setVisibility(View.VISIBLE);
                mSearch4.startAnimation(alphaScaleAnim4);
            }
        }, 1800);
        Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.ixtetec_rotate_anim);
        mSearchPoint.startAnimation(rotate); //开始动画
    }

    //取消动画
    private void CloseAnimation() {
        // Removes the ring starts still pending, so none of them starts after a stop, then clears
        // every running animation.
        mContext.getWindow().getDecorView().removeCallbacks(mShowRing2);
        mContext.getWindow().getDecorView().removeCallbacks(mShowRing3);
        mContext.getWindow().getDecorView().removeCallbacks(mShowRing4);
        mSearch1.clearAnimation();
        mSearch2.clearAnimation();
        mSearch3.clearAnimation();
        mSearch4.clearAnimation();
        mSearchPoint.clearAnimation();
    }

    //生成动画集合
    private AnimationSet initAnimationSet() {
        // Scales from 0 to 2 around the view's centre while fading from 1 to 0, both over 2400 ms
        // and repeating forever. The set shares one interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(0, 2, 0, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(2400);
        sa.setRepeatCount(-1);
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(2400);
        aa.setRepeatCount(-1);
        animationSet.addAnimation(sa);
        animationSet.addAnimation(aa);
        return animationSet;
    }

    @Override
    public void OnActivityStopped() {
        super.OnActivityStopped();
        // Scanning pauses while the activity is stopped, but only in search mode, so a bind in
        // progress is not interrupted.
        if (isScan) {
            stopScan();
        }
    }

    @Override
    public void OnActivityStarted() {
        super.OnActivityStarted();
        // Resumes the search when the activity comes back. This restarts the list from empty.
        if (isScan) {
            startScan();
        }
    }

    @Override
    public void onDestroyView() {
        // Tears down everything init and startScan set up, so no Timer callback or device event
        // reaches views that have been removed.
        StatusUtils.setStatusFontColor(getActivity(), true);
        //关闭动画
        CloseAnimation();
        //关闭扫描
        if (mBTDevice != null) {
            mBTDevice.StopScan();
            //解除监听
            mBTDevice.RemoveListener(mBTListener);
        }
        //停止定时更新设备列表
        if (mUpdateDevicesTimer != null) {
            mUpdateDevicesTimer.cancel();
            mUpdateDevicesTimer = null;
        }
        LogicMgr.Get(LogicMine.class).RemoveListener(mMineListener);
        LogicMgr.Get(LogicRunSpirit.class).RemoveListener(mRunSpiritListener);
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission is checked again rather than read from grantResults. If it is refused, the
        // page is left, and if it is granted, scanning starts.
        if (requestCode == MainActivity.PerResultCode.DEVICE_LOCATION.ordinal()) {
            if (!PermissionUtils.CheckLocationPermission(mContext, false)) {
                goBack(true);
            } else {
                startScan();
            }
        }
    }

    @Override
    public boolean handleBackPress() {
        // Returns true on every call and does not leave the page. Leaving is done by the cancel
        // button, location cancel, Bluetooth off, refused permission or a successful bind.
        return true;
    }
}
