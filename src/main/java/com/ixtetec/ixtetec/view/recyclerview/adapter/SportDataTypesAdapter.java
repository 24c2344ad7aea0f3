/*
 * Shows the sport data types as selectable rows, each with an icon and a title. The selection is a
 * single data type value. changeSelectedItem stores it and rebinds every row, and a tap on an
 * enabled row does the same before passing the item to the optional click listener. Disabled rows
 * are dimmed and ignore taps.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.content.Context;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemSportDataTypesBinding;
import com.ixtetec.ixtetec.logic.data.SportDataTypeData;

public class SportDataTypesAdapter extends BaseRecycleAdapter<SportDataTypeData> {

    private Context mContext;
    /**
     * Starts at 0, so before any selection a row whose data type value is 0 shows as selected.
     */
    private int mCurrentSelectedDataTypeValue;


    public SportDataTypesAdapter(Context mContext) {
        this.mContext = mContext;
    }


    public interface OnItemClickListener {
        public void onItemClick(SportDataTypeData item);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void changeSelectedItem(int dataTypeValue) {
        mCurrentSelectedDataTypeValue = dataTypeValue;
        notifyDataChange();
    }


    @Override
    protected void setItemView(RecycleHolder holder, SportDataTypeData model, int position, int viewType) {
        ItemSportDataTypesBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null) return;
        binding.tvText.setText(model.title);

        // The selected row gets the light icon at full alpha.
        if (model.dataType.value == mCurrentSelectedDataTypeValue) {
            binding.ivIcon.setImageResource(model.imgResLight);
            binding.ivIcon.setAlpha(1f);
            binding.tvText.setAlpha(1f);
        } else {
            binding.ivIcon.setImageResource(model.imgRes);
            if (model.isEnable) {
                binding.ivIcon.setAlpha(1f);
                binding.tvText.setAlpha(1f);
            } else {
                binding.ivIcon.setAlpha(0.5f);
                binding.tvText.setAlpha(0.5f);
            }
        }
        if (model.isEnable) {
            binding.getRoot().setOnClickListener(v -> {
                changeSelectedItem(model.dataType.value);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(model);
                }
            });
        }else{
            // The handler is cleared explicitly because a recycled view would otherwise keep the
            // handler of an enabled row it showed before.
            binding.getRoot().setOnClickListener(null);
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_sport_data_types;
    }
}
