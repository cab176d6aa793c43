package com.garberia.app.bigcoin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
