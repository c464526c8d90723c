/*
 * Network status codes reported to Lua as numeric strings "0" to "7", running from no context and
 * no network through Wi-Fi to 2G-5G mobile.
 */
package com.zero.main;

public class ConstData {
    //当前网络状态（发送给Lua）
    public static final String NETWORK_NO_CONTEXT = "0";//没有上下文
    public static final String NETWORK_NO_NETWORK = "1";//没有网络
    public static final String NETWORK_NO_WIFI = "2";//没有Wifi（但是有流量）
    public static final String NETWORK_WIFI = "3";//有Wifi
    public static final String NETWORK_2G = "4";//2G网络
    public static final String NETWORK_3G = "5";//3G网络
    public static final String NETWORK_4G = "6";//4G网络
    public static final String NETWORK_5G = "7";//5G网络
}
