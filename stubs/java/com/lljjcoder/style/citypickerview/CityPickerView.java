// Stand-in for CityPicker (com.lljjcoder citypickerview, not served): only the members this app calls.
// Its province and city tables are the plain data file cities.json beside this class.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The city picker. The dialog offers the provinces and, beside them, the chosen province's
 * cities (none for PRO), starting at the configured province and city or else at the first:
 * confirm reports the chosen ones by name (no district, as the tables have none), cancel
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
        final JSONArray provinces;
        try (InputStream in = CityPickerView.class.getResourceAsStream("cities.json")) {
            provinces = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cities.json can't be read", e);
        }
        final RadioGroup provinceWheel = new RadioGroup(mContext);
        final RadioGroup cityWheel = new RadioGroup(mContext);
        LinearLayout wheels = new LinearLayout(mContext);
        wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (config.getWheelType() != CityConfig.WheelType.PRO) {
            wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        provinceWheel.setOnCheckedChangeListener((group, id) -> {
            cityWheel.clearCheck();
            cityWheel.removeAllViews();
            JSONArray cities = provinces.optJSONObject(id - 1).optJSONArray("cities");
            for (int i = 0; i < cities.length(); i++) {
                addChoice(cityWheel, cities.optString(i));
            }
            check(cityWheel, config.getDefaultCityName());
        });
        for (int i = 0; i < provinces.length(); i++) {
            addChoice(provinceWheel, provinces.optJSONObject(i).optString("name"));
        }
        check(provinceWheel, config.getDefaultProvinceName());
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(config.getTitle())
                .setView(wheels)
                .setPositiveButton(config.getConfirmText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            ProvinceBean province = new ProvinceBean();
                            province.setName(chosen(provinceWheel));
                            CityBean city = new CityBean();
                            city.setName(chosen(cityWheel));
                            mListener.onSelected(province, config.getWheelType() == CityConfig.WheelType.PRO ? null : city, null);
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

    /** Adds a choice to the wheel; its id is its place, from 1. */
    private void addChoice(RadioGroup wheel, String name) {
        RadioButton choice = new RadioButton(mContext);
        choice.setId(wheel.getChildCount() + 1);
        choice.setText(name);
        wheel.addView(choice);
    }

    /** Checks the choice of this name, or else the first. */
    private static void check(RadioGroup wheel, String name) {
        int id = 1;
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (((RadioButton) wheel.getChildAt(i)).getText().toString().equals(name)) id = i + 1;
        }
        wheel.check(id);
    }

    private static String chosen(RadioGroup wheel) {
        return ((RadioButton) wheel.findViewById(wheel.getCheckedRadioButtonId())).getText().toString();
    }
}
