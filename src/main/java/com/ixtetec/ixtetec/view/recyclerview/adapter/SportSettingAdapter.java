/*
 * Lists setting choices as text rows with a single selection held by a UnitRadioView. That view is
 * created with the default position and also backs the adapter's selection getter, setter and
 * listener.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.alnevex.me.util.UnitRadioView;
import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemSportSettingBinding;

public class SportSettingAdapter extends BaseRecycleAdapter<String> {
    private UnitRadioView unitRadioView;

    public SportSettingAdapter(int defaultSelectPosition) {
        unitRadioView = new UnitRadioView(defaultSelectPosition);
    }

    @Override
    protected void setItemView(RecycleHolder holder, String model, int position, int viewType) {
        ItemSportSettingBinding binding = ItemSportSettingBinding.bind(holder.itemView);
        // Every bind, including a rebind of a recycled view, hands the row view and its current
        // position to the UnitRadioView.
        unitRadioView.setView(holder.itemView, position);

        UtilView.setTvText(binding.tvText, model);
    }

    public void setSelectPosition(int position) {
        // The selection changes through the UnitRadioView, not through the adapter's data.
        unitRadioView.select(position);
    }

    public int getSelectPosition() {
        return unitRadioView.getSelectPosition();
    }

    public void setOnSelectListener(UnitRadioView.OnSelectListener onSelectListener){
        unitRadioView.setOnSelectListener(onSelectListener);
    }


    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_sport_setting;
    }
}
