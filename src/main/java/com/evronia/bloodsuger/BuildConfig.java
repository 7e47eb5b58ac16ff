package com.evronia.bloodsuger;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
