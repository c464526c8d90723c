/*
 * Keeps the current activity in sticky immersive full-screen mode by applying system UI flags at
 * start and on resume, while a self-reposting main-thread timer reapplies them every hideDelayTime
 * milliseconds. Flags are set only when enabled and when the decor view's current flags differ
 * from ImmersionModel, and any failure while applying them is swallowed.
 */
package com.zero.manager.immersion;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.zero.main.BaseManager;

public class ImmersionManager extends BaseManager {
    private static Handler mHandle = new Handler(Looper.getMainLooper());
    private int hideDelayTime = 3000;
    private boolean enableImmersionModel = true;
    private boolean continueHideNavigation = true;
    //隐藏导航条，全屏
    private int baseFullScreenModel = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    //沉浸式
    private int ImmersionModel = baseFullScreenModel | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (continueHideNavigation) {
                    // Reposting before hiding keeps the three-second cycle alive even if hiding
                    // throws; after endNavHideTimer clears the flag, the next run neither reposts
                    // nor hides, so the chain stops.
                    mHandle.postDelayed(this, hideDelayTime);
                    hideNavigation();


                }
            } catch (Exception ex) {

            }

        }
    };

    @Override
    public void start(Bundle savedInstanceState) {
        hideNavigation();
        startNavHideTimer();//启动隐藏导航条定时器
    }

    @Override
    public void onResume() {
        hideNavigation();
    }

    private boolean isEnableImmersionModel() {
        return enableImmersionModel;
    }

    private Boolean inImmersionModelImpl1() {
        //沉浸式
        if (UnityPlayer.currentActivity.getWindow().getDecorView().getSystemUiVisibility() == ImmersionModel) {
            return true;
        } else {
            return false;
        }
    }

    private Boolean inImmersionModel() {
        return inImmersionModelImpl1();
    }

    public void setEnableImmersionModel(boolean enable) {
        enableImmersionModel = enable;
    }

    private void hideActionBar() {
        ActionBar actionBar = UnityPlayer.currentActivity.getActionBar();
        // getActionBar returns null when the activity has no action bar; the resulting exception
        // is swallowed in hideNavigation.
        actionBar.hide();
    }

    private void hideNavigationImpl1() {

        if (isEnableImmersionModel() && !inImmersionModel()) {

            //沉浸式

            UnityPlayer.currentActivity.getWindow().getDecorView().setSystemUiVisibility(ImmersionModel);
            hideActionBar();
        }

    }

    public void hideNavigation() {
        try {
            hideNavigationImpl1();
        } catch (Exception ex) {
        }
    }

    //定时隐藏导航条，保持沉浸式
    public void startNavHideTimer() {
        continueHideNavigation = true;
        // Each call posts another chain of the same runnable, so calling it while a chain is
        // running doubles the hide calls.
        mHandle.postDelayed(runnable, hideDelayTime);
    }

    public void endNavHideTimer() {
        continueHideNavigation = false;
    }

}
