// Stand-in for the Unity engine's player: it keeps the current activity and logs each message
// where the game's scripts would receive it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Unity would call the named method on the named GameObject, but in this stub no script
        // method ever runs.
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
