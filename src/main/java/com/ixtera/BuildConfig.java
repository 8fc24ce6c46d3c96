package com.ixtera;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
