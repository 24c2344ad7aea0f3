/*
 * Lets the user pay a given amount either from the wallet balance or through WeChat Pay, then
 * reports the result. The arguments give the amount, an item id, an attach string and the title.
 * onActivityCreated shows these values, registers mOnHttpListener and requests the wallet so the
 * balance can be shown and checked. Tapping commit picks a route from the selected radio position:
 * the wallet route calls SendWalletConsume, while the WeChat route first fetches an order through
 * SendOrderGetPay and then starts the WeChat payment with it. Every outcome reaches payResult,
 * which on success publishes the order number under BUS_PAY_RESULT and closes the screen.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.alnevex.me.common.LiveDataBus;
import com.alnevex.me.util.ToastGlobal;
import com.alnevex.me.util.UnitRadioView;
import com.alnevex.me.util.UtilView;
import com.alnevex.pay.OnPayListener;
import com.alnevex.pay.PayUnit;
import com.alnevex.pay.WxUnit;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.FragmentPayBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.logic.data.OrderGetPay;
import com.ixtetec.ixtetec.logic.data.Wallet;
import com.ixtetec.ixtetec.logic.data.WalletConsume;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.utils.UnitMineListener;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.Locale;

public class PayFragment extends IxtetecFragment {
    /**
     * Holds the two payment choices; the commit handler treats a negative selected position as no
     * choice made.
     */
    private UnitRadioView mUnitRadioView = new UnitRadioView();
    private FragmentPayBinding mBinding;
    private float mAmount;
    private int mId;
    private String mAttach;
    /**
     * Null until the wallet reply arrives; while it is null, the wallet route does nothing on
     * commit.
     */
    private Wallet mWallet;
    /**
     * Bus key under which a successful payment's order number is posted for other screens to
     * observe.
     */
    public static final String BUS_PAY_RESULT = "bus_pay_result";

    public static PayFragment newInstance(float amount, int id, String attach, String titleText) {
        final Bundle bundle = new Bundle();
        final PayFragment fragment = new PayFragment();
        bundle.putFloat("amount", amount);
        bundle.putInt("id", id);
        bundle.putString("attach", attach);
        bundle.putString("titleText", titleText);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_pay, container, false);
        mView = mBinding.getRoot();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            mAmount = getArguments().getFloat("amount");
            mId = getArguments().getInt("id");
            mAttach = getArguments().getString("attach");
            // Two-decimal text for the amount label, so 9.9 becomes 9.90; the commit button
            // formats the same amount with its own resource pattern.
            String amountText = String.format(Locale.getDefault(), "%.2f", mAmount);
            mBinding.btnCommit.setText(String.format(getString(R.string.ixtetec_wx_pay_amount_tip), mAmount));
            UtilView.setTvText(mBinding.tvAmount, amountText);
            String titleText = getArguments().getString("titleText");
            mBinding.layoutTitle.back(this).setTitle(titleText);
        }
        // The balance view is added first and WeChat second; the commit handler sends position 0
        // to the wallet and position 1 to WeChat.
        mUnitRadioView.addViews(mBinding.layoutBalance, mBinding.layoutWx);
        initListener();
        // The reply fills mWallet and the balance label through OnWallet.
        LogicMgr.Get(LogicMine.class).SendWallet();
    }

    private void initListener() {
        // Binds the LogicMine listener to this fragment; its three callbacks handle the wallet,
        // order and consume replies.
        new UnitMineListener().bind(this, mOnHttpListener);
        mBinding.btnCommit.setOnClickListener(mOnClickCommit);
    }

    private final LogicMine.Listener mOnHttpListener = new LogicMine.Listener() {
        @Override
        public void OnWallet(Wallet data, int httpErrCode, String httpErrDesc) {
            mWallet = data;
            UtilView.setTvText(mBinding.tvBalance, mWallet.getBalanceString());
        }

        @Override
        public void OnOrderGetPay(final OrderGetPay orderGetPay, int httpErrCode, String httpErrDesc) {
            // An error code or a missing order ends here with no message shown.
            if (httpErrCode == 0 && orderGetPay != null) {
                PayReq req = WxUnit.getInstance().getPayReq(orderGetPay.order.prepayid, "YOUR_WX_PARTNER_ID", orderGetPay.wxKey);
                PayUnit.getInstance().wxPay(mContext, req);
                // Success passes the server order number on; failure and cancel only show a
                // message and leave the screen open.
                PayUnit.getInstance().setOnPayListener(new OnPayListener() {
                    @Override
                    public void onSuccess(String text) {
                        payResult(true, orderGetPay.order.tdOrder, "");
                    }

                    @Override
                    public void onFail(String text) {
                        String message = String.format(getString(R.string.ixtetec_pay_failed), text);
                        payResult(false, "", message);
                    }

                    @Override
                    public void onCancel(String text) {
                        String message = getString(R.string.ixtetec_cancel_pay_by_user);
                        payResult(false, "", message);
                    }
                });
            }
        }

        @Override
        public void OnWalletConsume(WalletConsume data, int httpErrCode, String httpErrDesc) {
           // Success carries the wallet record's order number; on failure the server's error text
           // becomes the toast.
           if (httpErrCode == 0) {
               payResult(true, data.walletRecord.tdOrder, "");
           } else {
               payResult(false, "", httpErrDesc);
           }
        }
    };

    /**
     * On success it posts tdOrder on the bus, goes back, then shows the success toast. On failure
     * it only shows the given message and stays on this screen.
     */
    private void payResult(boolean isSuccess, String tdOrder, String message) {
        if (isSuccess) {
            LiveDataBus.get().with(BUS_PAY_RESULT, String.class).setValue(tdOrder);
            goBack(false);
            ToastGlobal.get().showToast(mContext, getString(R.string.ixtetec_pay_success));
        } else {
            ToastGlobal.get().showToast(mContext, message);
        }
    }

    private final View.OnClickListener mOnClickCommit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = mUnitRadioView.getSelectPosition();
            if (position < 0) {
                ToastGlobal.get().showToast(mContext, getString(R.string.ixtetec_please_choice_pay_way));
            } else if (position == 0) {
                if (mWallet != null) {
                    // The balance is compared by parsing its display string, so a balance of 5.00
                    // against an amount of 9.90 shows the not-enough tip and sends nothing.
                    float balance = Float.parseFloat(mWallet.getBalanceString());
                    if (balance < mAmount) {
                        Tips.show(mContext, getString(R.string.ixtetec_pay_not_enough_cash));
                    } else {
                        // amount in cents
                        LogicMgr.Get(LogicMine.class).SendWalletConsume(Math.round(mAmount * 100), mId, mAttach);
                    }
                }
            } else if (position == 1) {
                // WeChat route: the amount is rounded to cents the same way, so 9.90 gives 990,
                // and the selected position is sent with the order request; the reply continues in
                // OnOrderGetPay.
                LogicMgr.Get(LogicMine.class).SendOrderGetPay(Math.round(mAmount * 100), position, mId, mAttach);
            }
        }
    };
}
