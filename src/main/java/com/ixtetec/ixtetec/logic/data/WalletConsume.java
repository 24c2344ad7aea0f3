package com.ixtetec.ixtetec.logic.data;

/**
 *  余额购买返回数据
 */

public class WalletConsume{
    /**
     * A holder with no logic. Every field comes from the same balance-purchase response.
     */
    public Wallet wallet; //钱包
    public PeriodRecord periodRecord; //消费记录
    public PeriodJoin periodJoin;   //团订单
    public WalletRecord walletRecord;//钱包记录
}
