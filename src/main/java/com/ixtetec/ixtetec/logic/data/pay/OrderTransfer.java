/*
 * Mutable holder for one payment order's fields, with public fields and no methods or logic.
 */
package com.ixtetec.ixtetec.logic.data.pay;

public class OrderTransfer {
    public int id;
    public int channel;//支付渠道
    public String desc;
    public String tdOrder;
    public String cOrder;
    public int fee;
    public int state;
    public String state_desc;
    public int payTime;
    public int startTime;
    public int userId;
}
