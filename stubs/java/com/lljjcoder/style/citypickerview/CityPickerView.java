// Stand-in for CityPicker (com.lljjcoder citypickerview, not served): only the members this app calls.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

/**
 * The city picker. Its province/city tables are not to be had here, so the dialog offers the
 * configured province and city: confirm reports them (no district below PRO_CITY_DIS), cancel
 * reports onCancel().
 */
public class CityPickerView {

    private Context mContext;
    private CityConfig config;
    private OnCityItemClickListener mListener;

    public void init(Context context) {
        this.mContext = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.mListener = listener;
    }

    public void showCityPicker() {
        final ProvinceBean province = new ProvinceBean();
        province.setName(config.getDefaultProvinceName());
        final CityBean city = new CityBean();
        city.setName(config.getDefaultCityName());
        final DistrictBean district = config.getWheelType() == CityConfig.WheelType.PRO_CITY_DIS ? new DistrictBean() : null;
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(config.getTitle())
                .setMessage(province.getName() + " " + city.getName())
                .setPositiveButton(config.getConfirmText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onSelected(province, config.getWheelType() == CityConfig.WheelType.PRO ? null : city, district);
                        }
                    }
                })
                .setNegativeButton(config.getCancelText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onCancel();
                        }
                    }
                })
                .create();
        dialog.show();
    }
}
