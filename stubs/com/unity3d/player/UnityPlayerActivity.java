// Stand-in for the Unity engine's activity: it sets the current activity and shows a plain view
// where the game would draw.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        // Unity shows its own player view here, while this stub's View stays blank.
        setContentView(new View(this));
    }
}
