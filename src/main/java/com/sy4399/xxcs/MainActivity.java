/*
 * Hosts the Unity player and, in onCreate, starts a ZeroMain instance and then the FN SDK. Each
 * lifecycle, intent and activity-result callback goes to FNSDK first and then to zeroMain; the
 * optional hooks go to the SDK through FNSDK.invoke, and only when FNSDK.isSupport reports them.
 * The fields fnsdkInited and appReadyCallback are shared by the SDK init callback and
 * checkAppReady, both under the activity's lock. Whichever of the two happens second sends the
 * ready callback through UnityUtils.call. The public String methods return a value or an empty
 * string.
 */
package com.sy4399.xxcs;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.ssjj.fnsdk.lib.sdk.FNBack;
import com.ssjj.fnsdk.lib.sdk.FNCode;
import com.ssjj.fnsdk.lib.sdk.FNParam;
import com.ssjj.fnsdk.lib.sdk.FNSDK;
import com.ssjj.fnsdk.unity.sdk.FNSDKUnity;
import com.sy7.ActivityUtils;
import com.sy7.IZeroMain;
import com.sy7.UnityUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.zero.define.NativeDefine;
import com.zero.main.ZeroMain;

public class MainActivity extends UnityPlayerActivity
{
	/**
	 * Assigned in onCreate. Every lifecycle forwarder dereferences it without a check; only
	 * callByJson tests it for null.
	 */
	private IZeroMain zeroMain = null;
	/**
	 * Goes from false to true once, on the first successful init. exit and checkAppReady read it.
	 */
	private boolean fnsdkInited = false;
	/**
	 * A Unity method name that checkAppReady parks while init is still pending. The init success
	 * path sends it once.
	 */
	private String appReadyCallback = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		zeroMain = new ZeroMain();
		// Android passes null here on a fresh launch and the saved bundle on re-creation.
		zeroMain.start(savedInstanceState);
		initSdk();
	} 

	private void initSdk() {
		Log.i("[MainActivity]", "initSdk");

		FNParam param = new FNParam();
		param.putObj("activity", UnityPlayer.currentActivity);

		FNSDKUnity.init(param, new FNBack() {
			@Override
			public void onBack(int code, String error, FNParam params) {
				Log.i("[MainActivity]", String.format("initSdk result: %s, %s", code, error));

				// A failed init does not call initSdk again. initSdkRetry only shows a dialog
				// whose single button exits.
				if(FNCode.isSucc(code)) {
					// The flag guards against a second success callback firing the ready callback
					// twice, and the lock against checkAppReady parking a callback after the check.
					synchronized (MainActivity.this) {
						if(!fnsdkInited) {
							fnsdkInited = true;
							if(appReadyCallback != null) {
								UnityUtils.call(appReadyCallback, "");
							}
						}
					}
				} else {
					initSdkRetry();
				}
			}
		});
	}

	private void initSdkRetry() {
		Log.i("[MainActivity]", "initSdkRetry");

		// The empty cancel label gives the dialog no negative button. It is also not cancelable,
		// so pressing exit is the only way past it.
		ActivityUtils.showConfirm(
				"提示",
				"初始化失败，请检查网络状态，如果重试未能解决问题建议重新下载安装！",
				"退出",
				"",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityUtils.simpleExit();
					}
				}
		);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// In every forwarder FNSDK sees the event before zeroMain does.
		FNSDK.onNewIntent(intent);
		zeroMain.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FNSDK.onActivityResult(requestCode, resultCode, data);
		zeroMain.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FNSDK.onStart();
		zeroMain.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		FNSDK.onRestart();
		zeroMain.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FNSDK.onResume();
		zeroMain.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FNSDK.onPause();
		zeroMain.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FNSDK.onStop();
		zeroMain.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FNSDK.onDestroy();
		zeroMain.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Unlike the other forwarders, this one neither calls super nor reaches zeroMain. The SDK
		// gets the arrays only if it reports the hook.
		if(FNSDK.isSupport("onRequestPermissionsResult")){
			FNParam params = new FNParam();
			params.putObj("requestCode", requestCode);
			params.putObj("permissions", permissions);
			params.putObj("grantResults", grantResults);
			FNSDK.invoke("onRequestPermissionsResult", params);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// zeroMain writes into the same bundle before the SDK gets it, so both share one saved
		// state.
		zeroMain.onSaveInstanceState(savedInstanceState);

		if(FNSDK.isSupport("onSaveInstanceState")){
			FNParam params = new FNParam();
			params.putObj("bundle", savedInstanceState);
			FNSDK.invoke("onSaveInstanceState", params);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if(FNSDK.isSupport("onRestoreInstanceState")){
			FNParam params = new FNParam();
			params.putObj("bundle", savedInstanceState);
			FNSDK.invoke("onRestoreInstanceState", params);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if(FNSDK.isSupport("onConfigurationChanged")){
			FNParam params = new FNParam();
			params.putObj("configuration", newConfig);
			FNSDK.invoke("onConfigurationChanged", params);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		if(FNSDK.isSupport("onAttachedToWindow")){
			FNSDK.invoke("onAttachedToWindow");
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if(FNSDK.isSupport("onWindowFocusChanged")){
			FNParam params = new FNParam();
			params.putObj("hasFocus", hasFocus);
			FNSDK.invoke("onWindowFocusChanged", params);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		if(FNSDK.isSupport("onBackPressed")){
			FNSDK.invoke("onBackPressed");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and becomes a script-side event. Returning true skips
		// default handling, while every other key goes to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// 物理返回键
			UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_CODE_BACK);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public String exit() {
		// After a successful init the SDK is released first, and the process exits in the release
		// callback whatever code it reports. Otherwise the process exits at once.
		if(fnsdkInited) {
			FNSDK.invoke("release", null, new FNBack() {
				@Override
				public void onBack(int code, String error, FNParam params) {
					ActivityUtils.simpleExit();
				}
			});
		} else {
			ActivityUtils.simpleExit();
		}

		return "";
	}

	public String setDefaultCallbackGameObj(final String gameObj) {
		// The change is posted to the UI thread, so "" returns before the default game object has
		// changed.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityUtils.setDefaultCallbackGameObj(gameObj);
			}
		});

		return "";
	}

	public String showConfirm(final String title, final String msg, final String ok, final String cancel, final String callback) {
		Log.i("[MainActivity]", String.format("showConfirm %s, %s, %s, %s, %s", title, msg, ok, cancel, callback));
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The String overload is used here, so the button choice comes back to Unity as
				// HandleShowConfirm, tagged with this callback id.
				ActivityUtils.showConfirm(title, msg, ok, cancel, callback);
			}
		});

		return "";
	}

	public String getVersionCode() {
		return ActivityUtils.getVersionCode();
	}

	public String getVersionName() {
		return ActivityUtils.getVersionName();
	}

	public String getOSVersion() {
		return ActivityUtils.getOSVersion();
	}

	public String getMno() {
		return ActivityUtils.getMno();
	}

	public String callByJson(String method, String json)
	{
		// Returns "" while zeroMain is null, that is, before onCreate has run.
		if(null != zeroMain) 
			return zeroMain.callByJson(method, json);
		
		return "";	
	}

	/**
	 * Synchronized together with the init callback's block. If init already succeeded, the
	 * callback fires now. If not, it is stored, and a later call replaces an earlier one, so only
	 * the last callback fires.
	 */
	public synchronized String checkAppReady(String callback) {
		Log.i("[MainActivity]", String.format("checkAppReady, %s, %s", fnsdkInited, callback));
		if(fnsdkInited) {
			UnityUtils.call(callback, "");
		} else {
			// fnsdk初始化失败后会弹窗确认，所以准备失败后此消息已无意义
			appReadyCallback = callback;
		}
		return "";
	}
}
