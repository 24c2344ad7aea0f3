/*
 * Binds wallet records into rows showing amount, description, time and the balance. The balance is
 * converted to yuan by MoneyUtil and prefixed with "余额 " (balance). Each row root is also passed
 * to the base class's setClick along with its position.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemWalletRecordBinding;
import com.ixtetec.ixtetec.logic.data.WalletRecord;
import com.ixtetec.ixtetec.utils.MoneyUtil;

public class WalletRecordAdapter extends BaseRecycleAdapter<WalletRecord>{

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_wallet_record;
    }

    @Override
    protected void setItemView(RecycleHolder holder, WalletRecord model, int position, int viewType) {
        ItemWalletRecordBinding binding;
        // Tries the generated static bind first and falls back to DataBindingUtil.bind only if
        // that throws.
        try {
            binding = ItemWalletRecordBinding.bind(holder.itemView);
        } catch (Exception e){
            binding = DataBindingUtil.bind(holder.itemView);
        }

        UtilView.setTvText(binding.tvAmount, model.getFeeString());
        UtilView.setTvText(binding.tvDesc, model.desc);
        UtilView.setTvText(binding.tvTime, model.getTimeString());
        UtilView.setTvText(binding.tvBalance, "余额 " + MoneyUtil.getMoneyToYuanString(model.wallets));

        // Hands the row root, -1 and the row position to the base class's setClick.
        setClick(binding.getRoot(), -1, position);
    }
}
