/*
 * Reports a payment's outcome: success with data, failure, or cancellation.
 */
package com.alnevex.pay;

public interface OnPayListener {
    void onSuccess(String data);

    void onFail(String result);

    void onCancel(String result);
}
