/*
 * Entry activity with no code of its own; all behavior is inherited from WXCallbackActivity.
 */
package com.ixtetec.ixtetec.school.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
