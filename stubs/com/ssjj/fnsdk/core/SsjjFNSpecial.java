// Stand-in for the game platform SDK's special functions: the real-name listener is called back
// once with code 0 and no age; any other function answers tag 4 (not known).
package com.ssjj.fnsdk.core;

import android.app.Activity;

public class SsjjFNSpecial {
    private static final SsjjFNSpecial instance = new SsjjFNSpecial();

    public static SsjjFNSpecial getInstance() {
        return instance;
    }

    public void invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        if ("setCallbackRealNameStateListener".equals(funcName)) {
            listener.onCallback(0, "", new SsjjFNParams());
        } else {
            listener.onCallback(4, "not known", new SsjjFNParams());
        }
    }
}
