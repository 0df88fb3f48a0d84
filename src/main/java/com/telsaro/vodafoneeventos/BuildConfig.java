package com.telsaro.vodafoneeventos;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
