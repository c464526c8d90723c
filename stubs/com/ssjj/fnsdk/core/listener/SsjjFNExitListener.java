// Stand-in for the game platform SDK's exit listener.
package com.ssjj.fnsdk.core.listener;

public interface SsjjFNExitListener {
    void onCompleted();
}
