/*
 * Reports a payment's outcome: success, failure with an error code, or cancellation.
 */
package com.alnevex.pay;

public interface OnWxPayResult {
    void onSuccess();

    void onFail(String errCode);

    void onCancel(String notice);
}
