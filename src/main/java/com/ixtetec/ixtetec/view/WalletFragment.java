/*
 * Shows the wallet balance and the wallet record list, and requests both again each time the
 * fragment is created or shown again. Requests go out through LogicMine, and results come back
 * through walletListener, which is bound with UnitMineListener. Tapping a record opens a detail
 * dialog that is built once and then reused.
 */
package com.ixtetec.ixtetec.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnevex.me.interfac.OnListClickListener;
import com.alnevex.me.util.UtilDialog;
import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.DialogWalletRecordDetailBinding;
import com.ixtetec.ixtetec.databinding.FragmentWalletIxtetecBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.UserData;
import com.ixtetec.ixtetec.logic.data.Wallet;
import com.ixtetec.ixtetec.logic.data.WalletRecord;
import com.ixtetec.ixtetec.utils.MoneyUtil;
import com.ixtetec.ixtetec.utils.UnitMineListener;
import com.ixtetec.ixtetec.view.recyclerview.adapter.WalletRecordAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.List;

public class WalletFragment extends IxtetecFragment {

    private FragmentWalletIxtetecBinding dataBinding;
    public int page;
    private WalletRecordAdapter adapter = new WalletRecordAdapter();
    private Dialog dialog;
    private DialogWalletRecordDetailBinding dialogDataBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_wallet_ixtetec, container, false);
        mView = dataBinding.getRoot();
        mContext = getActivity();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        dataBinding.rv.setLayoutManager(new LinearLayoutManager(mContext));
        dataBinding.rv.setAdapter(adapter);

        initListener();

        UserData userData = LogicMgr.Get(LogicMine.class).GetUserData();
        // Users of type 0 or 0xFF get no cash-out button; INVISIBLE keeps its layout space.
        if (userData.userType == 0 || userData.userType == 0xFF) {
            dataBinding.btnCash.setVisibility(View.INVISIBLE);
        }

        // onHiddenChanged repeats both requests, so the data refreshes whenever the fragment is
        // shown again after being hidden.
        LogicMgr.Get(LogicMine.class).SendWallet();
        LogicMgr.Get(LogicMine.class).SendWalletRecord(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden)
            return;
        LogicMgr.Get(LogicMine.class).SendWallet();
        LogicMgr.Get(LogicMine.class).SendWalletRecord(0);
    }

    private void initListener() {
        dataBinding.ivBack.setOnClickListener(view -> goBack(false));
        dataBinding.btnCash.setOnClickListener(view -> {
            AddFragment(R.id.actmain_fragments, new WalletTransferFragment());
        });

        adapter.setOnListClickListener(_clickListItem);

        new UnitMineListener().bind(this, walletListener);
    }

    private LogicMine.Listener walletListener = new LogicMine.Listener() {
        @Override
        public void OnWallet(Wallet data, int errId, String err) {
            // A null wallet leaves the previous balance on screen.
            if (data == null)
                return;
            UtilView.setTvText(dataBinding.tvBalance, MoneyUtil.getMoneyToYuanString(data.wallets));
        }

        @Override
        public void OnWalletRecord(List<WalletRecord> dataList, int errId, String err) {
            // Each response replaces the whole list, so only the most recently answered page is
            // shown; this fragment only ever requests page 0.
            adapter.clear();
            adapter.addData(dataList);
        }


    };

    private OnListClickListener<WalletRecord> _clickListItem = (what, itemData, view, index) -> {
        // Only action code -1 opens the detail dialog; other codes are ignored.
        if (what == -1)
            showDialog(itemData);
    };

    private void showDialog(WalletRecord walletRecordData) {
        // The dialog and its binding are built on the first tap and reused after that. Later taps
        // just show it again, and the fields below are rewritten on every call to match the tapped
        // record.
        if (dialog == null) {
            dialogDataBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(getContext()),
                    R.layout.dialog_wallet_record_detail, null, false);
            dialog = UtilDialog.showDialog(dialogDataBinding.getRoot());
            // The delete button only cancels the dialog, which keeps the instance for reuse.
            dialogDataBinding.btnDelete.setOnClickListener(view -> dialog.cancel());
        } else {
            dialog.show();
        }

        UtilView.setTvText(dialogDataBinding.tvDesc, walletRecordData.desc);
        UtilView.setTvText(dialogDataBinding.tvType, "类型：" + walletRecordData.getTypeString());
        UtilView.setTvText(dialogDataBinding.tvTime, "时间：" + walletRecordData.getTimeString());
        UtilView.setTvText(dialogDataBinding.tvOrderNo, "交易单号：" + walletRecordData.tdOrder);
        UtilView.setTvText(dialogDataBinding.tvAmount, walletRecordData.getFeeString());
        UtilView.setTvText(dialogDataBinding.tvBalance, "余额：" + MoneyUtil.getMoneyToYuanString(walletRecordData.wallets));
    }
}
