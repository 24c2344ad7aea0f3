/*
 * Holds one wallet income or expense entry and turns its type code, second-based time and cent
 * amount into display text.
 */
package com.ixtetec.ixtetec.logic.data;

import com.alnevex.me.util.UtilDate;
import com.ixtetec.ixtetec.utils.MoneyUtil;

import java.util.List;

/**
 *  钱包收支记录
 */

public class WalletRecord extends BaseData {
    public int id; //收支id
    public int userId; //钱包id
    public String tdOrder; //内部订单
    public long time; //时间(单位秒)
    public int type; //类型： 0-奖励； 1-消费； 2-提现; 3-红包
    public int fee; //收支(单位分)
    public int wallets; //钱包余额
    public String desc; //收支描述

    /**
     * Unknown type codes give an empty string.
     */
    public String getTypeString(){
        if(type == 0){
            return "奖励";
        }else if(type == 1){
            return "消费";
        }else if(type == 2){
            return "提现";
        }else if(type == 3){
            return "红包";
        }
        return "";
    }


    /**
     * Seconds are multiplied by 1000 before formatting as month, day, hour and minute.
     */
    public String getTimeString(){
       return UtilDate.timeToString(time * 1000, "MM月dd日 HH:mm");
    }


    public String getFeeString(){
        String s = MoneyUtil.getMoneyToYuanString(fee);
        // Zero and positive amounts get a leading plus sign. Negative amounts get no added sign.
        if(fee >= 0){
            s = "+" + s;
        }
        return s;
    }


    public static class Entity {
        public List<WalletRecord> records; //钱包收支记录
    }

}
