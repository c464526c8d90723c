// Stand-in for the game platform SDK's result listener.
package com.ssjj.fnsdk.core;

public interface SsjjFNListener {
    void onCallback(int code, String msg, SsjjFNParams params);
}
