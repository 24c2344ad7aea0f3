/*
 * Pairs an order with the key string returned for paying it.
 */
package com.ixtetec.ixtetec.logic.data;

public class OrderGetPay {
    public Order order;
    public String wxKey;
}
