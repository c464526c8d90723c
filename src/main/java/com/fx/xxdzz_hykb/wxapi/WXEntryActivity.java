/*
 * Declares an entry activity that adds nothing to its parent class.
 */
package com.fx.xxdzz_hykb.wxapi;

import com.ssjjsy.sdk.wxapi.WXEventHandlerActivity;

public class WXEntryActivity extends WXEventHandlerActivity {
}
