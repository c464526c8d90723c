/*
 * Static helpers that use UnityPlayer.currentActivity as their context: app and device info,
 * process exit and a delayed relaunch, UI-thread toasts and dialogs, MD5 digests, and file reads
 * and writes. Exceptions are swallowed and turned into "unknown", "", null or false, so callers
 * must check those values rather than catch. Dialog button results and APM reports go back to
 * Unity through UnityUtils.call, which targets its default game object.
 */
package com.sy7;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class ActivityUtils {
	/**
	 * Unity method names that receive APM reports and confirm-dialog results.
	 */
	private static final String CALLBACK_CallApmSystem = "CallApmSystem";
	private static final String CALLBACK_SHOW_CONFIRM = "HandleShowConfirm";

	/**
	 * 获取系统版本号
	 */
	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取sim运营商
	 */
	public static String getMno() {
		TelephonyManager tm = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = tm.getSimState();
		// Only a ready SIM yields an operator name. Every other state, listed or not, returns
		// "unknown".
		switch (simState) {
			case TelephonyManager.SIM_STATE_READY:
				return tm.getSimOperatorName();
			case TelephonyManager.SIM_STATE_ABSENT:
			case TelephonyManager.SIM_STATE_UNKNOWN:
			default:
				return "unknown";
		}
	}

	/**
	 * 获取版本号
	 * @return 当前应用的版本号
	 */
	public static String getVersionCode() {
		// Stays "unknown" if the package lookup throws. Otherwise the int versionCode becomes a
		// decimal string, so 7 gives "7".
		String version = "unknown";
		try {
			PackageManager manager = UnityPlayer.currentActivity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
			version = info.versionCode + "";
		} catch (Exception e) {
		}
		return version;
	}

	public static String getVersionName() {
		String version = "unknown";
		try {
			PackageManager manager = UnityPlayer.currentActivity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	public static void restartActivityDelay(int delay) {
		// The delay is in milliseconds, since it is added to currentTimeMillis. Values below 1 are
		// clamped, so 0 or -5 schedules 1 ms ahead. The method only schedules the launch intent
		// and does not end the current process.
		if (delay < 1)
			delay = 1;

		String packageName = UnityPlayer.currentActivity.getPackageName();
		Intent intent = UnityPlayer.currentActivity.getPackageManager().getLaunchIntentForPackage(packageName);
		//延迟重启
		PendingIntent restartIntent = PendingIntent.getActivity(UnityPlayer.currentActivity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
		// RTC uses wall-clock time and does not wake a sleeping device.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, restartIntent);
	}

	public static void sendApm(int mod, int kind, int err, String ex) {
		try {
			// Fields are joined with carets, so sendApm(1, 2, 517, "x") sends "1^2^517^x".
			String msg = mod + "^" + kind + "^" + err + "^" + ex;
			UnityUtils.call(CALLBACK_CallApmSystem, msg);
		} catch (Exception e) {
		}
	}

	/**
	 * 简单退出
	 */
	public static void simpleExit() {
		// finish is requested first and then the own process is killed, so no code after this call
		// runs.
		UnityPlayer.currentActivity.finish();
		Process.killProcess(Process.myPid());
	}

	public static void toast(final String msg) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(UnityPlayer.currentActivity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 显示提示对话框
	 * @param title
	 * @param msg
	 * @param ok_label
	 * @param cancel_label
	 */
	public static void showConfirm(final String title, final String msg, final String ok_label, final String cancel_label, final OnClickListener onClickHandler) {
		// The dialog is built on the UI thread, so callers on other threads can use this method.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
				builder.setTitle(title);
				builder.setMessage(msg);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setPositiveButton(ok_label, onClickHandler);
				// A null or empty cancel label gives a one-button dialog. Both buttons share one
				// handler, which tells them apart by the button id.
				if(null != cancel_label && !cancel_label.equals("")){
					builder.setNegativeButton(cancel_label, onClickHandler);
				}
				final AlertDialog myDialog = builder.create();
				// With outside touches and the back key both ignored, a button press is the only
				// way to close the dialog.
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.setCancelable(false);
				myDialog.show();
			}
		});
	}

	public static void showConfirm(final String title, final String msg, final String ok_label, final OnClickListener onClickHandler) {
		showConfirm(title, msg, ok_label, "", onClickHandler);
	}

	public static void showConfirm(final String title, final String msg, final String ok_label, final String cancel_label, final String callback) {
		Log.i("showConfirm", String.format("%s, %s, %s, %s, %s", title, msg, ok_label, cancel_label, callback));

		showConfirm(title, msg, ok_label, cancel_label, new DialogInterface.OnClickListener() {// 定义按钮点击后的操作
			@Override
			public void onClick(DialogInterface dialog, int id) {
				String status = "";

				// 传递字符串作为回调参数
				if(id == DialogInterface.BUTTON_POSITIVE) {
					status = String.format("{\"id\":\"%s\",\"code\":\"1\"}", callback);
				} else if(id == DialogInterface.BUTTON_NEGATIVE) {
					status = String.format("{\"id\":\"%s\",\"code\":\"-1\"}", callback);
				}

				UnityUtils.call(CALLBACK_SHOW_CONFIRM, status);
			}
		});
	}

	/**
	 * 获取MD5
	 */
	public static String getMd5(byte[] bytes) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes);
			// The signum 1 keeps the digest positive. toString(16) drops leading zeros, so a
			// digest starting 0x0a gives 31 digits, and the loop pads it back to 32.
			BigInteger bigInt = new BigInteger(1, md.digest());
			String md5 = bigInt.toString(16);
			while(md5.length() < 32)
				md5 = "0" + md5;
			return  md5;
		} catch (Exception e) {
		}

		return "";
	}

	public static String getMd5(File file) {
		try {
			// If getFile fails it returns null, and update then throws inside the other overload,
			// so a missing file yields "".
			return getMd5(getFile(file));
		} catch (Exception e) {
		}
		return "";
	}

	public static byte[] getFile(File file) {
		try {
			FileInputStream fis = new FileInputStream(file);
			// The buffer is sized from available() and filled with one read call. Any exception,
			// such as a missing file, returns null.
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fis.close();
			return buffer;
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * 读取assets目录下文件
	 * @param file
	 * @return
	 */
	public static byte[] getAssetsFile(String file) {
		try {
			AssetManager am = UnityPlayer.currentActivity.getAssets();
			InputStream input = am.open(file);
			byte[] buffer = new byte[input.available()];
			input.read(buffer);
			input.close();
			return buffer;
		} catch (Exception e) {}

		return null;
	}

	public static boolean writeFile(File file, byte[] buffer) {
		// FileOutputStream replaces any existing content, and try-with-resources closes the stream
		// even after a failed write.
		try (FileOutputStream output = new FileOutputStream(file)) {
			output.write(buffer);
			output.flush();
			return true;
		} catch (Exception e) {
		}

		// False means the write or the close failed.
		return false;
	}
}
