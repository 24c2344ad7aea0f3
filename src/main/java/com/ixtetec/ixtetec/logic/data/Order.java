/*
 * Holds a payment order's fields as public values, and getPayType translates the channel into a
 * PayUnit pay-type constant.
 */
package com.ixtetec.ixtetec.logic.data;

import com.alnevex.pay.PayUnit;

public class Order {
    public int id;
    public int userId;
    public int fee;
    public String cOrder;
    public String tdOrder;
    public int channel;
    public int startTime;
    public int payTime;
    public int state;
    public String desc;
    public String prepayid;
    public String attach;
    public int pay_level_id;
    public String stateDesc;

    public int getPayType() {
        if (channel == 1) {
            return PayUnit.PAY_TYPE_WX;
        } else {
            return PayUnit.PAY_TYPE_WX;
        }
    }
}
