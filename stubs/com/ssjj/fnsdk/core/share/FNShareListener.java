// Stand-in for the game platform SDK's share listener.
package com.ssjj.fnsdk.core.share;

public interface FNShareListener {
    void onSucceed(FNShareItem item);

    void onFail(FNShareItem item, String error);

    void onCancel(FNShareItem item);
}
