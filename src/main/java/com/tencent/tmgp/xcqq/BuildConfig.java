package com.tencent.tmgp.xcqq;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
