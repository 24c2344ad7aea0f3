/*
 * Shows one device type as a tappable card and opens the right page when it is tapped. At
 * construction it searches the user's bound devices, held by LogicMine, for one whose devId equals
 * this type's id. A match marks the card as bound and replaces the passed data with LogicMine's
 * own record for that id. init then fills the image, icon, name and bound label according to that
 * state. A tap on a bound card opens the bracelet settings page; a tap on an unbound card records
 * the type as the one being bound and hands off to searchDevice, which picks the Bluetooth page to
 * show.
 */
package com.ixtetec.ixtetec.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.DeviceInfoData;
import com.ixtetec.ixtetec.logic.data.UserDeviceInfo;
import com.ixtetec.ixtetec.utils.ImageUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecImageView;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UIDeviceTypeItem extends IxtetecRelativeLayout {

    private TextView mViewTypeName, mViewTypeDesc;
    private IxtetecImageView mViewTypeImg, mViewTypeIcon;

    /**
     * Set only by the constructor's scan and never changed afterwards, so every later branch
     * (image styling, text colours, click target) follows the state found at construction.
     */
    private boolean mIsBind = false;
    /**
     * Holds the bound record that matched this type; it stays null when no match was found.
     */
    private UserDeviceInfo mUserDeviceInfo;
    private DeviceInfoData mDeviceInfoData;

    public UIDeviceTypeItem(FragmentActivity context, IxtetecFragment owner, DeviceInfoData deviceInfoData) {
        super(context, owner);

        // The layout is inflated without a parent and then added as this layout's only child, so
        // the mView used by findView and the click listener is that inflated root.
        mView = LayoutInflater.from(mContext).inflate(R.layout.ixtetec_ui_device_type_item, null);
        addView(mView);

        mDeviceInfoData = deviceInfoData;

        // The loop does not break on a match, so if several bound entries share this id, the last
        // one iterated decides mDeviceInfoData and mUserDeviceInfo.
        for (UserDeviceInfo info : LogicMgr.Get(LogicMine.class).GetUserDeviceInfoDatas().values()) {
            if (info.devId == mDeviceInfoData.id) {
                mIsBind = true;
                mDeviceInfoData = LogicMgr.Get(LogicMine.class).GetDeviceInfoData(info.devId);
                mUserDeviceInfo = info;
            }
        }

        // findView has to run first, because init dereferences every view field it assigns.
        findView();
        init();
    }

    private void findView() {
        mViewTypeName = (TextView) mView.findViewById(R.id.device_type_name);
        mViewTypeDesc = (TextView) mView.findViewById(R.id.device_type_desc);
        mViewTypeImg = (IxtetecImageView) mView.findViewById(R.id.device_type_img);
        mViewTypeIcon = (IxtetecImageView) mView.findViewById(R.id.device_type_icon);
    }

    private void init() {
        mView.setOnClickListener(OnClick);

        // A non-empty imgUrl is fetched through VolleyHttp from a Runnable posted to the image
        // view, so the request starts from that view's message queue instead of inside the
        // constructor.
        if (mDeviceInfoData.imgUrl != null && !mDeviceInfoData.imgUrl.equals("")) {
            mViewTypeImg.post(new Runnable() {
                @Override
                public void run() {
                    VolleyHttp.loadImage(mViewTypeImg, mDeviceInfoData.imgUrl, new VolleyHttp.ImageCallBack() {
                        @Override
                        public void back(Bitmap bitmap) {
                            // This callback replaces the image only for bound cards, after passing
                            // the bitmap through ImageUtils.createBitmap; for unbound cards it
                            // sets nothing itself.
                            if (mIsBind) {
                                bitmap = ImageUtils.createBitmap(bitmap);
                                mViewTypeImg.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        } else {
            // With no image URL, both branches decode the same drawable; only a bound card passes
            // it through ImageUtils.createBitmap before setting it.
            if (mIsBind) {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ixtetec_device_bind_scale);
                bitmap = ImageUtils.createBitmap(bitmap);
                mViewTypeImg.setImageBitmap(bitmap);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ixtetec_device_bind_scale);
                mViewTypeImg.setImageBitmap(bitmap);
            }
        }

        // The icon follows the same rule as the image: a non-empty iconUrl is loaded remotely from
        // a posted Runnable, otherwise a fixed drawable is set at once.
        if (mDeviceInfoData.iconUrl != null && !mDeviceInfoData.iconUrl.equals("")) {
            mViewTypeIcon.post(new Runnable() {
                @Override
                public void run() {
                    VolleyHttp.loadImage(mViewTypeIcon, mDeviceInfoData.iconUrl);
                }
            });
        } else {
            mViewTypeIcon.setImageResource(R.drawable.ixtetec_handring_case1);
        }

        // name must be non-null here. Every occurrence of the ixtetec_orays string is followed by a
        // line break, so the name wraps right after it.
        String name = mDeviceInfoData.name;
        String unite = getResources().getString(R.string.ixtetec_orays);
        // For example, if the resource text were "AB" and the name "AB C1", the displayed name
        // would become "AB\nC1".
        if (name.contains(unite)) {
            name = name.replace(unite, unite + "\n");
        }

        // A bound card shows the bound label and turns both texts white. An unbound card hides the
        // label with INVISIBLE, so the label keeps its space, and leaves the text colours as the
        // layout defines them.
        if (mIsBind) {
            mViewTypeName.setText(name);
            mViewTypeDesc.setVisibility(VISIBLE);
            mViewTypeDesc.setText(R.string.ixtetec_binded);
            mViewTypeName.setTextColor(getResources().getColor(R.color.ixtetec_white));
            mViewTypeDesc.setTextColor(getResources().getColor(R.color.ixtetec_white));
        } else {
            mViewTypeName.setText(name);
            mViewTypeDesc.setVisibility(INVISIBLE);
        }
    }

    /**
     * Builds a bottom-anchored confirmation dialog whose message is the unite tips string
     * formatted with the device name. Confirm opens the bracelet settings page with the same
     * "DeviceData" bundle the bound click path uses; both buttons dismiss the dialog.
     */
    private void showUniteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        DialogConfirm dialogConfirm = new DialogConfirm(mContext, mOwner, mContext.getResources().getString(R.string.ixtetec_unite_device), String.format(mContext.getResources().getString(R.string.ixtetec_unite_tips), mDeviceInfoData.name), null);
        builder.setView(dialogConfirm);
        final AlertDialog dialog = builder.create();
        // The window settings are applied after create() and before show(), so the dialog first
        // appears already positioned, animated and themed.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialogConfirm.SetCallback(new DialogConfirm.Callback() {
            @Override
            public void OnConfirm() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("DeviceData", mDeviceInfoData);
                FragmentBraceletSetting fragmentBraceletSetting = new FragmentBraceletSetting();
                fragmentBraceletSetting.setArguments(bundle);
                mOwner.AddFragment(R.id.actmain_fragments, fragmentBraceletSetting);
                dialog.dismiss();
            }

            @Override
            public void OnCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void searchDevice() {
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on hardware without Bluetooth; that case falls through to the
        // else branch together with a disabled adapter.
        BluetoothAdapter adapter = bluetoothManager.getAdapter();

        Bundle bundle = new Bundle();
        bundle.putSerializable("DeviceData", mDeviceInfoData);

        // The type being bound is stored in LogicMine before any page is added, so the pages
        // opened below can read it.
        LogicMgr.Get(LogicMine.class).SetCurBindDeviceInfo(mDeviceInfoData.typeId, mDeviceInfoData);

        if (adapter != null && adapter.isEnabled()) {
            // The open page is added hidden so it sits beneath the search page, then revealed after a delay
            FragmentBlueToothOpen f = new FragmentBlueToothOpen();
            f.setArguments(bundle);
            mOwner.AddFragmentWithoutAni(R.id.actmain_fragments, f, true);
            FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();
            transaction.hide(f);
            // The owner is shown in the same transaction that hides the open page, so the owner
            // stays visible under the search page while that page animates in.
            transaction.show(mOwner);
            transaction.commit();

            FragmentBlueToothSearch fragmentBlueToothSearch = new FragmentBlueToothSearch();
            fragmentBlueToothSearch.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragmentBlueToothSearch);
            // After 500 ms the owner is hidden and the open page is revealed. The Runnable runs on
            // this view's handler and captures f, which is never reassigned.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();
                    transaction.hide(mOwner);
                    transaction.show(f);
                    transaction.commit();
                }
            }, 500);
        } else {
            // When Bluetooth is off or absent, only the open page is added, and it is added with
            // animation.
            FragmentBlueToothOpen fragmentBlueToothOpen = new FragmentBlueToothOpen();
            fragmentBlueToothOpen.setArguments(bundle);
            mOwner.AddFragment(R.id.actmain_fragments, fragmentBlueToothOpen);
        }
    }

    /**
     * Taps are ignored while mDeviceInfoData is null. A bound card goes straight to the settings
     * page; an unbound card stores the current bind info and then calls searchDevice, which stores
     * the same values again before choosing a page.
     */
    private IxtetecOnMultiClickListener OnClick = new IxtetecOnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (mDeviceInfoData != null) {
                if (mIsBind) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DeviceData", mDeviceInfoData);
                    FragmentBraceletSetting fragmentBraceletSetting = new FragmentBraceletSetting();
                    fragmentBraceletSetting.setArguments(bundle);
                    mOwner.AddFragment(R.id.actmain_fragments, fragmentBraceletSetting);
                } else {
                    LogicMgr.Get(LogicMine.class).SetCurBindDeviceInfo(mDeviceInfoData.typeId, mDeviceInfoData);
                    searchDevice();
                }
            }
        }
    };
}
