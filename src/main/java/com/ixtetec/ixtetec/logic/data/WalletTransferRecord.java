/*
 * Holds one withdrawal record with its amount in cents, channel, state and times in seconds, and
 * formats the start time for display.
 */
package com.ixtetec.ixtetec.logic.data;

import com.alnevex.me.util.UtilDate;

import java.util.List;

/**
 *  用户钱包转账记录
 */

public class WalletTransferRecord {
    public int id; //记录id
    public int userId; //钱包所属id
    public String tdOrder; //内部订单
    public String cOrder;
    public long startTime; //开始时间(秒)
    public long payTime; //转账时间(秒)
    public int channel; //提现渠道
    public int fee; //提现金额(单位分)
    public String desc; //描述
    public int state; //状态
    public String state_desc; //状态描述

    /**
     * Formats startTime, not payTime, after converting seconds to milliseconds.
     */
    public String getTransferTimeString(){
        return UtilDate.timeToString(startTime * 1000, "yyyy-MM-dd HH:mm:ss");
    }


    public static class Entity {
        public List<WalletTransferRecord> orders; //提现记录
    }

}
