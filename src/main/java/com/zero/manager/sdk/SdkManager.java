/*
 * Bridges the game's script layer to a channel SDK. Methods that take a JSONObject are the entry
 * points; most return a string at once and report outcomes later through UnityUtils.SendLuaEvent
 * as JSON or plain strings. Startup runs start, then initSDK, which marks the SDK initialised,
 * installs the user listener, initialises sharing and starts the version check. Only a passing
 * check sets isCheckedVersion, registers the real-name listener and replays a login that was asked
 * for earlier. Login, switch and logout callbacks keep loginUser current, and most SDK calls that
 * touch the activity are posted to the UI thread.
 */
package com.zero.manager.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import com.ssjj.fnsdk.core.FNInfo;
import com.ssjj.fnsdk.core.SsjjFNListener;
import com.ssjj.fnsdk.core.SsjjFNParams;
import com.ssjj.fnsdk.core.SsjjFNSDK;
import com.ssjj.fnsdk.core.SsjjFNSpecial;
import com.ssjj.fnsdk.core.entity.SsjjFNProduct;
import com.ssjj.fnsdk.core.entity.SsjjFNTag;
import com.ssjj.fnsdk.core.entity.SsjjFNUser;
import com.ssjj.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.ssjj.fnsdk.core.listener.SsjjFNExitListener;
import com.ssjj.fnsdk.core.listener.SsjjFNPayListener;
import com.ssjj.fnsdk.core.listener.SsjjFNUserListener;
import com.ssjj.fnsdk.core.share.FNShare;
import com.sy7.ActivityUtils;
import com.sy7.ErrorCode;
import com.sy7.UnityUtils;
import com.unity3d.player.UnityPlayer;
import com.zero.define.NativeDefine;
import com.zero.main.BaseManager;
import com.zero.tools.ZLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session state lives in plain fields, neither synchronized nor volatile. They are written from
 * UI-thread runnables and SDK callbacks, and read by the string getters, which callers invoke
 * directly without posting.
 */
public class SdkManager extends BaseManager {
    /**
     * Set true inside initSDK's runnable. exit uses it to decide whether to release sharing and go
     * through the SDK exit, and isSDKInit reports it.
     */
    private boolean isInited = false;
    /**
     * Becomes true only in checkAppVersionOk. Until then login is deferred, and switchUser and
     * logout do nothing.
     */
    private boolean isCheckedVersion = false;
    /**
     * Mirrors the last value passed to changeIsDowningApk; getIsDowningApk returns it as "1" or
     * "0".
     */
    private boolean isDowningApk = false;
    /**
     * User from the latest login or switch callback. It is cleared on login failure, cancel,
     * logout or a JSON build error. login skips the SDK login call while it is non-null, and
     * getLoginUser serialises it.
     */
    private SsjjFNUser loginUser = null;
    /**
     * Records a login request made before the version check passed, so that checkAppVersionOk can
     * replay it once.
     */
    private boolean isNeedCallLoginAfterCheckVersion = false;

    /**
     * Snapshot of the latest real-name callback, reset to 0 each time the version check passes and
     * read by getSDKRealNameValues. A field the latest callback did not touch keeps its earlier
     * value.
     */
    private int sdkRealNameCode = 0;
    private int sdkRealNameAge = 0;
    private int sdkRealNameLoginMode = 0;
    private int sdkRealNamePayMode = 0;
    private int sdkRealNameState = 0;

    public String isSDKEnabled(JSONObject json) throws JSONException {
        return isSDKEnabled() ? "true" : "false";
    }

    public String getIsDowningApk(JSONObject json) throws JSONException {
        return isDowningApk ? "1" : "0";
    }

