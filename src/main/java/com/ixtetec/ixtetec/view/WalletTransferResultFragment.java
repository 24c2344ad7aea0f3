/*
 * Shows the result of a wallet withdrawal. onCreateView inflates the layout through data binding,
 * and onActivityCreated then sets the title bar and fills the views from the WalletTransfer held
 * by LogicMine. setUI reads mBinding, so it depends on onCreateView having run first.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentWalletTransferResultBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.pay.WalletTransfer;
import com.ixtetec.ixtetec.utils.MoneyUtil;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

public class WalletTransferResultFragment extends IxtetecFragment
{
	private FragmentWalletTransferResultBinding mBinding;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_wallet_transfer_result,
				container, false);
		mView = mBinding.getRoot();
		mContext = getActivity();
		return mView;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		mBinding.layoutTitle.back(this).setTitle("提现");
		// The transfer is read from shared logic state, not from fragment arguments; when it is
		// null, setUI returns early and the layout keeps its defaults.
		setUI(LogicMgr.Get(LogicMine.class).walletTransfer);
		initListener();
	}

	private void setUI(WalletTransfer transfer)
	{
		if (transfer == null)
			return;

		// Only state 1 counts as success; every other value, including unexpected ones, gets the
		// failure icon and texts.
		if (transfer.transferOrder.state == 1)
		{
			mBinding.ivState.setImageResource(R.drawable.icon_transfer_success);
			mBinding.tvState.setText("提现成功");
			mBinding.tvStateTip.setText("预计2小时到账，请注意查收");
		}
		else
		{
			mBinding.ivState.setImageResource(R.drawable.icon_transfer_fail);
			mBinding.tvState.setText("提现失败");
			mBinding.tvStateTip.setText("请联系客服确认提现状态");
		}
		UtilView.setTvText(mBinding.tvAccountWx, transfer.transferOrder.userId);
		// fee goes through MoneyUtil.getMoneyToYuanString before the yuan character is appended,
		// so the raw field is never shown directly.
		UtilView.setTvText(mBinding.tvAmount,
				MoneyUtil.getMoneyToYuanString(transfer.transferOrder.fee) + "元");
	}

	private void initListener()
	{

	}
}
