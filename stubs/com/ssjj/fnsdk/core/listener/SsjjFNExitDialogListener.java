// Stand-in for the game platform SDK's exit dialog listener.
package com.ssjj.fnsdk.core.listener;

public interface SsjjFNExitDialogListener {
    void onExit();

    void onCancel();
}
