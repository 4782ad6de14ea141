package com.valleza.angel.diarodeviaxe;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
