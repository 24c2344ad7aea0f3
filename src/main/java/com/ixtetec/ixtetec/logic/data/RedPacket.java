/*
 * Holds a red packet read from JSON and can show a dialog that opens it through LogicMine. Tapping
 * the dialog background sends a break request for the packet's tdOrder. A successful reply updates
 * the wallet, shows the amount and turns on the close button. The listener for that reply is
 * removed when the dialog is dismissed.
 */
package com.ixtetec.ixtetec.logic.data;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.alnevex.me.util.UtilDialog;
import com.alnevex.me.util.UtilView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.DialogRedPacketBinding;
import com.ixtetec.ixtetec.logic.LogicMgr;
import com.ixtetec.ixtetec.logic.LogicMine;
import com.ixtetec.ixtetec.utils.MoneyUtil;

import org.json.JSONObject;

public class RedPacket {

    public String tdOrder;
    public int id;
    public int userId;
    public int time;
    public int breakTime;
    public int validityTime;
    public int state;
    public int type;
    public String desc;
    public int fee;

    /**
     * Missing keys give 0 for ints and an empty string for tdOrder and desc.
     */
    public RedPacket(JSONObject jsonObject) {
        tdOrder = jsonObject.optString("tdOrder");
        id = jsonObject.optInt("id");
        userId = jsonObject.optInt("userId");
        time = jsonObject.optInt("time");
        breakTime = jsonObject.optInt("breakTime");
        validityTime = jsonObject.optInt("validityTime");
        state = jsonObject.optInt("state");
        type = jsonObject.optInt("type");
        desc = jsonObject.optString("desc");
        fee = jsonObject.optInt("fee");
    }

    /**
     * The dialog is shown at once, but no request is made until the user taps bgClose.
     */
    public void showDialog(Context context) {
        final DialogRedPacketBinding dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_red_packet, null, false);
        AlertDialog alertDialog = UtilDialog.showDialog(dataBinding.getRoot(), 0.85f, 0, false);
        // Each tap registers the reply listener before sending the request, so a reply that
        // arrives quickly is not missed.
        dataBinding.bgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LogicMine logicMine = LogicMgr.Get(LogicMine.class);
                // The listener ignores which request the reply belongs to and acts on any red
                // packet break result while it is registered.
                final LogicMine.Listener listener = new LogicMine.Listener() {
                    @Override
                    public void OnRedPacketBreak(RedPacketBreak redPacketBreak, int errCode, String errStr) {
                        // On a non-zero errCode the dialog stays as it is, with bgClose still
                        // visible, so the user can tap again.
                        if (errCode == 0) {
                            // bgClose is hidden so the packet can't be opened twice, and btnClose
                            // becomes the only way to dismiss the dialog.
                            dataBinding.bgClose.setVisibility(View.GONE);
                            dataBinding.btnClose.setVisibility(View.VISIBLE);
                            dataBinding.btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                            // Records the new wallet entry and balance in LogicMine before the
                            // amount is shown.
                            logicMine.addWalletRecord(redPacketBreak.walletRecord);
                            logicMine.changeWallet(redPacketBreak.wallet);
                            // Shows the fee from the reply's own red packet, converted from its
                            // stored unit to a yuan string by MoneyUtil.
                            UtilView.setTvText(dataBinding.tvAmount, MoneyUtil.getMoneyToYuanString(redPacketBreak.redPacket.fee));
                        }
                    }
                };
                logicMine.AddListener(listener, "");
                // Removes the listener when the dialog closes, so a dismissed dialog no longer
                // reacts to later replies.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logicMine.RemoveListener(listener);
                    }
                });
                logicMine.SendRedPacketBreak(tdOrder);
            }
        });
    }
}
