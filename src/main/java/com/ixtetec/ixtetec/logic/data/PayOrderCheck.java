/*
 * Bundles an order with the period join and period record checked together with it.
 */
package com.ixtetec.ixtetec.logic.data;

public class PayOrderCheck {
    public Order order;
    public PeriodJoin periodJoin;
    public PeriodRecord periodRecord;
}
