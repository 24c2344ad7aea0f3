/*
 * Holds a user's wallet totals in cents and the time of the last withdrawal in seconds. Helpers
 * give the balance as text and check whether another withdrawal is allowed.
 */
package com.ixtetec.ixtetec.logic.data;

import com.alnevex.me.util.UtilCalendar;
import com.ixtetec.ixtetec.utils.MoneyUtil;

/**
 *  钱包
 */

public class Wallet extends BaseData {
    public long lastTransferTime; //上次提现的时间(单位秒)
    public long transferTimes; //提现的次数, 每天只能提现1次
    public int id; //钱包id
    public int userId; //钱包用户id
    public int allWallets; //累计收入(单位分)
    public int transfers; //累计提现(单位分)
    public int consumes; //累计消费(单位分)
    public int wallets; //账户余额(单位分)

    public String getBalanceString(){
        return MoneyUtil.getMoneyToYuanString(wallets);
    }

    /**
     * Converts the stored seconds to milliseconds by multiplying by 1000. It is true only when
     * that is earlier than the value getDayDawn returns.
     */
    public boolean canTransferCount(){
        return UtilCalendar.getDayDawn() > lastTransferTime * 1000;
    }

    public static class Entity {
        public Wallet wallet; //钱包
    }
}
