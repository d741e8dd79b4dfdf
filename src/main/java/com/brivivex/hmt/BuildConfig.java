package com.brivivex.hmt;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
