package com.dorrora.microrace;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
