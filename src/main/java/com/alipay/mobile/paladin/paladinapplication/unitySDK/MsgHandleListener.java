/*
 * Callback that receives a native message id with its result.
 */
package com.alipay.mobile.paladin.paladinapplication.unitySDK;

public interface MsgHandleListener {
	public void HandleMsgFromNative(String messageId, String result);
}
