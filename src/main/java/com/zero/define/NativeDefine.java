/*
 * Holds the strings that the native side and Lua share: result values that methods reached through
 * ZeroMain.callByJson return, and event names sent to Lua. Each event name is the text
 * "NativeDefine." followed by its field name, which keeps the event strings distinct.
 */
package com.zero.define;

public class NativeDefine {
    /**
     * BackgroundManager.getApplicationStatus returns this or RESULT_FALSE as plain text, not
     * booleans, so the receiving side must compare against the strings.
     */
    public static final String RESULT_TRUE = "true";//结果为true（发送给Lua）
    public static final String RESULT_FALSE = "false";//结果为false（发送给Lua）
    public static final String RESULT_UNKNOWN = "unknown";//结果未知（发送给Lua）
    /**
     * ZeroMain.callByJson also returns an empty string when an invoked method returns null, so the
     * caller cannot tell that case from this value.
     */
    public static final String RESULT_NOTHING = "";//无结果（发送给Lua）
    public static final String RESULT_NOT_SUPPORT = "notSupport";//不支持（发送给Lua）

    public static final String EVENT_SHARE = "NativeDefine.EVENT_SHARE";//分享
    public static final String EVENT_UTILS_MANAGER_GET_TEXT_FROM_CLIPBOARD = "NativeDefine.EVENT_UTILS_MANAGER_GET_TEXT_FROM_CLIPBOARD";//从剪切板获取文本
    public static final String EVENT_UTILS_MANAGER_NETWORK_STATUS = "NativeDefine.EVENT_UTILS_MANAGER_NETWORK_STATUS";
    public static final String EVENT_SDK_MANAGER_LOGIN = "NativeDefine.EVENT_SDK_MANAGER_LOGIN";//登录
    public static final String EVENT_SDK_MANAGER_LOGOUT = "NativeDefine.EVENT_SDK_MANAGER_LOGOUT";//登出
    public static final String EVENT_SDK_MANAGER_IS_BIND_PHONE = "NativeDefine.EVENT_SDK_MANAGER_IS_BIND_PHONE";//是否绑定手机号
    public static final String EVENT_SDK_MANAGER_SWITCH_USER = "NativeDefine.EVENT_SDK_MANAGER_SWITCH_USER";//切换用户信息
    public static final String EVENT_SDK_MANAGER_SHOW_WEB_VIEW = "NativeDefine.EVENT_SDK_MANAGER_SHOW_WEB_VIEW";//显示WebView
    public static final String EVENT_SDK_MANAGER_CODE_BACK = "NativeDefine.EVENT_SDK_MANAGER_CODE_BACK";
    public static final String EVENT_SDK_MANAGER_HAS_CUTOUT = "NativeDefine.EVENT_SDK_MANAGER_HAS_CUTOUT";//是否有刘海屏
    public static final String EVENT_SDK_MANAGER_CUTOUT_SIZE = "NativeDefine.EVENT_SDK_MANAGER_CUTOUT_SIZE";//返回刘海屏尺寸
    public static final String EVENT_SDK_MANAGER_STATUSBAR_HEIGHT = "NativeDefine.EVENT_SDK_MANAGER_STATUSBAR_HEIGHT";//状态栏高度
    public static final String EVENT_SDK_MANAGER_REQUEST_PERMISSION = "NativeDefine.EVENT_SDK_MANAGER_REQUEST_PERMISSION";//请求权限
    public static final String EVENT_SDK_MANAGER_PAY = "NativeDefine.EVENT_SDK_MANAGER_PAY";//支付
    public static final String EVENT_SDK_MANAGER_IS_DEFAULT_SELECT_UA = "NativeDefine.EVENT_SDK_MANAGER_IS_DEFAULT_SELECT_UA";
    /**
     * Sent only by BackgroundManager, and only when its foreground flag actually flips.
     */
    public static final String EVENT_BACKGROUND_MANAGER_STATUS_CHANGED = "NativeDefine.EVENT_BACKGROUND_MANAGER_STATUS_CHANGED";//前后台状态变化



}
