// Stand-in for the game platform SDK's callback type.
package com.ssjj.fnsdk.lib.sdk;

public interface FNBack {
    void onBack(int code, String error, FNParam params);
}
