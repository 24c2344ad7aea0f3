/*
 * Lets the user request a wallet cash-out. getAmount reads the typed yuan amount as hundredths,
 * and the commit button is enabled only while that value is between 100 and the wallet balance. On
 * click, getAndCheckAmount checks for a bound phone, a bound WeChat account, the balance, the
 * daily limit and the minimum before SendWalletTransfer is sent. Wallet data comes from LogicMine,
 * both from its cache through getWallet and through mOnHttpListener. A successful transfer opens
 * the result screen.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import java.math.BigDecimal;

import com.alnevex.me.util.UtilString;
import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentWalletTransferBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.Wallet;
import com.ixtetec.ixtetec.logic.data.pay.WalletTransfer;
import com.ixtetec.ixtetec.utils.MoneyUtil;
import com.ixtetec.ixtetec.utils.UnitMineListener;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

public class WalletTransferFragment extends IxtetecFragment {
    private FragmentWalletTransferBinding mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_wallet_transfer, container, false);
        // Starts disabled; only the text watcher enables it.
        mBinding.btnCommit.setEnabled(false);
        mView = mBinding.getRoot();
        mContext = getActivity();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mBinding.layoutTitle.setTitle("提现");
        // The right-hand title item opens the transfer record list through onClickItem.
        mBinding.layoutTitle.addRightItemWithTitle("提现记录", R.id.right, R.color.black_text);

        initListener();
        // Fills the screen from the cached wallet; if nothing is cached, the fields stay blank
        // until OnWallet arrives.
        setUI(LogicMgr.Get(LogicMine.class).getWallet());
    }

    private UIHead.OnClickButtonListener mOnClickTitle = new UIHead.OnClickButtonListener() {
        @Override
        public void onBack() {
            goBack(false);
        }

        @Override
        public void onClickItem(View v) {
            AddFragment(R.id.actmain_fragments, new WalletTransferRecordFragment());
        }
    };

    private View.OnClickListener mOnClickAllTransfer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Wallet wallet = LogicMgr.Get(LogicMine.class).getWallet();
            if (wallet == null)
                return;
            // Fills the field with the balance cut down to whole yuan; if the yuan string is
            // 12.75, the field gets 12.
            int amount = (int) Math.floor(Float.parseFloat(MoneyUtil.getMoneyToYuanString(wallet.wallets)));
            UtilView.setTvText(mBinding.etAmount, String.valueOf(amount));
        }
    };

    private void setUI(Wallet data) {
        if (data == null)
            return;
        // tvCount shows 1 if one more transfer is allowed, otherwise 0.
        UtilView.setTvText(mBinding.tvCount, data.canTransferCount() ? "1" : "0");
        UtilView.setTvText(mBinding.tvBalance, "可提现金额￥" + String.valueOf(MoneyUtil.getMoneyToYuanString(data.wallets)));
        String wxName = LogicMgr.Get(LogicMine.class).GetUserData().wxName;
        // Shows the WeChat name, or a not-bound notice when the name is empty.
        UtilView.setTvText(mBinding.tvPhone, UtilString.isEmpty(wxName) ? "未绑定微信" : wxName);
    }

    private void initListener() {
        mBinding.layoutTitle.setOnClickButtonListener(mOnClickTitle);
        mBinding.btnAll.setOnClickListener(mOnClickAllTransfer);
        mBinding.btnCommit.setOnClickListener(mOnClickCommit);

        new UnitMineListener().bind(this, mOnHttpListener);

        mBinding.etAmount.addTextChangedListener(mOnTextChange);
    }

    private View.OnClickListener mOnClickCommit = v -> {
        int amount = getAndCheckAmount();
        // getAndCheckAmount shows a dialog and returns -1 when any check fails, so nothing is
        // sent.
        if (amount <= 0)
            return;
        // The amount is sent in hundredths of a yuan; LogicMine decides what the second argument 1
        // means.
        LogicMgr.Get(LogicMine.class).SendWalletTransfer(amount, 1);
    };

    private LogicMine.Listener mOnHttpListener = new LogicMine.Listener() {
        @Override
        public void OnWallet(Wallet data, int errId, String err) {
            if (data == null)
                return;
            setUI(data);
        }

        @Override
        public void OnWalletTransfer(WalletTransfer data, int errId, String err) {
            // Only a zero error id counts as success: the count drops to 0 and then the result
            // screen opens, while failures change nothing here.
            if (errId == 0) {
                UtilView.setTvText(mBinding.tvCount, 0);
                AddFragment(R.id.actmain_fragments, new WalletTransferResultFragment());
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden)
            return;
        LogicMgr.Get(LogicMine.class).SendWallet();
    }

    private TextWatcher mOnTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int amount = getAmount();
            Wallet wallet = LogicMgr.Get(LogicMine.class).getWallet();
            // Recomputed on every edit. For example, 1.5 yuan gives 150 and enables the button if
            // the balance is at least 150, while 0.99 gives 99 and keeps it disabled.
            mBinding.btnCommit.setEnabled(wallet != null && amount >= 100 && amount <= wallet.wallets);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private int getAndCheckAmount() {
        int amount = getAmount();
        // Checks run in this order and stop at the first failure: phone bound, WeChat bound,
        // amount within balance, daily transfer still allowed, amount at least 100 (one yuan).
        if (!isBindPhone()) {
            DialogTips.ShowDialog(mContext, "提示", "请先绑定您的手机号", "立即绑定", 0, () -> AddFragment(R.id.actmain_fragments, new FragmentSettingAccountBind()));
            return -1;
        }

        if (!isBindWx()) {
            DialogTips.ShowDialog(mContext, "提示", "请先绑定您的微信", "立即绑定", 0, () -> AddFragment(R.id.actmain_fragments, new FragmentSettingAccountBind()));
            return -1;
        }

        Wallet wallet = LogicMgr.Get(LogicMine.class).getWallet();
        if (amount > wallet.wallets) {
            DialogTips.ShowDialog(mContext, "提示", "提现金额不能大于钱包金额", 0, null);
            return -1;
        }

        if (!wallet.canTransferCount()) {
            DialogTips.ShowDialog(mContext, "提示", "每个账号1天最多提现一笔", 0, null);
            return -1;
        }


        if (amount < 100) {
            DialogTips.ShowDialog(mContext, "提示", "提现金额不能小于一元", 0, null);
            return -1;
        }

        return amount;
    }

    private int getAmount() {
        try {
            // Reads the text as a decimal, shifts it two places, then truncates: 12.345 becomes
            // 1234.5 and then 1234. Empty or non-numeric text throws NumberFormatException and
            // yields 0.
            return (int) new BigDecimal(mBinding.etAmount.getText().toString().trim()).movePointRight(2).doubleValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean isBindWx() {
        return UtilString.isNotEmpty(LogicMgr.Get(LogicMine.class).GetUserData().wxId);
    }

    private boolean isBindPhone() {
        // A phone counts as bound when the identifer field is not empty.
        return UtilString.isNotEmpty(LogicMgr.Get(LogicMine.class).GetUserData().identifer);
    }
}
