// Stand-in for the game platform SDK's pay listener.
package com.ssjj.fnsdk.core.listener;

public interface SsjjFNPayListener {
    void onSucceed();

    void onFailed(String err);

    void onCancel();
}
