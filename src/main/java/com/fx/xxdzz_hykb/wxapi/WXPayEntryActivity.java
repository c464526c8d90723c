/*
 * Declares a pay entry activity that adds nothing to its parent class.
 */
package com.fx.xxdzz_hykb.wxapi;

import com.ssjjsy.sdk.wxapi.WXPayEventHandlerActivity;

public class WXPayEntryActivity extends WXPayEventHandlerActivity {
}
