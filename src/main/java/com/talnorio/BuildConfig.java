package com.talnorio;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
