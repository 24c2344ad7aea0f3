/*
 * Payment entry activity that adds nothing and inherits all behavior from the library's
 * WXPayEntryActivity.
 */
package com.ixtetec.ixtetec.school.wxapi;

public class WXPayEntryActivity extends com.alnevex.pay.wxapi.WXPayEntryActivity {
}
