/*
 * Delivers a native message id and result to Unity, falling back to a registered listener. The
 * pair is packed into JSON and passed to UnityPlayer.UnitySendMessage, found by reflection; the
 * listener only gets the message when that send fails. Each constructed instance is published in a
 * static field.
 */
package com.alipay.mobile.paladin.paladinapplication.unitySDK;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class MsgHandleWrapper {
	
	/**
	 * Shared by all instances; stays null until a lookup succeeds, so a failed lookup is retried
	 * next call.
	 */
	static private Method unitySendMessageMethod;
	
	public MsgHandleWrapper(){
		// Each new instance replaces the static reference.
		msgHandleWrapper = this;
	}
	
	public static MsgHandleWrapper msgHandleWrapper;
	
	public MsgHandleListener msgHandleListener;

	public void setMsgHandleListener(MsgHandleListener msgHandleListener){
		this.msgHandleListener = msgHandleListener;
	}
	
	public void HandleMsgFromNative(String messageId, String result){
		// With a null id or no UnityPlayer class, this is false and the listener takes over.
		if (sendWithUnityMessage(messageId, result)) {
			return;
		}
		if (msgHandleListener != null){
			msgHandleListener.HandleMsgFromNative(messageId, result);
		}
	}
	
	private boolean sendWithUnityMessage(String messageId, String result) {
		if (null == messageId) {
			return false;
		}
		try {
			JSONObject msg = new JSONObject();
			msg.put("messageId", messageId);
			// A null result becomes an empty string, so the key is always written.
			msg.put("result", result == null ? "" : result);
			return sendMessageToUnityUsingReflection("AlipayBridge", "ReceiveMessageFromNative", msg.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean sendMessageToUnityUsingReflection(String gameObjectName, String methodName,
			String message) {
		try {
			if (unitySendMessageMethod == null) {
				// When the class is absent, forName throws rather than returning null, and the
				// catch below returns false.
				Class<?> unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
				if (null == unityPlayer) {
					return false;
				}
				unitySendMessageMethod = unityPlayer.getMethod("UnitySendMessage", String.class,
						String.class, String.class);
			}
			if (null == unitySendMessageMethod) {
				return false;
			}
			unitySendMessageMethod.invoke(null, gameObjectName, methodName, message);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
