/*
 * Groups the wallet record, the updated wallet and the opened red packet that come back from
 * opening a packet.
 */
package com.ixtetec.ixtetec.logic.data;

public class RedPacketBreak {

    public WalletRecord walletRecord;
    public Wallet wallet;
    public RedPacket redPacket;

    public RedPacketBreak() {}
}
