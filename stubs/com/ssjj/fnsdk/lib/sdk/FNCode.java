// Stand-in for the game platform SDK's result codes: 0 is success, any other code a failure.
package com.ssjj.fnsdk.lib.sdk;

public class FNCode {
    public static boolean isSucc(int code) {
        return code == 0;
    }
}