    /**
     * Reports isInited, which is set from initSDK's runnable, so it stays "false" until start's
     * posted work has run on the UI thread.
     */
    public String isSDKInit(JSONObject json) throws JSONException {
        if (isInited) {
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * Always true, so start always attempts initSDK.
     */
    public boolean isSDKEnabled() {
        return true;
    }

    @Override
    public void start(Bundle bundle) {
        // This runnable already runs on the UI thread, so initSDK's own runOnUiThread call
        // executes its action immediately. Exceptions from the listener setup, the sharing init or
        // the version-check call therefore reach this catch and are shown as a toast.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.this.isSDKEnabled()) {
                    try {
                        SdkManager.this.initSDK();
                    } catch (Exception e) {
                        ActivityUtils.toast(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Setting isInited first means an exit chosen from the version-check dialog goes through the
     * SDK exit path. Installing the user listener before checkAppVersion means login results that
     * follow the check have a receiver.
     */
    private void initSDK() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.this.isInited = true;
                SdkManager.this.setUserListener();
                FNShare.getInstance().init(UnityPlayer.currentActivity);
                SdkManager.this.checkAppVersion();
            }
        });
    }

    /**
     * Asks the SDK for an update check; this callback is the only place the check can pass. Codes
     * 1 and 7 call checkAppVersionOk, -1 offers retry or exit, and 8 exits. Codes 5 and 6 mark a
     * download as running and 10 clears it. The listed no-op codes, and any other code, leave
     * state unchanged.
     */
    private void checkAppVersion() {
        SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "checkUpdate", null, new SsjjFNListener() {

            @Override
            public void onCallback(int code, String msg, SsjjFNParams params) {
                if (code == 1) {
                    SdkManager.this.checkAppVersionOk();
                } else if (code == -1) {
                    // Retry re-enters checkAppVersion with a fresh callback, so repeated failures
                    // can loop through this dialog until the check passes or the player exits.
                    ActivityUtils.showConfirm("提示", String.format("检测版本失败 (%s)", ErrorCode.CheckUpdateFailed), "重试", "退出", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                SdkManager.this.checkAppVersion();
                            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                SdkManager.this.exit();
                            }
                        }
                    });
                } else if (code == -6 || code == 9 || code == -7 || code == 3 || code == 4) {
                    // these codes need no handling
                } else if (code == 5) {
                    SdkManager.this.changeIsDowningApk(true);
                } else if (code == 6) {
                    SdkManager.this.changeIsDowningApk(true);
                } else if (code == 7) {
                    // Clears the download flag before passing the check, so the script layer sees
                    // the flag drop before any deferred login starts.
                    SdkManager.this.changeIsDowningApk(false);
                    SdkManager.this.checkAppVersionOk();
                } else if (code == 8) {
                    // Goes through exit(), which releases sharing and the SDK, because isInited is
                    // already true whenever this callback can run.
                    SdkManager.this.exit();
                } else if (code == 10) {
                    SdkManager.this.changeIsDowningApk(false);
                }
            }
        });
    }

    /**
     * Updates the flag, then tells the script layer. A failing UnityUtils.call is swallowed, so
     * the stored flag stays updated either way.
     */
    private void changeIsDowningApk(boolean isDowning) {
        isDowningApk = isDowning;
        try {
            UnityUtils.call("HandleChangeIsDowningApk", isDowning ? "1" : "0");
        } catch (Exception e) {
        }
    }

    /**
     * Runs on each passing callback, so the real-name listener is re-registered and its values
     * reset each time. A deferred login is replayed here, and login clears the pending flag itself
     * once it sees the check has passed.
     */
    private void checkAppVersionOk() {
        isCheckedVersion = true;
        initSDKRealNameCallback();
        if (isNeedCallLoginAfterCheckVersion) {
            login();
        }
    }

    /**
     * Installs one listener for the session. Every outcome becomes a JSON string with an "op"
     * field and is sent as a Lua event: "1" for login or switch success, "-1" for failure, "-2"
     * for cancel and "5" for logout.
     */
    private void setUserListener() {

        SsjjFNSDK.getInstance().setUserListener(new SsjjFNUserListener() {

            @Override
            public void onSwitchUser(SsjjFNUser user) {
                String json;
                try {
                    // Builds the same payload as a login success but sends it on the switch-user
                    // event. loginUser is set only after the JSON builds, so a put failure leaves
                    // no user stored.
                    JSONObject obj = new JSONObject();
                    obj.put("op", "1");
                    obj.put("name", user.name);
                    obj.put("uid", user.uid);
                    obj.put("ext", user.ext);
                    json = obj.toString();

                    SdkManager.this.loginUser = user;

                } catch (Exception e) {
                    // Fallback built by hand. Backslashes are escaped before quotes, because doing
                    // quotes first would double the backslash just added. Example: message a"b\c
                    // becomes a\"b\\c inside the quoted errorMsg.
                    json = String.format("{\"op\":\"1\",\"errorMsg\":\"%s\"}", e.getMessage().replace("\\", "\\\\").replace("\"", "\\\""));

                    SdkManager.this.loginUser = null;
                }
                UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_SWITCH_USER, json);
            }

            @Override
            public void onLogoutException(String msg) {
                // The raw message is escaped the same way and sent with op "-1" on the logout
                // event; loginUser is left as it was.
                String errJson = String.format("{\"op\":\"-1\",\"errorMsg\":\"%s\"}", msg.replace("\\", "\\\\").replace("\"", "\\\""));
                UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_LOGOUT, errJson);
            }

            @Override
            public void onLogout() {
                // Shared with switchUser and logout, which call it directly when the SDK offers no
                // logout of its own.
                SdkManager.this._onLogout();
            }

            @Override
            public void onLoginSucceed(SsjjFNUser user) {
                String json;
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("op", "1");
                    obj.put("name", user.name);
                    obj.put("uid", user.uid);
                    obj.put("ext", user.ext);
                    json = obj.toString();

                    SdkManager.this.loginUser = user;

                } catch (Exception e) {
                    json = String.format("{\"op\":\"1\",\"errorMsg\":\"%s\"}", e.getMessage().replace("\\", "\\\\").replace("\"", "\\\""));

                    SdkManager.this.loginUser = null;
                }
                // Success and JSON-failure payloads both go to the login event with op "1", so the
                // script layer must check for errorMsg even on success.
                UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_LOGIN, json);
            }

            @Override
            public void onLoginFailed(String err) {
                // Cleared first so that a later login() call is allowed to start a new SDK login.
                SdkManager.this.loginUser = null;
                String deviceId = null;
                try {
                    // The device id lookup is best effort. If it throws, deviceId stays null, and
                    // String.format prints it as "null".
                    deviceId = FNInfo.getDeviceId(UnityPlayer.currentActivity);
                } catch (Exception e) {
                }
                // Three semicolon-separated parts: the fixed failure text, the device id, then the
                // id and error joined by a space. Example: id abc and error timeout give "<fixed
                // text>;abc;abc timeout".
                String errMsg = String.format("%s;%s;%s", "登录失败", deviceId, deviceId + " " + err);
                String errJson;
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("op", "-1");
                    obj.put("errorMsg", errMsg);
                    errJson = obj.toString();
                } catch (Exception e) {
                    errJson = String.format("{\"op\":\"-1\",\"errorMsg\":\"%s\"}", e.getMessage().replace("\\", "\\\\").replace("\"", "\\\""));
                }
                UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_LOGIN, errJson);
            }

            @Override
            public void onLoginCancel() {
                // Cancel clears the user and reports op "-2" on the login event, the same event
                // used for success and failure.
                SdkManager.this.loginUser = null;

                String canceljson;
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("op", "-2");
                    obj.put("errorMsg", "登录取消");
                    canceljson = obj.toString();
                } catch (Exception e) {
                    canceljson = String.format("{\"op\":\"-2\",\"errorMsg\":\"%s\"}", e.getMessage().replace("\\", "\\\\").replace("\"", "\\\""));
                }
                UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_LOGIN, canceljson);
            }
        });


    }

    private void _onLogout() {
        // Clears the user before notifying, so a login() issued in response to this event reaches
        // the SDK.
        loginUser = null;

        String json;
        try {
            JSONObject obj = new JSONObject();
            obj.put("op", "5");
            json = obj.toString();
        } catch (Exception e) {
            json = String.format("{\"op\":\"5\",\"errorMsg\":\"%s\"}", e.getMessage().replace("\\", "\\\\").replace("\"", "\\\""));
        }
        UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_LOGOUT, json);
    }

    /**
     * Runs on the UI thread. Before the version check passes it only records the request.
     * Afterwards it clears that record and starts an SDK login unless a user is already held, so
     * repeated calls while logged in send nothing.
     */
    public void login() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.this.isCheckedVersion) {
                    SdkManager.this.isNeedCallLoginAfterCheckVersion = false;
                    if (SdkManager.this.loginUser == null) {
                        SsjjFNSDK.getInstance().login(UnityPlayer.currentActivity);
                    }
                } else {
                    SdkManager.this.isNeedCallLoginAfterCheckVersion = true;
                }
            }
        });
    }

    /**
     * Returns "" at once. The outcome arrives later as a login event, or not at all when a user is
     * already logged in.
     */
    public String login(JSONObject json) throws JSONException {
        login();

        return "";
    }

    public String setOauth(JSONObject json) throws JSONException {
        // Read on the caller's thread, so a missing oauthData throws JSONException to the caller
        // before anything is posted.
        final String oauthData = json.getString("oauthData");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().setOauthData(UnityPlayer.currentActivity, oauthData);
            }
        });
        return "";
    }

    public String checkSwitchUserApi(JSONObject json) throws JSONException {
        // True when either switching or logout is supported, matching the two SDK paths switchUser
        // can take.
        if (SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_switchUser)
                || SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_logout)) {
            return "true";
        } else {
            return "false";
        }
    }

    public String switchUser(JSONObject json) throws JSONException {
        // Does nothing before the version check passes, and sends no event in that case.
        if (!isCheckedVersion) {
            return "";
        }
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Uses the raw channel tag. One tag goes to a special bind-info call and reports
                // through the bind-phone event instead of switching or logging out.
                String channel = FNInfo.getRawFNPTag();
                if ("4399jm".equals(channel)) {
                    SsjjFNSpecial.getInstance().invoke(
                            UnityPlayer.currentActivity,
                            "4399SenselessAccountSetFunc",
                            null,
                            new SsjjFNListener() {

                                @Override
                                public void onCallback(int tag, String msg,
                                                       SsjjFNParams params) {
                                    // Unlike isBindPhone, the tag is not checked here, so every
                                    // callback sends the bind-info value.
                                    String bindPhoneMap = (String) params.getObj("4399_param_get_bindinfo");
                                    UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_IS_BIND_PHONE, bindPhoneMap);
                                }
                            });
                } else {
                    // Prefers the SDK switch, except on the "manling" channel. It then falls back
                    // to the SDK logout, and finally to a local logout event.
                    boolean showSwitchBtn = SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_switchUser);
                    boolean specCh = "manling".equals(channel);
                    if (showSwitchBtn && !specCh) {
                        SsjjFNSDK.getInstance().switchUser(UnityPlayer.currentActivity);
                    } else if (SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_logout)) {
                        SsjjFNSDK.getInstance().logout(UnityPlayer.currentActivity);
                    } else {
                        SdkManager.this._onLogout();
                    }
                }
            }
        });
        return "";
    }

    public String logout(JSONObject json) throws JSONException {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ignored before the version check passes. Afterwards it uses the SDK logout when
                // supported, or else sends the logout event locally.
                if (SdkManager.this.isCheckedVersion) {
                    if (SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_logout)) {
                        SsjjFNSDK.getInstance().logout(UnityPlayer.currentActivity);
                    } else {
                        SdkManager.this._onLogout();
                    }
                }
            }
        });

        return "";
    }

    public String pay(JSONObject json) throws JSONException {
        // All thirteen fields are read as strings on the caller's thread, so any missing key
        // throws JSONException to the caller and nothing is posted.
        final String uid = json.getString("uid");
        final String productName = json.getString("productName");
        final String productDesc = json.getString("productDesc");
        final String price = json.getString("price");
        final String productCount = json.getString("productCount");
        final String rate = json.getString("rate");
        final String productId = json.getString("productId");
        final String coinName = json.getString("coinName");
        final String callbackInfo = json.getString("callbackInfo");
        final String serverId = json.getString("serverId");
        final String roleName = json.getString("roleName");
        final String roleId = json.getString("roleId");
        final String level = json.getString("level");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNProduct product = new SsjjFNProduct();

                product.uid = uid;
                product.productName = productName;
                product.productDesc = productDesc;

                product.price = price;
                product.productCount = productCount;
                // rate must be a decimal integer string such as "10". It is parsed here on the UI
                // thread, after pay has already returned "" to the caller.
                product.rate = Integer.parseInt(rate);

                product.productId = productId;
                product.coinName = coinName;
                product.callbackInfo = callbackInfo;
                product.serverId = serverId;
                product.roleName = roleName;
                product.roleId = roleId;
                product.level = level;

                // Each outcome is echoed on the pay event with uid, productId and roleId from the
                // request, so the script layer can match it to the order. Op "1" means success,
                // "-1" failure with errorMsg, and "-2" cancel.
                SsjjFNSDK.getInstance().pay(UnityPlayer.currentActivity, product, new SsjjFNPayListener() {
                    @Override
                    public void onSucceed() {
                        String json;
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("op", "1");
                            obj.put("uid", uid);
                            obj.put("productId", productId);
                            obj.put("roleId", roleId);
                            json = obj.toString();

                        } catch (Exception e) {
                            // Hand-built fallback carrying the same op and three identifiers.
                            json = String.format("{\"op\":\"1\",\"uid\":\"%s\",\"productId\":\"%s\",\"roleId\":\"%s\"}", uid, productId, roleId);
                        }
                        UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_PAY, json);
                    }

                    @Override
                    public void onFailed(String err) {
                        String json;
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("op", "-1");
                            obj.put("uid", uid);
                            obj.put("productId", productId);
                            obj.put("roleId", roleId);
                            obj.put("errorMsg", err);
                            json = obj.toString();
                        } catch (Exception e) {
                            // This fallback keeps op "-1" and the identifiers but carries no
                            // errorMsg.
                            json = String.format("{\"op\":\"-1\",\"uid\":\"%s\",\"productId\":\"%s\",\"roleId\":\"%s\"}", uid, productId, roleId);
                        }
                        UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_PAY, json);
                    }

                    @Override
                    public void onCancel() {
                        String json;
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("op", "-2");
                            obj.put("uid", uid);
                            obj.put("productId", productId);
                            obj.put("roleId", roleId);
                            json = obj.toString();
                        } catch (Exception e) {
                            json = String.format("{\"op\":\"-2\",\"uid\":\"%s\",\"productId\":\"%s\",\"roleId\":\"%s\"}", uid, productId, roleId);
                        }
                        UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_PAY, json);
                    }
                });
            }
        });

        return "";
    }

    public String logPayFinish(JSONObject json) throws JSONException {
        // Reads the same fields and builds the same product as pay, but on the caller's thread. A
        // bad rate throws NumberFormatException to the caller. The SDK call gets no listener, so
        // no event follows.
        final String uid = json.getString("uid");
        final String productName = json.getString("productName");
        final String productDesc = json.getString("productDesc");
        final String price = json.getString("price");
        final String productCount = json.getString("productCount");
        final String rate = json.getString("rate");
        final String productId = json.getString("productId");
        final String coinName = json.getString("coinName");
        final String callbackInfo = json.getString("callbackInfo");
        final String serverId = json.getString("serverId");
        final String roleName = json.getString("roleName");
        final String roleId = json.getString("roleId");
        final String level = json.getString("level");


        SsjjFNProduct product = new SsjjFNProduct();

        product.uid = uid;
        product.productName = productName;
        product.productDesc = productDesc;

        product.price = price;
        product.productCount = productCount;
        product.rate = Integer.parseInt(rate);

        product.productId = productId;
        product.coinName = coinName;
        product.callbackInfo = callbackInfo;
        product.serverId = serverId;
        product.roleName = roleName;
        product.roleId = roleId;
        product.level = level;

        SsjjFNParams params = new SsjjFNParams();
        params.putObj("param_pay_productinfo", product);
        ZLogger.Info("call func_logPayFinish", productId);
        SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "func_logPayFinish", params, null);
        return "";
    }

    public String showExitDialog(JSONObject json) throws JSONException {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Prefers the platform's own exit dialog. Cancelling it does nothing, while
                // confirming goes through exit().
                if (SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog)) {
                    SsjjFNSDK.getInstance().showPlatformExitDialog(new SsjjFNExitDialogListener() {

                        @Override
                        public void onExit() {
                            SdkManager.this.exit();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {

                    // Fallback dialog with exit and cancel buttons. Both dismiss it, and only exit
                    // continues to exit().
                    AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
                    builder.setMessage("确定退出游戏吗？");
                    builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SdkManager.this.exit();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
        return "";
    }

    public String exit(JSONObject json) throws JSONException {
        // Delegates to exit() and returns "" at once; the process ends later on the UI thread.
        this.exit();

        return "";
    }

    /**
     * Unlike the other bridge methods it returns nothing. Its single confirm button restarts the
     * activity through ActivityUtils.
     */
    public void restart(JSONObject json) throws JSONException {
        ActivityUtils.showConfirm("提示", "检测到更新, 需要重新启动应用", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityUtils.restartActivityDelay(1);
            }
        });
    }

    /**
     * Before init it exits at once. After init it releases sharing and exits only from the SDK
     * exit listener's onCompleted callback.
     */
    public void exit() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isInited) {
                    FNShare.getInstance().release(UnityPlayer.currentActivity);
                    SsjjFNSDK.getInstance().exit(new SsjjFNExitListener() {
                        @Override
                        public void onCompleted() {
                            ActivityUtils.simpleExit();
                        }
                    });
                } else {
                    ActivityUtils.simpleExit();
                }
            }
        });
    }

    /**
     * Collects device and channel values into one JSON object. Any exception from a lookup or put
     * drops the whole object and returns "" instead.
     */
    public String getFnInfo(JSONObject json) throws JSONException {
        try {
            JSONObject obj = new JSONObject();
            obj.put("deviceId", FNInfo.getDeviceId(UnityPlayer.currentActivity));
            obj.put("deviceName", FNInfo.getDeviceName());
            obj.put("deviceType", FNInfo.getDeviceType());
            obj.put("channelFN", FNInfo.getFNChannel());
            obj.put("fngid", FNInfo.getFNGid());
            obj.put("fnpid", FNInfo.getFNPid());
            obj.put("fnptag", FNInfo.getFNPTag());
            obj.put("fnpidraw", FNInfo.getRawFNPid());
            obj.put("fnptagraw", FNInfo.getRawFNPTag());
            obj.put("SYChannel", FNInfo.getSYChannel());
            obj.put("channelType", FNInfo.getValue("channelType"));
            obj.put("UnionFNPid", FNInfo.getValue("fnpidunion"));
            obj.put("MnqTag", FNInfo.getValue("mnqTag"));
            obj.put("YDCid", FNInfo.getValue("cid"));

            return obj.toString();
        } catch (Exception e) {
        }
        return "";

    }

    public String getLoginUser(JSONObject json) throws JSONException {
        // Returns "" when no user is held, so callers treat an empty string as logged out.
        if (loginUser == null) {
            return "";
        }
        try {
            JSONObject obj = new JSONObject();

            obj.put("uid", loginUser.uid);
            obj.put("name", loginUser.name);
            obj.put("ext", loginUser.ext);

            return obj.toString();
        } catch (Exception e) {
            return "";
        }

    }

    public String hasCutout(JSONObject json) throws JSONException {
        // The result is asynchronous: tag 0 sends "true" on the cutout event and any other tag
        // "false". The method itself returns "" at once.
        SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "hasCutout", null, new SsjjFNListener() {

            @Override
            public void onCallback(int tag, String msg, SsjjFNParams params) {
                if (tag == 0) {
                    UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_HAS_CUTOUT, "true");
                } else {
                    UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_HAS_CUTOUT, "false");
                }
            }
        });

        return "";
    }

    public String getStatusBarHeight(JSONObject json) throws JSONException {
        SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "getStatusBarHeight", null, new SsjjFNListener() {

            @Override
            public void onCallback(int tag, String err, SsjjFNParams params) {
                // When params are present, their JSON form is forwarded. Null params send no
                // event, so the script layer gets no reply in that case.
                if (params != null) {
                    UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_STATUSBAR_HEIGHT,
                            params.toJson());
                }
            }
        });

        return "";
    }

    public String getCutoutSize(JSONObject json) throws JSONException {
        SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "getCutoutSize", null, new SsjjFNListener() {

            @Override
            public void onCallback(int tag, String err, SsjjFNParams params) {
                // As with the status bar height, no event is sent when params is null.
                if (params != null) {
                    UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_CUTOUT_SIZE,
                            params.toJson());
                }
            }
        });

        return "";
    }

    public String requestPermission(JSONObject json) throws JSONException {
        final String permissions = json.getString("permissions");
        final String msg = json.getString("msg");
        // Runtime permission checks apply from API 23 (Build.VERSION_CODES.M). On older devices
        // the method answers "true" synchronously and sends no event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SsjjFNParams params = new SsjjFNParams();
            params.put("msg", msg);
            params.put("permissions", permissions);
            params.put("needShowCustomRequestDialog", "true");
            // needShowCustomRequestDialog is passed as the string "true"; the result comes back as
            // an event in one of two shapes.
            SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "checkPermissions", params, new SsjjFNListener() {
                @Override
                public void onCallback(int tag, String err, SsjjFNParams params) {

                    // Tag 0 sends "permissions;err"; other tags send "false;err,permissions".
                    // Example: permissions "CAMERA", err "denied" and tag 1 give
                    // "false;denied,CAMERA".
                    if (tag == 0) {
                        UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_REQUEST_PERMISSION,
                                String.format("%s;%s", permissions, err));
                    } else {
                        UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_REQUEST_PERMISSION,
                                String.format("%s;%s,%s", "false", err, permissions));
                    }
                }
            });
        } else {
            return "true";
        }
        return "";
    }

    public String isSupportFunc(JSONObject json) throws JSONException {
        // Passes the script's key straight to the SDK support check.
        String funcName = json.getString("key");
        if (SsjjFNSDK.getInstance().isSurportFunc(funcName)) {
            return "true";
        } else {
            return "false";
        }
    }

    public String openQRScan(JSONObject json) throws JSONException {
        final String callbackInfo = json.getString("callbackInfo");

        // An unsupported scan returns "" with no event, the same reply as a started scan, so
        // callers cannot tell the two apart from the return value.
        if (!SsjjFNSDK.getInstance().isSurportFunc("openQRScan")) {
            return "";
        } else {
            SsjjFNParams params = new SsjjFNParams();
            params.put("callbackInfo", callbackInfo);
            SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "openQRScan", params, new SsjjFNListener() {
                @Override
                public void onCallback(final int code, final String msg, SsjjFNParams params) {
                    // Posted to the UI thread, where the failure toast is shown. Codes 0, 1 and 2
                    // map to succeed, failed and cancel; any other code is only logged.
                    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ZLogger.Warning("openQRScan, code = " + code);
                            if (code == 0) {
                                UnityUtils.SendLuaEvent("NativeDefine.EVENT_SDK_MANAGER_QR_SCAN", "succeed");
                            } else if (code == 1) {
                                ActivityUtils.toast(msg);
                                UnityUtils.SendLuaEvent("NativeDefine.EVENT_SDK_MANAGER_QR_SCAN", "failed");
                            } else if (code == 2) {
                                UnityUtils.SendLuaEvent("NativeDefine.EVENT_SDK_MANAGER_QR_SCAN", "cancel");
                            }
                        }
                    });
                }
            });
        }
        return "";
    }

    public String showAssistant(JSONObject json) throws JSONException {
        // The five show and close helpers from here on call the SDK only when it reports the
        // feature. Unsupported features are ignored without notice, and each helper returns "".
        if (SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_showFloatBar)) {
            SsjjFNSDK.getInstance().showFloatBar(UnityPlayer.currentActivity);
        }

        return "";
    }

    public String closeAssistant(JSONObject json) throws JSONException {
        if (SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_hideFloatBar)) {
            SsjjFNSDK.getInstance().hideFloatBar(UnityPlayer.currentActivity);
        }

        return "";
    }

    public String showBBS(JSONObject json) throws JSONException {
        if (SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_showBBS)) {
            SsjjFNSDK.getInstance().showBBS(UnityPlayer.currentActivity);
        }

        return "";
    }

    public String showGameCenter(JSONObject json) throws JSONException {
        if (SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_showGameCenter)) {
            SsjjFNSDK.getInstance().showGameCenter(UnityPlayer.currentActivity);
        }

        return "";
    }

    public String showUserCenter(JSONObject json) throws JSONException {
        if (SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_showUserCenter)) {
            SsjjFNSDK.getInstance().showUserCenter(UnityPlayer.currentActivity);
        }

        return "";
    }

    public String isDefaultSelectUA(JSONObject json) throws JSONException {
        // Tag 0 sends "true" on the default-select event and any other tag "false"; the method
        // returns "" before that.
        SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "isDefaultSelect", null, new SsjjFNListener() {

            @Override
            public void onCallback(int tag, String msg, SsjjFNParams params) {
                if (tag == 0) {
                    UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_IS_DEFAULT_SELECT_UA, "true");
                } else {
                    UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_IS_DEFAULT_SELECT_UA, "false");
                }
            }
        });

        return "";
    }

    public String showUserAgreement(JSONObject json) throws JSONException {
        // Opens an SDK web view of the given type, not full screen, with no listener, so no event
        // follows. Nothing happens if showWebView is unsupported.
        String type = json.getString("webType");
        if (SsjjFNSDK.getInstance().isSurportFunc("showWebView")) {
            SsjjFNParams params = new SsjjFNParams();
            params.put("webType", type);
            params.put("fullScreen", "false");
            SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "showWebView", params, null);
        }

        return "";
    }

    public String showWebView(JSONObject json) throws JSONException {
        // The webType sent is always "activity".
        String webUrl = json.getString("webUrl");
        // Tag 0 sends "true" and tag 1 "false" on the web-view event. Other tags, and an
        // unsupported web view, send nothing.
        String orientation = json.getString("orientation");
        if (SsjjFNSDK.getInstance().isSurportFunc("showWebView")) {
            SsjjFNParams params = new SsjjFNParams();
            params.put("webType", "activity");
            params.put("webUrl", webUrl);
            params.put("orientation", orientation);
            SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "showWebView", params, new SsjjFNListener() {
                @Override
                public void onCallback(int tag, String msg, SsjjFNParams params) {
                    if (tag == 0) {
                        UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_SHOW_WEB_VIEW, "true");
                    } else if (tag == 1) {
                        UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_SHOW_WEB_VIEW, "false");
                    }
                }
            });
        }
        return "";
    }

    public String isBindPhone(JSONObject json) throws JSONException {
        // Tag 5 forwards the bind-info string, while tags 4 and 0 both send "unknown". Any other
        // tag sends no event, and the method returns "" at once.
        SsjjFNSpecial.getInstance().invoke(UnityPlayer.currentActivity, "4399SenselessGetBindInfo", null, new SsjjFNListener() {
            @Override
            public void onCallback(int tag, String msg, SsjjFNParams params) {
                if (tag == 5) {
                    String bindPhoneMap = (String) params.getObj("4399_param_get_bindinfo");
                    UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_IS_BIND_PHONE, bindPhoneMap);
                } else if (tag == 4) {
                    UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_IS_BIND_PHONE, "unknown");
                } else if (tag == 0) {
                    UnityUtils.SendLuaEvent(NativeDefine.EVENT_SDK_MANAGER_IS_BIND_PHONE, "unknown");
                }
            }
        });

        return "";
    }

    private void initSDKRealNameCallback() {
        // Reset before re-registering so values from a previous check do not survive; each passing
        // version check repeats this.
        this.sdkRealNameCode = 0;
        this.sdkRealNameAge = 0;
        this.sdkRealNameLoginMode = 0;
        this.sdkRealNamePayMode = 0;
        this.sdkRealNameState = 0;

        SsjjFNParams params = new SsjjFNParams();
        // Asks the SDK to use its own real-name dialog, while this listener stores what it
        // reports.
        params.put("isUseSDKRealNameDialog", "true");
        SsjjFNSpecial.getInstance().invoke(UnityPlayer.currentActivity, "setCallbackRealNameStateListener", params, new SsjjFNListener() {

            @Override
            public void onCallback(int code, String msg, SsjjFNParams params) {
                // The code is always stored. Code 0 updates only age. Other codes update login
                // mode, pay mode and state when params exist, each defaulting to -1 when its key
                // is absent. Fields not updated keep earlier values, so code 0 after code 1 leaves
                // the modes and state from code 1.
                SdkManager.this.sdkRealNameCode = code;

                if (code == 0) {
                    SdkManager.this.sdkRealNameAge = params.get("age", -1);
                } else if (params != null) {
                    SdkManager.this.sdkRealNameLoginMode = params.get("loginMode", -1);
                    SdkManager.this.sdkRealNamePayMode = params.get("payMode", -1);
                    int state = params.get("state", -1);
                    SdkManager.this.sdkRealNameState = state;
                    if (state == 101) {
                        params.get("mode", -1);
                    }
                }

            }
        });
    }

    public String getSDKRealNameValues(JSONObject json) throws JSONException {
        // Serialises the five real-name fields into one JSON object. Before any callback arrives,
        // every value is 0.
        JSONObject obj = new JSONObject();
        obj.put("code", this.sdkRealNameCode);
        obj.put("age", this.sdkRealNameAge);
        obj.put("loginMode", this.sdkRealNameLoginMode);
        obj.put("payMode", this.sdkRealNamePayMode);
        obj.put("state", this.sdkRealNameState);
        return obj.toString();
    }
}
