/*
 * Bundles a Wallet, an OrderTransfer and a WalletRecord into one mutable object with public
 * fields.
 */
package com.ixtetec.ixtetec.logic.data.pay;

import com.ixtetec.ixtetec.logic.data.Wallet;
import com.ixtetec.ixtetec.logic.data.WalletRecord;

public class WalletTransfer {
    public Wallet wallet;
    public OrderTransfer transferOrder;
    public WalletRecord walletRecord;
}
