/*
 * Shows one text row for the user whose ID is the cell's data. Each bind requests that user's info
 * through LogicMine and, when the reply arrives, fills the ixtetec_my_dynamic_state_all_dynamic
 * string with the user's dailyNum.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell;

import androidx.databinding.DataBindingUtil;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemDynamicStateSingleTextBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.other.livedata.RequestLiveData;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

public class DynamicStateSingleTextCell extends RVBaseCell<Long> {
    private final IxtetecFragment mOwner;

    public DynamicStateSingleTextCell(IxtetecFragment owner, long userId) {
        // The long user ID is boxed to Long and becomes mData, which is the ID sent with each
        // request.
        super(userId);
        mOwner = owner;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        ItemDynamicStateSingleTextBinding binding = DataBindingUtil.bind(holder.itemView);
        if (binding == null) {
            return;
        }

        // A new request goes out on every bind, and the reply writes into the binding captured at
        // this bind.
        LogicMgr.Get(LogicMine.class).SendGetOtherUserInfo(mData, new RequestLiveData<>(userData -> {
            // The format pattern is read from the row's own context when the reply arrives, so it
            // follows the current resources.
            binding.tvText.setText(
                    String.format(
                            binding.getRoot().getContext().getString(R.string.ixtetec_my_dynamic_state_all_dynamic),
                            userData.dailyNum
                    )
            );
            return null;
        }), false);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_dynamic_state_single_text;
    }
}
