package com.syvibex.screenshot.mediaprojection;

public final class R {
    public static final class drawable {
        public static final int screenshot_icon = 2130771968;
    }
}
