/*
 * Wraps a CityPickerView, which is initialised with the given activity when the wrapper is
 * constructed. Callers set a selection listener, then call showPicker, which builds a fresh
 * province-and-city wheel config with the given defaults and shows the picker.
 */
package com.ixtetec.ixtetec.view

import android.app.Activity

import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView

class DialogCityPicker(activity: Activity) {
    private val mCityPicker: CityPickerView = CityPickerView()

    init {
        mCityPicker.init(activity)
    }

    /**
     * The listener is passed straight to the picker. Set it before showPicker so the selection is
     * delivered.
     */
    fun setOnCityItemClickListener(listener: OnCityItemClickListener) {
        mCityPicker.setOnCityItemClickListener(listener)
    }

    fun showPicker(defaultProvince: String, defaultCity: String) {
        val config = CityConfig.Builder()
            .title("选择城市")
            .titleTextSize(18)
            .titleTextColor("#585858")
            .titleBackgroundColor("#FFFFFF")
            .confirTextColor("#585858")
            .confirmText("确定")
            .confirmTextSize(16)
            .cancelTextColor("#585858")
            .cancelText("取消")
            .cancelTextSize(16)
            .setCityWheelType(CityConfig.WheelType.PRO_CITY) //显示省市两级
            .showBackground(true)
            .visibleItemsCount(7)
            .province(defaultProvince)        //默认省份
            .city(defaultCity)                  //默认城市
            .provinceCyclic(false)
            .cityCyclic(false)
            .districtCyclic(false)
            .drawShadows(false)
            .setLineColor("#03a9f4")
            .setLineHeigh(1)
            .setShowGAT(false)    //不显示港澳台
            .build()                //设置城市筛选选项
        // The config is applied again on each call before showing, so each display uses that
        // call's default province and city.
        mCityPicker.setConfig(config)
        mCityPicker.showCityPicker()
    }

}
