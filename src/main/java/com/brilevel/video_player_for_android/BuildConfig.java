package com.brilevel.video_player_for_android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
