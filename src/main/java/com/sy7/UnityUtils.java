/*
 * Sends UnitySendMessage calls either to a named game object or to a shared default. The default
 * starts as "Main Camera" and setDefaultCallbackGameObj changes it for every later call.
 * SendLuaEvent wraps an event in a JSON envelope with _key_, _code_, _msg_ and _dataStr_ and sends
 * it to HandleNativeCall on the default object.
 */
package com.sy7;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class UnityUtils {
	/**
	 * call(method, data) and both SendLuaEvent forms read this field, so changing it redirects
	 * their later messages.
	 */
	private static String defaultGameObj = "Main Camera";

	public static void setDefaultCallbackGameObj(String gameObj) {
		defaultGameObj = gameObj;
	}
	
	/**
	 * 向默认游戏对象发送unity消息
	 * @param method
	 * @param data
	 */
	public static void call(String method, String data) {
		UnityPlayer.UnitySendMessage(defaultGameObj, method, data);
	}

	/**
	 * 向指定游戏对象发送unity消息
	 * @param method
	 * @param data
	 * @param gameObjectName
	 */
	public static void call(String method, String data, String gameObjectName) {
		UnityPlayer.UnitySendMessage(gameObjectName, method, data);
	}

	public static void SendLuaEvent(String eventName, String dataStr) {
		// Any JSON error is swallowed, and that event is silently not sent.
		try {
			JSONObject jsonTop = new JSONObject();
			jsonTop.put("_key_", eventName);
			// This form fixes the code at "1" and the message at "". SendLuaEvent("X") therefore
			// sends an object with _key_ "X", _code_ "1" and an empty _msg_ and _dataStr_.
			jsonTop.put("_code_", "1");
			jsonTop.put("_msg_", "");
			jsonTop.put("_dataStr_", dataStr);
			UnityPlayer.UnitySendMessage(defaultGameObj, "HandleNativeCall", jsonTop.toString());
		} catch (Exception e) {
		}
	}

	public static void SendLuaEvent(String eventName) {
		SendLuaEvent(eventName, "");
	}

	/**
	 * Same envelope as above, but the caller supplies the code and message.
	 */
	public static void SendLuaEvent(String eventName, String code, String msg, String dataStr) {
		try {
			JSONObject jsonTop = new JSONObject();
			jsonTop.put("_key_", eventName);
			jsonTop.put("_code_", code);
			jsonTop.put("_msg_", msg);
			jsonTop.put("_dataStr_", dataStr);
			UnityPlayer.UnitySendMessage(defaultGameObj, "HandleNativeCall", jsonTop.toString());
		} catch (Exception e) {
		}
	}
}
