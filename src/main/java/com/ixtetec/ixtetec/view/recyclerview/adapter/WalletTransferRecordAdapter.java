/*
 * Binds withdrawal transfer records into rows. Each row shows a status text chosen from the
 * numeric state, the withdrawn fee converted to yuan and wrapped as "提现…元", and the transfer time.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemWalletTransferRecordBinding;
import com.ixtetec.ixtetec.logic.data.WalletTransferRecord;
import com.ixtetec.ixtetec.utils.MoneyUtil;

public class WalletTransferRecordAdapter extends BaseRecycleAdapter<WalletTransferRecord> {
    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_wallet_transfer_record;
    }

    @Override
    protected void setItemView(RecycleHolder holder, WalletTransferRecord model, int position, int viewType) {
        ItemWalletTransferRecordBinding binding;
        // Tries the generated static bind first and falls back to DataBindingUtil.bind only if
        // that throws.
        try {
            binding = ItemWalletTransferRecordBinding.bind(holder.itemView);
        } catch (Exception e){
            binding = DataBindingUtil.bind(holder.itemView);
        }
        String state;
        // State 0 maps to not transferred and 1 to success; any other value, including a negative
        // one, is shown as failed.
        if (model.state == 0){
            state = "未转账";
        } else if (model.state == 1){
            state = "转账成功";
        } else {
            state = "转账失败";
        }
        String finalState = state;

        UtilView.setTvText(binding.tvDesc, finalState);
        UtilView.setTvText(binding.tvAmount, "提现" + MoneyUtil.getMoneyToYuanString(model.fee) + "元");
        UtilView.setTvText(binding.tvTime, model.getTransferTimeString());

    }
}
