package com.lanvibex.main;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
