/*
 * Lists watch faces. Each row shows an icon loaded through VolleyHttp, a name and an install
 * button. The button reads "installed" and is disabled when the row's resId equals the current
 * installed id; otherwise it reads "install" and is enabled. Tapping it sends an install request
 * through BTFlash. A callback state of 0 records the model as the current install in LogicMine and
 * switches the button to a disabled "installing" state, but only if the button still shows the
 * same model.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.bluetooth.BlueToothBase;
import com.ixtetec.ixtetec.bluetooth.handring.BTFlash;
import com.ixtetec.ixtetec.databinding.IxtetecItemWatchPlateBinding;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.DeviceFlashData;

public class WatchPlateAdapter extends BaseRecycleAdapter<DeviceFlashData> {

    /**
     * Starts at -1, so no row shows as installed unless its resId is -1; the setter refreshes
     * every row through notifyDataChange.
     */
    private int mCurrentInstalledResId = -1;

    public void setCurrentInstalledResId(int currentInstalledResId) {
        mCurrentInstalledResId = currentInstalledResId;
        notifyDataChange();
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.ixtetec_item_watch_plate;
    }

    @Override
    protected void setItemView(RecycleHolder holder, final DeviceFlashData model, final int position, int viewType) {
        final IxtetecItemWatchPlateBinding ixtetecItemWatchPlateBinding = DataBindingUtil.bind(holder.itemView);
        if(ixtetecItemWatchPlateBinding != null){
            VolleyHttp.postLoadImage(ixtetecItemWatchPlateBinding.ivImage, model.watchIcon);
            ixtetecItemWatchPlateBinding.ivText.setText(model.watchName);
            // The tag holds the model from the latest bind, so the asynchronous Bluetooth callback
            // can tell whether this button has since been rebound to another item.
            ixtetecItemWatchPlateBinding.btInstall.setTag(model);
            if(mCurrentInstalledResId == model.resId){
                ixtetecItemWatchPlateBinding.btInstall.setText(R.string.ixtetec_watch_installed);
                ixtetecItemWatchPlateBinding.btInstall.setEnabled(false);
            }else{
                ixtetecItemWatchPlateBinding.btInstall.setText(R.string.ixtetec_watch_install);
                ixtetecItemWatchPlateBinding.btInstall.setEnabled(true);
            }

            ixtetecItemWatchPlateBinding.btInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the model's name, resVersion and resId; the callback may arrive after
                    // the holder has been recycled.
                    BTFlash.GetInstance().SendInstallRes(model.name, model.resVersion, model.resId, new BlueToothBase.Callback() {
                        @Override
                        public void back(int state) {
                            // 发起同步成功
                            if(state == 0){
                                // 记录下当前安装的记录
                                LogicMgr.Get(LogicMine.class).setCurInstallWatch(model);
                                // This is an identity check against the tag. If the holder now
                                // shows another watch face, its tag is a different object and the
                                // button is left unchanged, while the install is still recorded.
                                if(ixtetecItemWatchPlateBinding.btInstall.getTag() == model){
                                    ixtetecItemWatchPlateBinding.btInstall.setText(R.string.ixtetec_watch_installing);
                                    ixtetecItemWatchPlateBinding.btInstall.setEnabled(false);
                                }
                            }
                        }
                    });
                }
            });
        }
    }
}
